package com.EvmeBex.WAMLibrary;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK on the saved dialog closes the form, telling its opener (PlacesAddedList) that a place was sent.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    private final AddPlaceActivity activity;

    public DialogOkListener(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
