// Stand-in for Firebase's realtime database (its Android SDK is not served here): a view of the
// children at a path, by key or by a child's value, optionally only the last ones.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, String orderKey, int limit) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.limit = limit;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderKey, limit);
    }

    /** The listener hears the data now and again after each write under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        listener.onDataChange(snapshot());
        return listener;
    }

    /**
     * Removes this listener's first registration whatever query it was added on; Firebase removes
     * it only from this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(database.read(path), orderKey, limit);
    }
}
