/*
 * Translates text typed into one field between English and Urdu through the Yandex translation web
 * service and writes the decoded reply into a second field. onCreate sets up the ads, starts a
 * Remote Config fetch that may replace the API key and the static name and secret fields of
 * MainActivity, and gives two buttons that set the target language in lang before calling fetch.
 * fetch builds its request from the shared fields text, lang and key, so these must hold their
 * values before it runs. When the launching intent carries a non-empty name extra, that text is
 * translated as soon as the screen is created.
 */
package com.valtemex.learnseekhain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class EnglishToUrduTranslationActivity extends Activity {
	EditText text_main;
	/**
	 * Holds the text of the last successful reply after its markup has been stripped.
	 */
	String meaning = "";
	/**
	 * Set together with lang: 0 with "ur" by the Urdu button and 1 with "en" by the English
	 * button.
	 */
	int english=0;
	/**
	 * Target language code sent as the lang query parameter; it starts as "ur", so the automatic
	 * translation from the name extra goes to Urdu.
	 */
	String lang="ur";
	AsyncHttpClient client;
	Button btn_translate_eng, btn_translate_urdu;
	ProgressDialog progress;
	EditText txt_meaning;
	/**
	 * Text sent by the next fetch, taken from the input field at click time or from the name
	 * extra.
	 */
	String text;
	private Context context;
	/**
	 * API key placed in the request URL, first read from the config helper and replaced when the
	 * remote fetch succeeds.
	 */
	String key = "";
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	private InterstitialAd interstitial;
	private static final String LOG_TAG = "Interstitial";
	/**
	 * Text from the name extra; empty means no automatic translation on creation.
	 */
	String name = "";
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_to_urdu_translation);
		context = getApplicationContext();	
		
		
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        
        
        
		// getExtras() returns null when the activity is started without extras. The catch turns
		// that into an empty name, as extras without a name give one, so the automatic translation
		// below is skipped.
		try {
			name = getIntent().getExtras().getString("name", "");
		} catch (Exception e) {
			e.printStackTrace();
			name = "";
		}

		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		mFirebaseRemoteConfig.setDefaults(R.xml.default_conf);
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
		.setDeveloperModeEnabled(false)
		.build();
		mFirebaseRemoteConfig.setConfigSettings(configSettings);
		// The fetch is asynchronous, so the next line first reads the key from the config helper,
		// and the completion callback overwrites it later; a request made before that callback
		// uses the helper's key.
		fetchConfig();
		key = UILApplication.getConfigHelper().getKeyTranslation();

		client = new AsyncHttpClient();
		adView = this.findViewById(R.id.adView);

	    AdRequest adRequest1 = new AdRequest.Builder()
	            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	            .build();

	    adView.loadAd(adRequest1);
	    
	    
	    // Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	            .build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);

	    // Set the ad listener to log various interstitial events.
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
	    
		// One dialog shared by every request; fetch shows it on start and both outcomes dismiss
		// it.
		progress = new ProgressDialog(this);
		txt_meaning = findViewById(R.id.meaning_edittext);		
		text_main = findViewById(R.id.word_edittext);
		btn_translate_eng = findViewById(R.id.btn_translate_to_eng);
		btn_translate_urdu = findViewById(R.id.btn_translate_to_urdu);
		
		btn_translate_urdu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
			    // The ad is shown only once it has loaded, and the translation below goes ahead
			    // either way.
			    if (interstitial.isLoaded()) {
			        interstitial.show();
			    }

				english = 0;
				lang = "ur";
				text = text_main.getText().toString();
				// The network check comes before the empty check, and only an exactly empty string
				// is refused, so text of only spaces is still sent.
				if(!isNetworkAvailable())
				{
					Toast.makeText(context, "Make Sure Internet is connected for Translation to work", Toast.LENGTH_LONG).show();
				}
				else if(text.equals(""))
				{
					Toast.makeText(context, "Type something first", Toast.LENGTH_LONG).show();			    		
				}
				else
				{				
					fetch();
				}
			}
		});
		
		btn_translate_eng.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
			    if (interstitial.isLoaded()) {
			        interstitial.show();
			    }

				// Same steps as the Urdu button, with "en" as the target.
				english = 1;
				lang = "en";
				text = text_main.getText().toString();
				if(!isNetworkAvailable())
				{
					Toast.makeText(context, "Make Sure Internet is connected for Translation to work", Toast.LENGTH_LONG).show();
				}
				else if(text.equals(""))
				{
					Toast.makeText(context, "Type something first", Toast.LENGTH_LONG).show();			    		
				}
				else
				{				
					fetch();
				}
			}
		});
		
		// This path skips the network and empty-text checks that the buttons make, and it goes
		// straight to fetch with the default "ur" target.
		if(!name.equals(""))
		{
			text = name;
			text_main.setText(text);		
			fetch();
		}
		
	}

	public void fetch()
	{
		// Builds the request from key, the form-encoded text and lang; for example text "good day"
		// with lang "ur" ends in text=good+day&lang=ur.
		String url="https://translate.yandex.net/api/v1.5/tr/translate?key="+key+"&text="+URLEncoder.encode(text)+"&lang="+lang;		
		client.get(url, new AsyncHttpResponseHandler(){
			@SuppressWarnings("deprecation")
			@Override
			public void onStart()
			{
				progress.setTitle("Loading");
				progress.setMessage("Wait while Translating...");
				progress.show();
				// hide the soft keyboard while translating; with no focused view there is none to hide
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}

			@Override
			public void onRetry(int retryNo) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// called when response HTTP status is "200 OK"
				try {
					// Decodes the body as UTF-8, then Html.fromHtml drops the reply's markup tags
					// and decodes entities, so only the translated text is left for the output
					// field.
					meaning=new String(responseBody,"UTF-8");
	                meaning = Html.fromHtml(meaning).toString();

					Log.e("tranlsation",meaning);
					
					txt_meaning.setText(meaning);
				//Remove the loading progress
		            if (progress != null && progress.isShowing()) {
		                progress.dismiss();
		            }
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// called when the request fails (eg. 401, 403, 404)
			    Toast.makeText(context, "Error Occurred", Toast.LENGTH_LONG).show();
	            // Dismisses only a dialog that is still showing, so a dialog already closed is
	            // left alone.
	            if (progress != null && progress.isShowing()) {
	                progress.dismiss();
	            }
			}

		});		
	}
	
	/**
	 * Returns true only when there is an active network and it reports itself connected; it uses
	 * the application context stored in onCreate.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    return (mConnectivityManager.getActiveNetworkInfo() !=null && mConnectivityManager.getActiveNetworkInfo().isConnected());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resume the AdView.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// Pause the AdView.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Fetches with a one-second cache expiration, or zero when developer mode is on, which
	 * onCreate turns off. On success it activates the fetched values, copies name and secret into
	 * MainActivity's static fields and replaces key with key_translation.
	 */
	private void fetchConfig()
	{
		Log.e("complete","fetchConfig");
		long cacheExpiration = 1;
		if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled())
		{
			cacheExpiration = 0;
		}
		mFirebaseRemoteConfig.fetch(cacheExpiration)
		.addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				Log.e("complete","complete");
				if (task.isSuccessful()) {
					mFirebaseRemoteConfig.activateFetched();
					MainActivity.name = mFirebaseRemoteConfig.getString("name");
					MainActivity.secret = mFirebaseRemoteConfig.getString("secret");
					Log.e("complete in Trans"
							,mFirebaseRemoteConfig.getString("name")+mFirebaseRemoteConfig.getString("name_translation"));
					key = mFirebaseRemoteConfig.getString("key_translation");
				}
			}
		});
	}
}
