/*
 * Volley's failure callback for HotelFilter's search: it hides the progress bar, brings back the
 * done button and shows a short toast, and leaves the filter counts as they were.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;
import android.widget.Toast;

import app.EvmeBex.WorldAroundMeLite.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The filter screen's hotels search failed: the counts stay as they were.
 */
class HotelSearchErrorListener implements Response.ErrorListener {
    private final HotelFilter activity;

    HotelSearchErrorListener(HotelFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.doneButton.setVisibility(View.VISIBLE);
        Toast.makeText(activity, R.string.hotelsSearchFailed, Toast.LENGTH_SHORT).show();
    }
}
