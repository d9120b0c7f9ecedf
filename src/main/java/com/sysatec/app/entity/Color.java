package com.sysatec.app.entity;

public class Color {
    private Integer id;
    private String title;
    private String code;

    public String getCode() { return code; }
}
