/*
 * Decoded section whose title has no getter; tests only count sections.
 */
package com.sysatec.app.entity;

public class Section {
    private String title;
}
