// Stand-in for firebase-auth (not served by the registries): see FirebaseAuth. Made by
// GoogleAuthProvider and FacebookAuthProvider.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
