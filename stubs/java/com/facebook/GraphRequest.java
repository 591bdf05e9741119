// Stand-in for the Facebook SDK's GraphRequest (Facebook's Graph API, part of Facebook login, a
// sign-in service; no server is asked): the API knows one user, this device's Facebook account,
// whose token Facebook's login screen stand-in (FacebookActivity) gives. "me" answers the fields
// asked of that user; a DELETE of "me/permissions" (revoking the app's login) answers success.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** This device's Facebook account. */
    static final String USER_ID = "100000000000002";
    private static final String FIRST_NAME = "Device";
    private static final String LAST_NAME = "Owner";
    private static final String EMAIL = "device.owner@example.com";

    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                callback == null ? null : response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers at once and calls the callback, if any, before returning. */
    public GraphResponse executeAndWait() {
        String path = graphPath.replaceAll("^/+|/+$", "");
        JSONObject answer = null;
        try {
            if (httpMethod == HttpMethod.GET && path.equals("me")) {
                JSONObject me = new JSONObject()
                        .put("id", USER_ID)
                        .put("first_name", FIRST_NAME)
                        .put("last_name", LAST_NAME)
                        .put("name", FIRST_NAME + " " + LAST_NAME)
                        .put("email", EMAIL)
                        .put("link", "https://www.facebook.com/app_scoped_user_id/" + USER_ID + "/");
                answer = new JSONObject();
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    if (me.has(field.trim())) answer.put(field.trim(), me.get(field.trim()));
                }
            } else if (httpMethod == HttpMethod.DELETE && path.equals("me/permissions")) {
                answer = new JSONObject().put("success", true);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        GraphResponse response = new GraphResponse(answer);
        if (callback != null) callback.onCompleted(response);
        return response;
    }

    /** The callback is called on the main looper, as the SDK's is. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::executeAndWait);
    }
}
