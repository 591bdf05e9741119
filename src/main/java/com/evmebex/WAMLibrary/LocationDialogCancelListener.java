package com.EvmeBex.WAMLibrary;

import android.content.DialogInterface;

/**
 * Closes a location dialog and leaves the settings as they are.
 */
public class LocationDialogCancelListener implements DialogInterface.OnClickListener {

    public LocationDialogCancelListener(Home home) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
