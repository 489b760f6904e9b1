/*
 * Plain DTO whose two fields the test expects listed with full type names.
 */
package com.example.demo.dto;

public class User {
    private Long id;
    private String name;
}
