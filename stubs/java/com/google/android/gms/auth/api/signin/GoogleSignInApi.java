// Stand-in for play-services-auth's GoogleSignInApi (Google sign-in, a sign-in service): the sign-in
// intent opens the sign-in screen stand-in (SignInHubActivity) with the client's options; its result
// intent carries the account it signed in; signOut ends that sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return client.getClient(Auth.SIGN_IN_CLIENT_KEY).getSignInIntent();
    }

    /** No account in the intent (the screen was left): not a success. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data == null ? null
                : (GoogleSignInAccount) data.getParcelableExtra(SignInHubActivity.ACCOUNT_KEY));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        SignInHubActivity.signedIn = null;
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS, client);
    }
}
