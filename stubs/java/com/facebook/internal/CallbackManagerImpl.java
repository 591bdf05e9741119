// Stand-in for the Facebook SDK's CallbackManagerImpl (Facebook login, a sign-in service): the
// CallbackManager that CallbackManager.Factory makes; LoginManager registers its login callback here.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    /** The request code of Facebook's login screen (the SDK's request code offset, 0xface). */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** Results of other request codes are not Facebook's: false. */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
