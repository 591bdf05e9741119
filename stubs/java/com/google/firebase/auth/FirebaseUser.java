// Stand-in for firebase-auth (not served by the registries): see FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String providerId;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(String uid, String email, String providerId) {
        this.uid = uid;
        this.email = email;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized Uri getPhotoUrl() {
        return photoUrl;
    }

    /** The provider this account signs in with. */
    public List<? extends UserInfo> getProviderData() {
        // Only the sign-in provider is listed; the real list also holds an entry whose provider id
        // is "firebase".
        return Collections.singletonList((UserInfo) () -> providerId);
    }

    /** Sets what the request sets. */
    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) displayName = request.getDisplayName();
        if (request.getPhotoUri() != null) photoUrl = request.getPhotoUri();
        return Tasks.forResult(null);
    }
}
