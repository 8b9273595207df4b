/*
 * Reads the book's node once and shows each child value as a picture url, in either a list or a
 * grid, both driven by one ArrayAdapter over the pages list. The adapter builds plain ImageViews
 * and hands each url to the shared ImageLoader, which UILApplication must have initialised. The
 * single read fills the list and notifies the adapter, after which nothing changes.
 */
package com.valtemex.learnseekhain.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtemex.learnseekhain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pages of the book named by the "type" extra, each a picture whose url is a child of
 * the database node of that name. "FRAGMENT_INDEX" 0 shows them as a list, 1 as a grid.
 */
public class EnglishUrduBookActivity extends Activity {
    private final List<String> pages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book);
        String type = getIntent().getStringExtra("type");
        int index = getIntent().getIntExtra("FRAGMENT_INDEX", 0);

        // Any index other than 1, including the default 0, picks the list; only the chosen view is
        // made visible.
        AbsListView pageView = findViewById(index == 1 ? R.id.grid : R.id.list);
        pageView.setVisibility(View.VISIBLE);
        // Layout resource 0 is never inflated, because getView is overridden and builds its own
        // views.
        adapter = new ArrayAdapter<String>(this, 0, pages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every view this adapter returns is an ImageView, so a recycled one can be cast
                // and given the new url.
                ImageView page = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                page.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(getItem(position), page);
                return page;
            }
        };
        pageView.setAdapter(adapter);

        // A single read: pages added to the node later are not shown until the screen is opened
        // again.
        FirebaseDatabase.getInstance().getReference(type).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot page : dataSnapshot.getChildren()) {
                    pages.add(page.getValue(String.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
