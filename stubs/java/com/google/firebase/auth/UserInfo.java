// Stand-in for firebase-auth (not served by the registries): see FirebaseAuth.
package com.google.firebase.auth;

public interface UserInfo {
    /** "password", "google.com" or "facebook.com". */
    String getProviderId();
}
