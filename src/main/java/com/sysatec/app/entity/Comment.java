/*
 * Decoded comment; Gson fills content, which has no setter.
 */
package com.sysatec.app.entity;

public class Comment {
    private String content;

    public String getContent() { return content; }
}
