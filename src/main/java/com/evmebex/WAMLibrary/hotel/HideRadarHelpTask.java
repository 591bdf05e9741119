/*
 * When run, sets the activity's radar help layout to INVISIBLE, which hides it but keeps its space
 * in the layout.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;

class HideRadarHelpTask implements Runnable {
    private final HotelsAR activity;

    HideRadarHelpTask(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.radarContextualHelpLayout.setVisibility(View.INVISIBLE);
    }
}
