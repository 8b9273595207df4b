// Stand-in for the Google Mobile Ads entry point: there is no ad service to start, and the app's
// completion listeners do nothing, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
