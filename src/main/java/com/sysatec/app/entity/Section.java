package com.sysatec.app.entity;

public class Section {
    private Integer id;
    private String title;
}
