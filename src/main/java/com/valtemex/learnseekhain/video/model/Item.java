/*
 * Holds one video's title, image, url and type as private strings with getters only; nothing in
 * this class sets them, so they stay null unless filled from outside.
 */
package com.valtemex.learnseekhain.video.model;

/**
 * One video as the database holds it, filled field by field from its node.
 */
public class Item {
    private String title;
    private String image;
    private String url;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
