package com.EvmeBex.WAMLibrary.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import unnamed.AppConstants;

/**
 * Receives Home's active location updates: a new fix becomes the app's last location; a provider
 * turned off is announced, so Home picks another.
 */
public class LocationChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED)
                && !intent.getBooleanExtra(LocationManager.KEY_PROVIDER_ENABLED, true)) {
            context.sendBroadcast(new Intent(AppConstants.PROVIDER_CHANGED_ACTION).setPackage(context.getPackageName()));
        }
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location != null) {
            AppConstants.setLastLocation(location);
        }
    }
}
