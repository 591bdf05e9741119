package com.EvmeBex.WAMLibrary;

import android.location.Location;
import android.os.AsyncTask;

import unnamed.AppConstants;

/**
 * Completes Home's places search URL with the device's last location and sends it. The URL is kept
 * as the last search's, for its next pages.
 */
public class PlacesTask extends AsyncTask<String, Void, Location> {
    private final Home home;

    public PlacesTask(Home home) {
        this.home = home;
    }

    @Override
    protected Location doInBackground(String... unused) {
        return AppConstants.getLastLocation();
    }

    @Override
    protected void onPostExecute(Location location) {
        if (location != null) {
            home.latitude = location.getLatitude();
            home.longitude = location.getLongitude();
        }
        home.requestUrl.append("&location=").append(home.latitude).append(",").append(home.longitude);
        AppConstants.placesUrl = home.requestUrl.toString();
        home.sendPlacesRequest();
    }
}
