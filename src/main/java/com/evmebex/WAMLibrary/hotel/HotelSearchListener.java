/*
 * Volley's success callback for HotelFilter's search: it hands the answer's results and five
 * filter arrays to populateFilters, swaps the progress bar for the done button, then reselects the
 * current filter.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The hotels search of the filter screen: its answer's counts replace the ones shown.
 */
class HotelSearchListener implements Response.Listener<JSONObject> {
    private final HotelFilter activity;

    HotelSearchListener(HotelFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optJSONArray gives null for a missing key, so populateFilters gets null for any array
        // the answer lacks.
        activity.populateFilters(response.optJSONArray("results"), response.optJSONArray("starRatings"),
                response.optJSONArray("propertyTypes"), response.optJSONArray("facilities"),
                response.optJSONArray("themes"), response.optJSONArray("deals"), true);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.doneButton.setVisibility(View.VISIBLE);
        activity.selectCurrentFilter();
    }
}
