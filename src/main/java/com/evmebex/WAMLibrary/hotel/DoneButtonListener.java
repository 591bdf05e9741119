package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;

/**
 * The filter screen's done button: hands the choices back as Back does.
 */
class DoneButtonListener implements View.OnClickListener {
    private final HotelFilter activity;

    DoneButtonListener(HotelFilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
