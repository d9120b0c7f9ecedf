package com.sysatec.app.entity;

public class Category {
    private Integer id;
    private String title;
    private Integer section;

    public String getTitle() { return title; }
}
