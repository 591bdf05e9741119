// Stand-in for firebase-auth (not served by the registries), a sign-in service: accounts live in
// this process. Email accounts are made by createUserWithEmailAndPassword; a Google or Facebook
// credential signs in (and at first makes) the account of its token. A Google account is the one its
// id token's claims name (sub), made with their email, name and picture. Tests call
// FirebaseAuth.reset() to drop every account, the signed-in user and the listeners. Results come
// as completed Tasks and auth state listeners are called on the main looper, as with the real SDK.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by "password:<email>" or "<provider>:<token>". */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** For tests: no accounts, nobody signed in, no listeners. */
    public static synchronized void reset() {
        INSTANCE.accounts.clear();
        INSTANCE.passwords.clear();
        INSTANCE.listeners.clear();
        INSTANCE.currentUser = null;
    }

    public FirebaseUser getCurrentUser() {
        synchronized (FirebaseAuth.class) {
            return currentUser;
        }
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            String key = "password:" + email.trim().toLowerCase(Locale.ROOT);
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            if (password.length() < 6) {
                return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
            }
            if (accounts.containsKey(key)) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
            accounts.put(key, new FirebaseUser(UUID.randomUUID().toString(), email.trim(), "password"));
            passwords.put(key, password);
            return signIn(accounts.get(key));
        }
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            String key = "password:" + email.trim().toLowerCase(Locale.ROOT);
            if (!accounts.containsKey(key)) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
            if (!passwords.get(key).equals(password)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
            }
            return signIn(accounts.get(key));
        }
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        synchronized (FirebaseAuth.class) {
            JSONObject claims = credential.provider.equals("google.com") ? claims(credential.token) : new JSONObject();
            String key = credential.provider + ":" + claims.optString("sub", credential.token);
            if (!accounts.containsKey(key)) {
                FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), claims.optString("email", null), credential.provider);
                String picture = claims.optString("picture", null);
                user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(claims.optString("name", null))
                        .setPhotoUri(picture == null ? null : Uri.parse(picture)).build());
                accounts.put(key, user);
            }
            return signIn(accounts.get(key));
        }
    }

    /** The claims of a JWT's second part (base64url JSON); none if the token has no such part. */
    private static JSONObject claims(String token) {
        String[] parts = String.valueOf(token).split("\\.");
        try {
            return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new JSONObject();
        }
    }

    /** Nothing is sent; it fails as the real service does when no email account has the address. */
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (FirebaseAuth.class) {
            if (!accounts.containsKey("password:" + email.trim().toLowerCase(Locale.ROOT))) {
                return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
            }
            return Tasks.forResult(null);
        }
    }

    public void signOut() {
        synchronized (FirebaseAuth.class) {
            currentUser = null;
        }
        for (AuthStateListener l : listeners) notify(l);
    }

    /** The listener is called now and on each sign-in and sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notify(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener l : listeners) notify(l);
        return Tasks.forResult(() -> user);
    }

    private void notify(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}
