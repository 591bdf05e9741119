// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
