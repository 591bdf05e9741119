/*
 * On click, asks the HotelsAR activity to show its help; the listener keeps nothing but that
 * activity.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.view.View;

/**
 * The AR view's help button.
 */
class HelpClickListener implements View.OnClickListener {
    private final HotelsAR activity;

    HelpClickListener(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showHelp();
    }
}
