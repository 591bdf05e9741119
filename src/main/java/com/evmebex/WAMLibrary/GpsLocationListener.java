package com.EvmeBex.WAMLibrary;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import unnamed.AppConstants;

/**
 * A new fix for Home without Google Play services: it becomes Home's and the app's last location.
 */
public class GpsLocationListener implements LocationListener {
    private final Home home;

    public GpsLocationListener(Home home) {
        this.home = home;
    }

    @Override
    public void onLocationChanged(Location location) {
        home.latitude = location.getLatitude();
        home.longitude = location.getLongitude();
        AppConstants.setLastLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
