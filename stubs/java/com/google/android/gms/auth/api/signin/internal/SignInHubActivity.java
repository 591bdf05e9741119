// Stand-in for play-services-auth's SignInHubActivity, Google's sign-in screen (Google sign-in, a
// sign-in service): this device has one Google account, which grants the app what its options ask at
// once. The screen finishes with that account (an id token for the server client id, if one was
// asked, the email, the names and photo), made as play-services-base stores an account, and keeps it
// as the app's signed-in account until GoogleSignInApi.signOut. The id token is unsigned and holds
// the account's claims as Google's id tokens do, in the JWT form (header.claims.signature, base64url).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInHubActivity extends Activity {
    public static final String OPTIONS_KEY = "config";
    public static final String ACCOUNT_KEY = "googleSignInAccount";

    /** This device's Google account. */
    private static final String ID = "110000000000000000002";
    private static final String GIVEN_NAME = "Device";
    private static final String FAMILY_NAME = "Owner";
    private static final String EMAIL = "device.owner@example.com";
    private static final String PHOTO_URL = "https://lh3.googleusercontent.com/a/" + ID + "/s96-c/photo.jpg";

    /** The account signed in to this app, if any. */
    public static GoogleSignInAccount signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = getIntent().getParcelableExtra(OPTIONS_KEY);
        Set<String> scopes = new HashSet<>();
        for (Scope scope : options.getScopes()) scopes.add(scope.getScopeUri());
        boolean profile = scopes.contains(Scopes.PROFILE);
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", options.getServerClientId())
                    .put("sub", ID)
                    .put("email", scopes.contains(Scopes.EMAIL) ? EMAIL : null)
                    .put("name", profile ? GIVEN_NAME + " " + FAMILY_NAME : null)
                    .put("picture", profile ? PHOTO_URL : null)
                    .put("given_name", profile ? GIVEN_NAME : null)
                    .put("family_name", profile ? FAMILY_NAME : null);
            int base64url = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            String idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), base64url) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), base64url) + ".";
            signedIn = GoogleSignInAccount.zaa(new JSONObject()
                    .put("id", ID)
                    .put("tokenId", options.isIdTokenRequested() ? idToken : null)
                    .put("email", scopes.contains(Scopes.EMAIL) ? EMAIL : null)
                    .put("displayName", profile ? GIVEN_NAME + " " + FAMILY_NAME : null)
                    .put("givenName", profile ? GIVEN_NAME : null)
                    .put("familyName", profile ? FAMILY_NAME : null)
                    .put("photoUrl", profile ? PHOTO_URL : null)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", ID)
                    .put("grantedScopes", new JSONArray(scopes)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra(ACCOUNT_KEY, signedIn));
        finish();
    }
}
