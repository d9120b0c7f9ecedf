package com.sysatec.app.entity;

public class Comment {
    private String user;
    private String content;

    public String getUser() { return user; }
    public String getContent() { return content; }
}
