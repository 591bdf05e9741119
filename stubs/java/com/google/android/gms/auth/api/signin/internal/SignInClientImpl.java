// Stand-in for play-services-auth's sign-in client (Google sign-in, a sign-in service): the client a
// GoogleApiClient makes for Auth.GOOGLE_SIGN_IN_API. It needs Google Play services, as the real one
// does, and then connects with no service to bind: the binding and the connection are reported on
// the GoogleApiClient's looper. Its sign-in intent opens the sign-in screen stand-in with its options.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Connecting takes two posts on the client's looper and never binds to Play services: connect
 * reports a successful binding, then getRemoteService flags the client connected and calls
 * onConnected with null.
 */
public final class SignInClientImpl implements Api.Client {
    private final Context context;
    private final Handler handler;
    private final GoogleSignInOptions options;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private volatile boolean connected;

    public SignInClientImpl(Context context, Looper looper, GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks callbacks) {
        this.context = context;
        this.handler = new Handler(looper);
        this.options = options == null ? GoogleSignInOptions.DEFAULT_SIGN_IN : options;
        this.callbacks = callbacks;
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
        handler.post(() -> progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        handler.post(() -> {
            connected = true;
            callbacks.onConnected(null);
        });
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        // This stays false even between connect and onConnected.
        return false;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        // Sign-out completes at once, with no call to a service.
        signOutCallbacks.onSignOutComplete();
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class).putExtra(SignInHubActivity.OPTIONS_KEY, options);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    @Override
    public int getMinApkVersion() {
        return GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }
}
