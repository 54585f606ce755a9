// Stand-in for Firebase's realtime database (its Android SDK is not served here): one JSON tree in
// memory for the process; each write tells the value listeners whose path it touches.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private JsonObject root = new JsonObject();
    private final List<Query> queries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node;
    }

    /** Stores value at path; JSON null removes what stands there. */
    void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            root = value.isJsonObject() ? value.getAsJsonObject().deepCopy() : new JsonObject();
        } else {
            JsonObject parent = root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(parent.get(key) instanceof JsonObject)) {
                    parent.add(key, new JsonObject());
                }
                parent = parent.getAsJsonObject(key);
            }
            String key = path.get(path.size() - 1);
            if (value.isJsonNull()) {
                parent.remove(key);
            } else {
                parent.add(key, value.deepCopy());
            }
        }
        for (int i = 0; i < queries.size(); i++) {
            List<String> listened = queries.get(i).path;
            if (startsWith(path, listened) || startsWith(listened, path)) {
                // Listeners run here, synchronously inside setValue and on the calling thread,
                // before setValue returns. The Firebase SDK instead delivers value events on the
                // main thread by default.
                listeners.get(i).onDataChange(queries.get(i).snapshot());
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        queries.add(query);
        listeners.add(listener);
    }

    void unlisten(ValueEventListener listener) {
        int i = listeners.indexOf(listener);
        if (i >= 0) {
            queries.remove(i);
            listeners.remove(i);
        }
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
