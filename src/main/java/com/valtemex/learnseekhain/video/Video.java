/*
 * Plays one video chosen by the "url" and "type" extras, with a banner ad loaded under it. For
 * type "fb" the url is sent to an external lookup page, the HTML reply is parsed with Jsoup, and
 * the first link found replaces url before it is played. For type "mp4" the url is played
 * directly. Any other type loads only the banner and plays nothing. In both playing paths,
 * playback begins from the prepared callback.
 */
package com.valtemex.learnseekhain.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.valtemex.learnseekhain.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Video extends Activity {

    /**
     * Shared by the onCreate path and the asynchronous callbacks; the "fb" response handler
     * reaches it from a background reply.
     */
    private VideoView mVideoView;
    /**
     * Holds the page address from the intent at first; for "fb" it is overwritten with the
     * resolved link before playback.
     */
    private String url = "";
    private String type;
    private InterstitialAd interstitial;
    AsyncHttpClient client;
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.video);

        mVideoView = findViewById(R.id.surface_view);
        progress = new ProgressDialog(this);
        Bundle extras = getIntent().getExtras();
        // Both extras are read without a default, so the caller must supply them.
        url = extras.getString("url");
        type = extras.getString("type");


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);



        // Only "fb" and "mp4" lead to playback; the two checks are independent, but a single type
        // value can match only one of them.
        if(type.equals("fb")){

            // Resolve the direct video link through keepvid before playing
            client    = new AsyncHttpClient();
            // The request is asynchronous, so onCreate returns at once and the video is set up
            // later in onSuccess or onFailure.
            client.get("http://keepvid.com/?url="+url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The dialog stays up from the request start until success or failure
                    // dismisses it.
                    progress.setTitle("Loading");
                    progress.setMessage("Wait while Playing...");
                    progress.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The reply bytes are decoded as UTF-8 before Jsoup parses them; an
                        // encoding error is only logged and leaves the dialog showing.
                        String str = new String(responseBody, "UTF-8");
                        Document doc = Jsoup.parse(str);
                        // Takes the href of the first link inside the first element with class
                        // d-info and stores it in url. A page without that link (a changed layout
                        // or an error page) is a failed lookup.
                        Elements infos = doc.select("div[class=d-info]");
                        Elements links = infos.isEmpty() ? new Elements() : infos.first().select("a");
                        if (links.isEmpty()) {
                            // The failure handler is reused with a null error, so a missing link
                            // gets the same dismissal and toast as a failed request.
                            onFailure(statusCode, headers, responseBody, null);
                            return;
                        }

                        url = links.first().attr("href");


                        // The dialog goes before the player starts, so it does not cover the video
                        // controls.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }

                        mVideoView.setVideoPath(url);
                        mVideoView.setMediaController(new MediaController(Video.this));
                        mVideoView.requestFocus();
                        // Playback begins only once the player reports it is prepared, not at
                        // setVideoPath.
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                mVideoView.start();
                            }
                        });

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Nothing can be played: the dialog goes and the user is told.
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRetry(int retryNo) {
                }
            });

        }


        if(type.equals("mp4")){
            // A direct file needs no lookup and no progress dialog.
            mVideoView.setVideoPath(url);

            mVideoView.setMediaController(new MediaController(this));
            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mVideoView.start();
                }
            });

        }


    }



}
