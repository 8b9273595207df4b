// Stand-in for Firebase Remote Config: defaults from the app's XML, fetched values from the
// "config" part of the local Firebase data file, which count only once activated.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final FirebaseApp app = FirebaseApp.getInstance();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads a defaults XML resource: defaultsMap / entry / key, value. */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the config defaults " + resourceId, e);
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Asks the "server" for its values; fails when the local Firebase data file has no config. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        JSONObject config = FirebaseApp.readServerData("config");
        if (config == null) {
            return new Task<>(false);
        }
        fetched = new HashMap<>();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fetched.put(key, config.optString(key));
        }
        return new Task<>(true);
    }

    /** Makes the last fetched values the active ones; false when there were none. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        // Fetched values are merged into the active ones, so a key the server dropped keeps its
        // old value; Firebase replaces the whole active set.
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
