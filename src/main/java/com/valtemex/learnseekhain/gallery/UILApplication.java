/*
 * Runs once per process before any screen and sets up the shared pieces in order: Firebase first,
 * then the ConfigHelper, whose fetch starts at once, then the global ImageLoader that the book and
 * video screens display through. Screens reach the config only through the static getter.
 */
package com.valtemex.learnseekhain.gallery;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valtemex.learnseekhain.ConfigHelper;

/**
 * Starts what every screen shares: Firebase, the app config (fetched at once) and the image loader.
 */
public class UILApplication extends Application {
    /**
     * Null until onCreate runs; set once and shared by every screen.
     */
    private static ConfigHelper configHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        configHelper = new ConfigHelper();
        configHelper.fetchConfigIfNeeded();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static ConfigHelper getConfigHelper() {
        return configHelper;
    }
}
