/*
 * Generic DTO whose type parameter the test expects printed as Page[T].
 */
package com.example.demo.dto;

import java.util.List;

public class Page<T> {
    private List<T> items;
    private long total;
}
