/*
 * Decoded user with just a name, filled by Gson.
 */
package com.sysatec.app.entity;

public class User {
    private String name;

    public String getName() { return name; }
}
