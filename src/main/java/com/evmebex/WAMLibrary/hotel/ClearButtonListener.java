package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;

/**
 * The filter screen's clear button: every choice is dropped and the counts fetched again.
 */
class ClearButtonListener implements View.OnClickListener {
    private final HotelFilter activity;

    ClearButtonListener(HotelFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetFilters();
    }
}
