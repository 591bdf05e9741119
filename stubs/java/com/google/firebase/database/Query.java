// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase.
package com.google.firebase.database;

public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** Called now with the current value, then on each change of the value at this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.listen(path, listener, true);
        return listener;
    }

    /** Called once with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.listen(path, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.unlisten(path, listener);
    }
}
