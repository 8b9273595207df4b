/*
 * Acts as the home screen: buttons open the translation, dictionary, chat, two book and video
 * screens, and two more share the app or open its store page. Before any of this is set up,
 * onCreate reads the launching intent's extras, and a "key" or "name" extra is forwarded as the
 * name extra to the translation screen, which translates it on arrival. One onClick serves every
 * button by asking which one is currently pressed. The static name and secret fields are also
 * written by the translation screen's remote-config callback.
 */
package com.valtemex.learnseekhain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valtemex.learnseekhain.chat.ChatActivity;
import com.valtemex.learnseekhain.gallery.EnglishUrduBookActivity;
import com.valtemex.learnseekhain.video.VideoListActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class MainActivity extends Activity implements View.OnClickListener {
	String packageName;
	private Button Translation, Dictionary, UrduChat,Book1,Book2,Videos;
	private Button Share, Rate;

	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	private String key;
	/**
	 * Static so that the fetch callbacks here and in EnglishToUrduTranslationActivity can both
	 * write them.
	 */
	static String name;
	static String secret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.main_activity);
		Bundle bundle = getIntent().getExtras();

	
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
		    @Override
		    public void onInitializationComplete(InitializationStatus initializationStatus) {
		    }
		});
		
		// With no extras, getExtras() returns null, so the name lookup below throws; the catch
		// lets onCreate go on to the ad and button setup.
		try {
			if (bundle != null) {
				if (bundle.get("data") != null) {
					Log.e("keys data", " Value: "+ bundle.get("data").toString());
				}
			}

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Logs each extra; a "key" extra with a non-null value starts the translation
				// screen with that value as its name extra.
				for (String key : getIntent().getExtras().keySet()) {
					Object value = getIntent().getExtras().get(key);
					Log.d("keys", "Key: " + key + " Value: " + value);
					if(key.equals("key"))
					{
						if(value != null)
						{
							Intent intent = new Intent(getApplicationContext(), EnglishToUrduTranslationActivity.class);
							intent.putExtra("name", value.toString());
							startActivity(intent);
						}
					}
				}
			}

			// If the intent has both a "key" and a "name" extra, two translation screens are
			// started, one for each value.
			String name = getIntent().getExtras().getString("name");
			Log.d("keys MainActivit", " Value: " + name);
			if(name==null)
			{

			}
			else
			{
				Intent intent = new Intent(getApplicationContext(), EnglishToUrduTranslationActivity.class);
				intent.putExtra("name", name);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		packageName = getApplicationContext().getPackageName();
	    AdView adView = this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	    .build();
	    
	    adView.loadAd(adRequest);
		Translation = findViewById(R.id.btn_translation);
		Dictionary = findViewById(R.id.btn_dictionary);
		Share = findViewById(R.id.btn_share);
		Book1 = findViewById(R.id.btn_book1);
		Book2 = findViewById(R.id.btn_book2);
		Videos = findViewById(R.id.btn_videos);
		UrduChat = findViewById(R.id.btn_urduchat);
		Rate = findViewById(R.id.btn_rate);
		Dictionary.setOnClickListener(this);
		Translation.setOnClickListener(this);
		Book1.setOnClickListener(this);
		Book2.setOnClickListener(this);
		Videos.setOnClickListener(this);
		UrduChat.setOnClickListener(this);
		Share.setOnClickListener(this);
		Rate.setOnClickListener(this);
	}

	/**
	 * Handles every key, not only Back: it brings up the home screen in a new task and returns
	 * true, so the key event goes no further and this activity is not finished.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
		return true;		
	}

	/**
	 * Picks the button from isPressed() rather than from v, so the tapped button must still be in
	 * its pressed state when the click arrives. The first three checks are separate ifs, while
	 * Videos, Share and Rate form one if-else chain.
	 */
	@Override
	public void onClick(View v) {
		if(Translation.isPressed())
		{
			// Translation, both books and the videos need a connection first, while the dictionary
			// and chat open without this check.
			if(!isNetworkAvailable())
			{
				Toast.makeText(getApplicationContext(), "Make Sure Internet is connected for Translation to work", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent =new Intent(this, EnglishToUrduTranslationActivity.class);
				startActivity(intent);
			}			
		}
		if(Dictionary.isPressed()){
			Intent intent=new Intent(this, DictionarySearchActivity.class);
			startActivity(intent);
		}
		if(UrduChat.isPressed()){
			Intent intent=new Intent(this, ChatActivity.class);
			startActivity(intent);
		}

		if(Book1.isPressed()){
			if(!isNetworkAvailable())
			{
				Toast.makeText(getApplicationContext(), "Make Sure Internet is connected", Toast.LENGTH_LONG).show();
			}
			else
			{
				// Both book buttons open the same screen; the extras choose "Book1" with index 0
				// or "Book2" with index 1.
				Intent intent=new Intent(this, EnglishUrduBookActivity.class);
				intent.putExtra("type", "Book1");
				intent.putExtra("FRAGMENT_INDEX", 0);
				startActivity(intent);
			}
		}

		if(Book2.isPressed()){
			if(!isNetworkAvailable())
			{
				Toast.makeText(getApplicationContext(), "Make Sure Internet is connected", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent=new Intent(this, EnglishUrduBookActivity.class);
				intent.putExtra("type", "Book2");
				intent.putExtra("FRAGMENT_INDEX", 1);
				startActivity(intent);
			}
		}
		if(Videos.isPressed()){
			if(!isNetworkAvailable())
			{
				Toast.makeText(getApplicationContext(), "Make Sure Internet is connected", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent=new Intent(this, VideoListActivity.class);
				intent.putExtra("type", "Videos1");
				startActivity(intent);
			}
		} 
		else if (Share.isPressed()) {
			// Shares the app's store page address, built from the package name, as plain text
			// through a chooser.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBodyText = "http://play.google.com/store/apps/details?id="+packageName;
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "English to Urdu Dictionary");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
			startActivity(Intent.createChooser(sharingIntent, "Share Application"));
		} 
		else if (Rate.isPressed()) {
			// The market scheme asks a store app to open this package's page.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id="+packageName));
			startActivity(i);
		}
	}

	/**
	 * Same fetch as in the translation screen, with a one-second cache expiration or zero in
	 * developer mode, but on success it sets only the static name and secret.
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
					name = mFirebaseRemoteConfig.getString("name");
					secret = mFirebaseRemoteConfig.getString("secret");
					Log.e("complete",mFirebaseRemoteConfig.getString("name"));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    return (mConnectivityManager.getActiveNetworkInfo() !=null && mConnectivityManager.getActiveNetworkInfo().isConnected());
	}
}
