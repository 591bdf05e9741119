/*
 * Runs a search for the recognizer phrase the user taps. The dialog is dismissed first, then the
 * suggestion at the tapped position goes to Home.search. Positions index suggestions directly, so
 * the dialog's list must show them in the same order.
 */
package com.EvmeBex.WAMLibrary;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Searches the words picked among what the voice recognizer heard.
 */
public class VoiceSearchItemClickListener implements AdapterView.OnItemClickListener {
    private final Home home;
    private final AlertDialog dialog;
    private final ArrayList<String> suggestions;

    public VoiceSearchItemClickListener(Home home, AlertDialog dialog, ArrayList<String> suggestions) {
        this.home = home;
        this.dialog = dialog;
        this.suggestions = suggestions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        home.search(suggestions.get(position));
    }
}
