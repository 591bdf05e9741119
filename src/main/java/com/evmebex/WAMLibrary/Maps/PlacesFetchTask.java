/*
 * Builds the URL of the next page of the current places search from the shared token and base URL,
 * then has the map screen request it.
 */
package com.EvmeBex.WAMLibrary.Maps;

import android.os.AsyncTask;

import unnamed.AppConstants;

/**
 * When 40 results are wanted, the map fetches the second page of the search, if it has one.
 */
public class PlacesFetchTask extends AsyncTask<String, Void, String> {
    private final MapsV2 activity;

    public PlacesFetchTask(MapsV2 activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... unused) {
        String token = AppConstants.nextPageToken;
        // There is no next page when fewer than 40 results were asked for, when the token is
        // missing, empty or reads "done", or when no base URL is stored. For example, numResults
        // "20" returns null and nothing is fetched.
        if (!activity.numResults.contentEquals("40") || token == null || token.isEmpty() || token.contentEquals("done")
                || AppConstants.placesUrl == null) {
            return null;
        }
        // The token is appended as a pagetoken parameter, so the stored URL must already carry a
        // query string.
        return AppConstants.placesUrl + "&pagetoken=" + token;
    }

    @Override
    protected void onPostExecute(String nextPageUrl) {
        if (nextPageUrl != null) {
            // The request is made in onPostExecute, on the main thread.
            activity.requestPlaces(nextPageUrl);
        }
    }
}
