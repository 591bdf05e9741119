// Stand-in for firebase-storage (not served by the registries): objects are files on this machine
// under <java.io.tmpdir>/firebase-storage/<path>, and a download URL is the storage service's
// https URL of the object, which the places servers' replacement (stubs/java/places/server)
// serves when the "places.server" setting names it. Results come as Tasks completed once the file is written or looked up.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
