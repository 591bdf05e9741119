/*
 * A dialog button that opens the system's location source settings from Home, where the user can
 * turn location providers on.
 */
package com.EvmeBex.WAMLibrary;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the device's location settings.
 */
public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    private final Home home;

    public LocationSettingsClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starting the settings from Home's context puts them above Home, so Back returns there.
        home.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
