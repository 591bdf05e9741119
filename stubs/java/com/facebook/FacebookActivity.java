// Stand-in for the Facebook SDK's FacebookActivity, Facebook's own login screen (Facebook login, a
// sign-in service): this device has one Facebook account (the GraphRequest stand-in's user), which
// grants the app what it asks at once; the screen finishes with that account's access token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String RESULT_KEY = "com.facebook.LoginFragment:Result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, new AccessToken("token-" + GraphRequest.USER_ID)));
        finish();
    }
}
