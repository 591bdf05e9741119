/*
 * Saves the user's choice never to see the feedback dialog again in Home's preferences.
 */
package com.EvmeBex.WAMLibrary;

import android.content.DialogInterface;

/**
 * The feedback dialog is not shown again.
 */
public class FeedbackNeverClickListener implements DialogInterface.OnClickListener {
    private final Home home;

    public FeedbackNeverClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both steps are needed: putBoolean only stages the flag, and commit saves it.
        home.prefsEditor.putBoolean("neverShowFeedbackDialog", true);
        home.prefsEditor.commit();
    }
}
