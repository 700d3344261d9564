/*
 * Holds one news item as five text fields, each read and written through its own getter and setter
 * with no checks, so any field stays null until it is set.
 */
package com.lorlezo.Model;

/**
 * One news item as JSONParse reads it from the news server.
 */
public class NewsList {
    private String id;
    private String title;
    private String description;
    private String image;
    /**
     * Kept as plain text; nothing here parses the date or checks its format.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
