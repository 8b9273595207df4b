/*
 * An immutable row value read by VideoListAdapter; icon is a drawable resource id, shown while the
 * image url loads and if the load fails.
 */
package com.valtemex.learnseekhain.video;

/**
 * One row of the video list: the picture shown until the thumbnail loads, the title and the
 * thumbnail's url.
 */
public class SingleItem {
    private final int icon;
    private final String title;
    private final String image;

    public SingleItem(int icon, String title, String image) {
        this.icon = icon;
        this.title = title;
        this.image = image;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
