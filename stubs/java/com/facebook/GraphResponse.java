// Stand-in for the Facebook SDK's GraphResponse (Facebook login, a sign-in service): what the
// GraphRequest stand-in answers.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject graphObject;

    public GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    /** Null when the request was not one the Graph API stand-in knows. */
    public JSONObject getJSONObject() {
        return graphObject;
    }
}
