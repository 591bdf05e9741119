// Stand-in for firebase-database (not served by the registries): one in-process tree shared by
// every getInstance(), seeded on first use from firebase-database.json on the class path
// (stubs/resources). Tests call FirebaseDatabase.reset() to drop every change and listener and
// start again from the seed. Listeners are called on the main looper, as the real SDK does.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Repo.normalize(path));
    }

    /** For tests: the tree goes back to the seed file's content and every listener is dropped. */
    public static void reset() {
        Repo.reset();
    }
}
