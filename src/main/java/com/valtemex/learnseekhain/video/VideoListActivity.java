/*
 * Lists the videos stored under one Firebase path and opens the chosen video, sometimes behind an
 * interstitial ad. onCreate takes the "type" extra as the path and loads a banner and an
 * interstitial. If there is no network it sends the user to MainActivity; otherwise it reads the
 * path once. The children of that path fill two lists in the same loop: singleItems gives title
 * and image to the adapter, and the static itemsList gives url and type at the same index. A tap
 * stores the row position and then either shows a loaded interstitial, whose close callback opens
 * the video, or calls load_activity at once. In both cases the video starts in Video with that
 * row's url and type.
 */
package com.valtemex.learnseekhain.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valtemex.learnseekhain.MainActivity;
import com.valtemex.learnseekhain.R;
import com.valtemex.learnseekhain.gallery.UILApplication;
import com.valtemex.learnseekhain.video.model.Item;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTER_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private static final String LOG_TAG = "Interstitial";
    String type = "";
    /**
     * Static, so the last type opened is shared across every instance and anything else that reads
     * VideoListActivity.table.
     */
    public static String table = "Video1";
    public static String name = "Title";
    public static String url = "URL";

    String image = "";
    private Dialog progressDialog;
    int Artist_Id = 0;
    ListView listView;
    private InterstitialAd interstitial;
    AdRequest adRequest;
    /**
     * Set on click and read later by load_activity, which may run only after the interstitial
     * closes.
     */
    int itemPosition;
    List<SingleItem> singleItems;


    Double ad_inter;

    /**
     * Row i of the list view matches index i here, because both lists are filled in the same loop;
     * it is cleared before each fill so a reload does not append duplicates.
     */
    public static ArrayList<HashMap<String, String>> itemsList = new ArrayList<HashMap<String, String>>();
    DatabaseReference myRef;


    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_listview);

        Bundle extras = getIntent().getExtras();
        // When extras are absent the exception is swallowed and type and table keep their previous
        // values.
        try {
            type = extras.getString("type");
            table = type;


        } catch (Exception e) {


        }


        ad_inter = UILApplication.getConfigHelper().getInter();


        AdView mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(VideoListActivity.this);
        interstitial.setAdUnitId(INTER_ID);
        interstitial.loadAd(adRequest);
        // The close callback is what continues navigation after an ad, so opening a video depends
        // on this listener.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("errorCode", "errorCode " + errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                load_activity();
            }

            @Override
            public void onAdLoaded() {


            }
        });

        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Make Sure Internet is connected", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else {
            // Indeterminate; it is dismissed by either Firebase callback or in onDestroy.
            progressDialog = ProgressDialog.show(this, "", "Loading List", true);


            myRef = FirebaseDatabase.getInstance().getReference(type);


            listView = findViewById(R.id.list);

            listView.setOnItemClickListener(this);
            // A single-value read fetches the path once; later changes in the database do not
            // update the list.
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    Log.e("Count", "" + dataSnapshot.getChildrenCount());
                    singleItems = new ArrayList<SingleItem>();
                    itemsList.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Item post = postSnapshot.getValue(Item.class);
                        // Each row gets the launcher icon as its drawable, plus the title and
                        // image URL from the child.
                        SingleItem s_item = new SingleItem(R.drawable.ic_launcher, post.getTitle(), post.getImage());
                        singleItems.add(s_item);


                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", post.getUrl());
                        map.put("type", post.getType());

                        itemsList.add(map);


                    }

                    // Any exception from dismiss is only logged, so the adapter is still attached.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoListAdapter adapter = new VideoListAdapter(getApplicationContext(), R.layout.row, singleItems);
                    listView.setAdapter(adapter);


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Getting Post failed, log a message
                    Log.w("loadPost:onCancelled", "loadPost:onCancelled", databaseError.toException());
                    progressDialog.dismiss();
                }
            });
        }


    }


    public void displayInterstitial() {
        // Does nothing when no ad has finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void onBackPressed() {
        // super is not called, so back always opens MainActivity rather than closing this screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // Storing the selected item position
        itemPosition = position;
        try {

            Log.e("errorCode", "errorCode " + ad_inter);
            Log.e("errorCode", "errorCode " + interstitial.isLoaded());

            // Example: tapping row 2 with no ad ready calls load_activity now, which reads
            // itemsList.get(2); with an ad ready, the same read happens when the ad is closed.
            if (interstitial.isLoaded()) {
                interstitial.show();
            } else {
                load_activity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void load_activity() {
        Intent i = new Intent(getApplicationContext(), Video.class);
        // The position indexes itemsList directly, which relies on its order matching the
        // adapter's rows.
        i.putExtra("url", itemsList.get(itemPosition).get("url"));
        i.putExtra("type", itemsList.get(itemPosition).get("type"));
        startActivity(i);
    }

    public boolean isNetworkAvailable() {

        //to check for network connectivity
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The first check returns false when there is no active network at all.
        return conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called when the activity is about to be paused.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Dismissing here stops a dialog from outliving its window if the screen closes before the
        // data arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
