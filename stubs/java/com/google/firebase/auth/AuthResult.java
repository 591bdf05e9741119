// Stand-in for firebase-auth (not served by the registries): see FirebaseAuth.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
