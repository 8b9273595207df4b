/*
 * Runs the English-to-Urdu lookup screen. onCreate loads every dictionary row into an ArrayAdapter
 * that feeds the autocomplete field, and picking a suggestion shows the word with its meaning and
 * stores the word for text-to-speech. When typing leaves no matching suggestion, a delayed check
 * calls fetch, which sends the text and the translation key to a remote translate endpoint and
 * shows the reply. The key starts as ConfigHelper's key_translation and is replaced when
 * fetchConfig's Remote Config fetch succeeds. Banner and interstitial ads load at start, and
 * onDestroy releases speech, ads, pending checks and the database.
 */
package com.valtemex.learnseekhain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valtemex.learnseekhain.gallery.UILApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class DictionarySearchActivity extends Activity implements TextToSpeech.OnInitListener {
    private static final String LOG_TAG = "Interstitial";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    TextView txt_meaning;
    AutoCompleteTextView textView;
    Button btn_clear, btn_share;
    List<Dictionary> dictionaries;
    private DictionaryList dictionaryList;
    AdView adView;
    private String meaning, text;
    ArrayAdapter<Dictionary> adapter;
    /**
     * Created on the main thread, so the delayed no-match checks run there and can touch views;
     * onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    // create a asyn http client object
    AsyncHttpClient client;

    // variable declaration
    private TextToSpeech tts;
    private Button btn_speak;
    /**
     * Target language code appended to every translation request.
     */
    private String lang = "ur";
    private InterstitialAd interstitial;
    /**
     * Empty until onCreate reads the config value; fetch sends whatever it holds at that moment.
     */
    private String key = "";
    /**
     * Only set by picking a suggestion, so speakOut says an empty string until then and keeps
     * saying the last picked word after an online translation.
     */
    private String word = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.english_to_urdu);
        client = new AsyncHttpClient();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaults(R.xml.default_conf);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The fetch is asynchronous, so the next line still reads the helper's current value and
        // the fetched key arrives later through the callback.
        fetchConfig();
        key = UILApplication.getConfigHelper().getKeyTranslation();
        try {
            // Passing this as the listener makes onInit run once the speech engine is ready.
            tts = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         *loading adds
         */
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);


        interstitial = new InterstitialAd(DictionarySearchActivity.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loaded once here with the banner's request; the listener below only logs the outcome.
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                Log.d(LOG_TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = "Error Code : " + errorCode;

                Log.d(LOG_TAG, message);
            }

        });

        txt_meaning = findViewById(R.id.meaning_edittext);
        dictionaryList = new DictionaryList(this);
        // Must come before getAllWords, which needs the open instance; the whole word list is then
        // read into memory once.
        dictionaryList.openDB();
        textView = findViewById(R.id.autoCompleteTextView);
        dictionaries = dictionaryList.getAllWords();
        btn_clear = findViewById(R.id.btn_clear);
        btn_speak = findViewById(R.id.btn_speak);
        btn_share = findViewById(R.id.btn_share);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("");
                txt_meaning.setText("");
                // Hidden again so the speak button only shows while a meaning is displayed.
                btn_speak.setVisibility(View.GONE);

            }
        });

        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares the displayed text, which holds the word and its meaning together.
                share.putExtra(Intent.EXTRA_TEXT, txt_meaning.getText().toString());
                Log.e("share", txt_meaning.getText().toString());

                startActivity(Intent.createChooser(share, "Share Application"));

            }
        });
        // The adapter's filter decides which rows appear as suggestions, and its count after
        // filtering is what the delayed check below tests.
        adapter = new ArrayAdapter<Dictionary>(this, R.layout.list_item, dictionaries);

        textView.setAdapter(adapter);
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Dictionary dictionary = (Dictionary) parent.getAdapter().getItem(position);
                word = dictionary.getWord();
                // Word and meaning are joined with no separator.
                txt_meaning.setText(dictionary.getWord() + dictionary.getMeaning());
                btn_speak.setVisibility(View.VISIBLE);

                // Shows the interstitial only if it has finished loading; otherwise the selection
                // goes ahead without it.
                if (interstitial.isLoaded())
                    interstitial.show();

            }

        });
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // translate online when no local word matches the typed text
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("run", "run" + adapter.getCount());
                        // A zero count means the filter found no local entry; the empty-text test
                        // keeps a cleared field from sending a request.
                        if (adapter.getCount() == 0 && !textView.getText().toString().isEmpty()) {


                            fetch();

                        }

                    }
                }, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }



    public void fetch() {
        text = textView.getText().toString();
        // The typed text is URL-encoded so spaces and symbols survive in the query string; key and
        // lang are appended as they are held.
        String url = "https://translate.yandex.net/api/v1.5/tr/translate?key=" + key + "&text=" + URLEncoder.encode(text) + "&lang=" + lang;

        // make a get request to fetch the translated text from the endpoint
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before the get request is made
            }

            @Override
            public void onSuccess(int status_code, Header[] headers, byte[] response) {
                // this is called if the get request is a success
                try {
                    // API returns response as text so we need to convert it or to string
                    meaning = new String(response, "UTF-8");
                    // fromHtml parses the body as HTML and toString drops the markup, leaving
                    // plain text.
                    meaning = Html.fromHtml(meaning).toString();
                    Log.e("translation", meaning);
                    if (meaning != null) {
                        // Shown after the typed text, matching how a local hit prints the word and
                        // then its meaning.
                        txt_meaning.setText(textView.getText().toString() + meaning);

                    }
                    btn_speak.setVisibility(View.VISIBLE);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int status_code, Header[] headers, byte[] error_response, Throwable throwable) {
                // Only a toast is shown, and txt_meaning keeps its previous text.
                Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRetry(int retry_no) {
                // called when request is retried
            }
        });


    }




    @Override
    public void onDestroy() {

        // Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Drops pending no-match checks so none call fetch or touch views after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        dictionaryList.closeDB();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {

                // Speech uses a US English voice regardless of lang, which only affects the
                // translation request.
                int result = tts.setLanguage(Locale.US);

                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", " Language not supported");
                    // Disabled when the voice data is missing or unsupported, so taps cannot reach
                    // speakOut.
                    btn_speak.setEnabled(false);
                } else {

                    btn_speak.setEnabled(true);
                    // Speaks as soon as the engine is ready; word is still empty here if nothing
                    // has been picked yet.
                    speakOut();
                }

            } else {
                Log.e("TTS", "Initilization Failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void speakOut() {

        // Each speak tap also shows the interstitial when it is loaded.
        if (interstitial.isLoaded())
            interstitial.show();
        try {

            // QUEUE_FLUSH drops any utterance still queued, so repeated taps restart speech
            // instead of stacking.
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * internet connection check method
     */
    public boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected;
        // getActiveNetworkInfo returns null when there is none.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed and paused along with the activity.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    private void fetchConfig() {

        Log.e("complete", "fetchConfig");

        // One second of cache; developer mode is switched off in onCreate, so the branch below
        // keeps this value.
        long cacheExpiration = 1;
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }


        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.e("complete", "complete");
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            // After activation the fetched values are copied into MainActivity's
                            // static fields and into key, so the next fetch call uses the remote
                            // key.
                            MainActivity.name = mFirebaseRemoteConfig.getString("name");
                            MainActivity.secret = mFirebaseRemoteConfig.getString("secret");
                            key = mFirebaseRemoteConfig.getString("key_translation");

                        }
                    }
                });
    }





}
