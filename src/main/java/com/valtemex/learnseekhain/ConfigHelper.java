/*
 * Wraps the shared Firebase Remote Config instance. fetchConfigIfNeeded loads the bundled defaults
 * from default_conf, starts an uncached fetch and activates the result when it succeeds, and each
 * getter reads one key from that instance. Getters answer from the defaults until that
 * asynchronous activation lands, and from fetched values after it. fetchConfigIfNeeded must run
 * before any getter, because config is only assigned there.
 */
package com.valtemex.learnseekhain;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class ConfigHelper {
    /**
     * Null until fetchConfigIfNeeded runs, and every getter dereferences it.
     */
    private FirebaseRemoteConfig config;
    private long configLastFetchedTime;
    int random_number = 0;


    public void fetchConfigIfNeeded() {
        try{
            config = FirebaseRemoteConfig.getInstance();
            config.setDefaults(R.xml.default_conf);
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            config.setConfigSettings(configSettings);
            // Zero treats any cached values as expired, so each call goes to the service instead
            // of reusing an earlier fetch.
            long cacheExpiration = 0; // default cache expiration

            Task<Void> fetchTask = config.fetch(cacheExpiration);

            fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {

                @Override
                public void onComplete(Task<Void> task) {
                    Log.e("complete", "complete");
                    // Only a successful fetch is activated; on failure the defaults or earlier
                    // activated values stay in effect.
                    if (task.isSuccessful()) {

                        // Make the fetched config available via
                        // FirebaseRemoteConfig get<type> calls.
                        config.activateFetched();
                    }
                }
            });

        }catch (Exception e){
            // Any exception during setup is printed and swallowed, so if getInstance itself throws
            // on the first call, config stays null.
            e.printStackTrace();
        }
    }

    public String getName() {
        return config.getString("name");
    }

    public String getSecret() {
        return config.getString("secret");
    }

    public String getName2() {
        return config.getString("name_2");
    }

    public String getSecret2() {
        return config.getString("secret_2");
    }

    public String getName3() {
        return config.getString("name_3");
    }

    public String getSecret3() {
        return config.getString("secret_3");
    }

    public String getNameTranslation() {
        return config.getString("name_translation");
    }

    public String getSecretTranslation() {
        return config.getString("secret_translation");
    }

    public String getKey() {
        return config.getString("key");
    }

    public String getKey2() {
        return config.getString("key2");
    }

    public String getKey3() {
        return config.getString("key3");
    }

    public String getKeyTranslation() {
        return config.getString("key_translation");
    }

    /**
     * Reads ad_inter1 as a number, unlike ad_inter2, which is read as a string; the primitive
     * double is boxed into a Double.
     */
    public Double getInter() {
        return config.getDouble("ad_inter1");
    }

    public String getVideo() {
        return config.getString("ad_video1");
    }

    public String getChat() {
        return config.getString("chat");
    }

    public String getInter2() {
        return config.getString("ad_inter2");
    }

    public String getVideo2() {
        return config.getString("ad_video2");
    }


}
