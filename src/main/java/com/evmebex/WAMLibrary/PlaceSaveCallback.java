package com.EvmeBex.WAMLibrary;

import android.view.View;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * A place sent: the user's count of places sent grows by one (PlacesAddedList reads it) and the
 * saved dialog shows; a place that could not be sent can be sent again.
 */
public class PlaceSaveCallback implements SaveCallback {
    private final AddPlaceActivity activity;

    public PlaceSaveCallback(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        activity.submitProgress.setVisibility(View.GONE);
        if (e == null) {
            ParseUser user = ParseUser.getCurrentUser();
            user.increment("numPlacesAdded");
            user.saveInBackground();
            activity.showSavedDialog();
        } else {
            activity.reviewButton.setVisibility(View.VISIBLE);
            Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
