// Stand-in for the Facebook SDK's LoginManager (Facebook login, a sign-in service): a login opens
// Facebook's login screen stand-in (FacebookActivity) for a result, which the caller hands to its
// CallbackManager. A token makes the account's Profile current (from the GraphRequest stand-in, as
// the SDK fetches it) and goes to the registered callback's onSuccess; no token, to onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), FacebookActivity.class),
                CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        AccessToken token = data == null ? null : (AccessToken) data.getSerializableExtra(FacebookActivity.RESULT_KEY);
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onCancel();
            return true;
        }
        GraphRequest request = GraphRequest.newMeRequest(token, null);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,name,link");
        request.setParameters(parameters);
        JSONObject me = request.executeAndWait().getJSONObject();
        Profile.setCurrentProfile(new Profile(me.optString("id"), me.optString("first_name"), null,
                me.optString("last_name"), me.optString("name"), Uri.parse(me.optString("link"))));
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
