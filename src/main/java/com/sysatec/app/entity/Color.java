/*
 * Decoded color; Gson fills code, which has no setter.
 */
package com.sysatec.app.entity;

public class Color {
    private String code;

    public String getCode() { return code; }
}
