package com.EvmeBex.WAMLibrary.Maps;

import org.json.JSONObject;

import unnamed.ResponseListener;

/**
 * The next page of the search for the map: its places are stored and shown.
 */
public class PlacesResponseListener implements ResponseListener<JSONObject> {
    private final MapsV2 activity;

    public PlacesResponseListener(MapsV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handlePlacesResponse(response);
    }
}
