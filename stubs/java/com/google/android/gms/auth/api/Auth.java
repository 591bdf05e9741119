// Stand-in for play-services-auth's Auth (Google sign-in, a sign-in service): the sign-in API a
// GoogleApiClient adds, whose client (SignInClientImpl) holds the app's GoogleSignInOptions, and
// the GoogleSignInApi that opens the sign-in screen stand-in (SignInHubActivity) and reads its result.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInClientImpl;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class Auth {
    public static final Api.ClientKey<SignInClientImpl> SIGN_IN_CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<SignInClientImpl, GoogleSignInOptions>() {
                @Override
                public SignInClientImpl buildClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
                                                    GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
                    return new SignInClientImpl(context, looper, options, callbacks);
                }
            }, SIGN_IN_CLIENT_KEY);

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
