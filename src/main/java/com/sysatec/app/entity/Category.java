/*
 * Decoded category; Gson fills the title, which has no setter.
 */
package com.sysatec.app.entity;

public class Category {
    private String title;

    public String getTitle() { return title; }
}
