// Stand-in for the Firebase Realtime Database: the "database" part of the local Firebase data file,
// kept in memory for this app start. A listener added with addValueEventListener hears each change.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app = FirebaseApp.getInstance();
    final Map<String, Object> root = toTree(FirebaseApp.readServerData("database"));
    final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance()) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Children are kept in key order, as the database hands them out. */
    private static Map<String, Object> toTree(JSONObject json) {
        // Keys sort as plain strings, so "10" comes before "9", unlike Firebase, which puts
        // integer keys first in numeric order.
        Map<String, Object> tree = new TreeMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.opt(key);
                tree.put(key, value instanceof JSONObject ? toTree((JSONObject) value) : value);
            }
        }
        return tree;
    }
}
