/*
 * Makes HotelsAR's radar help layout visible when run, which has to happen on the UI thread
 * because it changes a view.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;

class ShowRadarHelpTask implements Runnable {
    private final HotelsAR activity;

    ShowRadarHelpTask(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.radarContextualHelpLayout.setVisibility(View.VISIBLE);
    }
}
