package com.EvmeBex.WAMLibrary;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Closes the voice search dialog without a search.
 */
public class VoiceSearchCancelListener implements DialogInterface.OnClickListener {

    public VoiceSearchCancelListener(Home home, ArrayList<String> suggestions) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
