package com.EvmeBex.WAMLibrary;

/**
 * Opens the device's location settings, where GPS is turned on.
 */
public class GpsSettingsClickListener extends LocationSettingsClickListener {

    public GpsSettingsClickListener(Home home) {
        super(home);
    }
}
