package com.EvmeBex.WAMLibrary;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.LocationManager;

import unnamed.AppLogger;

/**
 * Asks the LocationManager for location updates delivered to a PendingIntent: from the best
 * provider meeting the criteria, or passively from whatever other apps ask for.
 */
public class LocationUpdateRequester {
    private final LocationManager locationManager;

    public LocationUpdateRequester(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public void requestLocationUpdates(long minTime, long minDistance, Criteria criteria, PendingIntent pendingIntent) {
        try {
            locationManager.requestLocationUpdates(minTime, minDistance, criteria, pendingIntent);
        } catch (SecurityException e) {
            AppLogger.warning("No location permission: %s", e.getMessage());
        }
    }

    public void requestPassiveLocationUpdates(long minTime, long minDistance, PendingIntent pendingIntent) {
        try {
            locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, minTime, minDistance, pendingIntent);
        } catch (SecurityException e) {
            AppLogger.warning("No location permission: %s", e.getMessage());
        }
    }
}
