// Stand-in for firebase-database (not served by the registries): see FirebaseDatabase. The
// in-process tree has no access rules or connection to lose, so nothing creates one yet.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
