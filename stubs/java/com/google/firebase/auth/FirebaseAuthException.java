// Stand-in for firebase-auth (not served by the registries): see FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseAuthException extends com.google.firebase.FirebaseException {
    /** errorCode: e.g. "ERROR_WRONG_PASSWORD", as the real service names its failures. */
    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
    }
}
