package com.EvmeBex.WAMLibrary.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import unnamed.AppConstants;

/**
 * Receives the fixes other apps asked for: each becomes the app's last location.
 */
public class PassiveLocationChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location != null) {
            AppConstants.setLastLocation(location);
        }
    }
}
