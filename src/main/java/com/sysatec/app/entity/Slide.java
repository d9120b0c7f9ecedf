/*
 * Decoded slide whose title and image SlideAdapter puts on a page.
 */
package com.sysatec.app.entity;

public class Slide {
    private String title;
    private String image;

    public String getTitle() { return title; }
    public String getImage() { return image; }
}
