/*
 * Plain holder of a country group's fields. Its overloaded setters are told apart only by
 * parameter type and name letter.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group: its id, name, description and member countries.
 */
public class b {
    private String id;

    private String name;

    private String description;

    private Set<String> countries;

    /**
     * The set passed to a(Set) is returned as given; it stays null until set.
     */
    public Set<String> a() {
        return countries;
    }

    public void a(Set<String> countries) {
        this.countries = countries;
    }

    /**
     * Takes a String, so it sets the description, not the countries.
     */
    public void a(String description) {
        this.description = description;
    }

    public String b() {
        return id;
    }

    public void b(String id) {
        this.id = id;
    }

    public void c(String name) {
        this.name = name;
    }
}
