// Stand-in for the Facebook SDK's AccessToken (Facebook login, a sign-in service): the token that
// Facebook's login screen stand-in (FacebookActivity) gives for this device's Facebook account.
package com.facebook;

import java.io.Serializable;

public final class AccessToken implements Serializable {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
