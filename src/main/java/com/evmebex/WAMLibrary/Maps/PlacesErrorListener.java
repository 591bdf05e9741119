package com.EvmeBex.WAMLibrary.Maps;

import com.android.volley.VolleyError;

import unnamed.AppLogger;
import unnamed.ErrorListener;

/**
 * The map's next page could not be fetched: the map keeps the places it shows.
 */
public class PlacesErrorListener implements ErrorListener {

    public PlacesErrorListener(MapsV2 activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.warning("Next page of places not fetched: %s", String.valueOf(error));
    }
}
