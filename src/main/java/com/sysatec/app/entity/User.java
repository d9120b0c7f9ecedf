package com.sysatec.app.entity;

public class User {
    private Integer id;
    private String name;

    public String getName() { return name; }
}
