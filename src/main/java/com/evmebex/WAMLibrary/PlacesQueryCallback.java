/*
 * Receives the result of the query for the user's places. It hides the activity's progress bar in
 * every case, then hands the found objects to PlacesAddedList.deliverPlaces, or shows the
 * exception's localized message in a short toast.
 */
package com.EvmeBex.WAMLibrary;

import android.view.View;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Hands the user's places, once found, to the list.
 */
public class PlacesQueryCallback implements FindCallback<ParseObject> {
    private final PlacesAddedList activity;

    public PlacesQueryCallback(PlacesAddedList activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> places, ParseException e) {
        // The bar is hidden before the error check, so the spinner stops on failure as well as on
        // success.
        activity.progressBar.setVisibility(View.GONE);
        if (e == null) {
            PlacesAddedList.deliverPlaces(activity, places);
        } else {
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
