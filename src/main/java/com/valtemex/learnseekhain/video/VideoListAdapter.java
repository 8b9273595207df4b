/*
 * Fills each row of a video list from a SingleItem, recycling rows and letting the global
 * ImageLoader fetch the thumbnail url into the row's image view.
 */
package com.valtemex.learnseekhain.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtemex.learnseekhain.R;

import java.util.List;

/**
 * Shows each video as a row: its title, and its thumbnail loaded from the image url, with the
 * item's icon until the thumbnail arrives.
 */
public class VideoListAdapter extends ArrayAdapter<SingleItem> {
    /**
     * Kept here so getView can inflate the same layout the superclass was given.
     */
    private final int resource;

    public VideoListAdapter(Context context, int resource, List<SingleItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the title and image views, so only their contents are
        // replaced.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        SingleItem item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        // Built per row because the placeholder depends on the item; the same icon serves while
        // loading and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(item.getIcon()).showImageOnFail(item.getIcon()).build();
        ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) row.findViewById(R.id.image), options);
        return row;
    }
}
