package com.EvmeBex.WAMLibrary;

import android.location.Location;
import android.os.AsyncTask;

import unnamed.AppConstants;

/**
 * Looks up the best last known location for Home without Google Play services; when it is too old,
 * the finder also asks for a fresh fix, which Home's listener receives.
 */
public class LocationSetupTask extends AsyncTask<Void, Void, Location> {
    private static final int MAX_DISTANCE = 100;
    private static final long MAX_AGE = 15 * 60 * 1000L;
    private final Home home;

    public LocationSetupTask(Home home) {
        this.home = home;
    }

    @Override
    protected Location doInBackground(Void... unused) {
        return home.locationHelper.getLastBestLocation(MAX_DISTANCE, System.currentTimeMillis() - MAX_AGE);
    }

    @Override
    protected void onPostExecute(Location location) {
        if (location != null) {
            home.latitude = location.getLatitude();
            home.longitude = location.getLongitude();
            AppConstants.setLastLocation(location);
        }
    }
}
