package com.EvmeBex.WAMLibrary;

import android.content.DialogInterface;

/**
 * The feedback dialog comes back on a later exit.
 */
public class FeedbackLaterClickListener implements DialogInterface.OnClickListener {
    private final Home home;

    public FeedbackLaterClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
