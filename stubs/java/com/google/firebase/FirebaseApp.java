// Stand-in for Firebase's app object: keeps the app's Context; each app start gets a new one, and
// with it a new remote config and database. The "server" behind them is the local Firebase data
// file that the system property "firebase.data" names: {"config": {...}, "database": {...}}.
package com.google.firebase;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        // Replaces any earlier app, unlike Firebase, which hands back the existing default app.
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The named part of the local Firebase data file, or null when the file or the part is missing. */
    public static JSONObject readServerData(String part) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.data", ""))),
                    StandardCharsets.UTF_8);
            return new JSONObject(text).optJSONObject(part);
        } catch (Exception e) {
            return null;
        }
    }
}
