// Stand-in for Firebase's realtime database (its Android SDK is not served here): the data at a
// path, its children in the query's order, read back through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final JsonElement value;
    private final List<DataSnapshot> children = new ArrayList<>();

    /** orderKey null orders the children by key; limit keeps the last ones. */
    DataSnapshot(JsonElement value, final String orderKey, int limit) {
        this.value = value;
        if (value == null || !value.isJsonObject()) {
            return;
        }
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(value.getAsJsonObject().entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int byValue = orderKey == null ? 0 : compareValues(childOf(a.getValue(), orderKey), childOf(b.getValue(), orderKey));
                // Keys compare as text here; Firebase puts integer-like keys first, in numeric
                // order.
                return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
            }
        });
        for (Map.Entry<String, JsonElement> entry : entries.subList(Math.max(0, entries.size() - limit), entries.size())) {
            children.add(new DataSnapshot(entry.getValue(), null, Integer.MAX_VALUE));
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(value, valueType);
    }

    private static JsonElement childOf(JsonElement node, String key) {
        return node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
    }

    /** Missing values first, then numbers by size, then text as text, then anything else. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || rank(a) == 0 || rank(a) == 3) {
            return rank;
        }
        JsonPrimitive p = a.getAsJsonPrimitive(), q = b.getAsJsonPrimitive();
        return rank(a) == 1 ? Double.compare(p.getAsDouble(), q.getAsDouble()) : p.getAsString().compareTo(q.getAsString());
    }

    /**
     * Booleans rank with objects here; Firebase puts false, then true, ahead of numbers.
     */
    private static int rank(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return 0;
        }
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
            return 1;
        }
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? 2 : 3;
    }
}
