/*
 * Sample REST controller whose handlers return fixed placeholder values. Its mappings under /api
 * are what RpcGwtTest parses, covering short and named mapping forms, a mapping with no path, and
 * a non-public method.
 */
package com.example.demo.controller;

import com.example.demo.dto.Page;
import com.example.demo.dto.User;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class UserController {

    @GetMapping("/users/{id}")
    public User get(@PathVariable Long id) {
        return new User();
    }

    @GetMapping("/users")
    public Page<User> list(@RequestParam Integer page) {
        return new Page<>();
    }

    @PostMapping("/users")
    public User create(@RequestBody User user) {
        return user;
    }

    /**
     * Named form with an explicit GET method; the test expects it listed as /api/internal/stats
     * just like the short forms.
     */
    @RequestMapping(value = "/internal/stats", method = RequestMethod.GET)
    public Integer stats() {
        return 0;
    }

    /**
     * Has no path of its own, so the expected entry list leaves it out.
     */
    @GetMapping
    public String noPath() {
        return "";
    }

    /**
     * Package-private, so it is not listed even though it carries a mapping.
     */
    @GetMapping("/hidden")
    String notPublic() {
        return "";
    }
}
