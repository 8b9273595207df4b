// Stand-in for a Firebase Realtime Database location: reads, listens and writes in the in-memory
// database of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long lastPushTime;
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // The listener is called at once, before this returns, while Firebase calls back later on
        // the main thread.
        listener.onDataChange(new DataSnapshot(read()));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        listener.onDataChange(new DataSnapshot(read()));
        return listener;
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return new DatabaseReference(database, String.join("/", path) + "/-" + lastPushTime);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = database.root;
        for (int i = 0; i < path.length - 1; i++) {
            Object child = node.get(path[i]);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                node.put(path[i], child);
            }
            node = (Map<String, Object>) child;
        }
        node.put(path[path.length - 1], value);
        // Every listener hears each write wherever it listens, while Firebase calls only those
        // whose data changed.
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : database.listeners.entrySet()) {
            entry.getKey().onDataChange(new DataSnapshot(entry.getValue().read()));
        }
    }

    private Object read() {
        Object node = database.root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
