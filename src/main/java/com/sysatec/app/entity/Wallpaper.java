/*
 * Holds one wallpaper, filled by Gson from JSON fields of the same names and also written back by
 * Gson in FavoritesStorage. Apart from viewType nothing has a setter, so a Wallpaper made with new
 * has every other field null; MainActivity uses exactly such an object as the slide row.
 */
package com.sysatec.app.entity;

/** A wallpaper as the backend sends it; viewType, not sent, is 1 (a card) or 2 (the slide row). */
public class Wallpaper {
    private Integer id;
    private String title;
    private String description;
    private Boolean comment;
    private String thumbnail;
    private String image;
    private String wallpaper;
    private Integer userid;
    private String user;
    private String userimage;
    private String color;
    private String resolution;
    private String size;
    private String type;
    private String extension;
    private Integer downloads;
    private Integer comments;
    private Boolean review;
    /**
     * Gson builds this class through its no-argument constructor, so the initializer still gives 1
     * when the JSON lacks viewType; stored favorites keep theirs because Gson writes it too.
     */
    private int viewType = 1;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public Boolean getComment() { return comment; }
    public String getThumbnail() { return thumbnail; }
    public String getImage() { return image; }
    public String getWallpaper() { return wallpaper; }
    public Integer getUserid() { return userid; }
    public String getUser() { return user; }
    public String getUserimage() { return userimage; }
    public String getColor() { return color; }
    public String getResolution() { return resolution; }
    public String getSize() { return size; }
    public String getType() { return type; }
    public String getExtension() { return extension; }
    public Integer getDownloads() { return downloads; }
    public Integer getComments() { return comments; }
    public Boolean getReview() { return review; }
    public int getViewType() { return viewType; }

    public void setViewType(int viewType) { this.viewType = viewType; }
}
