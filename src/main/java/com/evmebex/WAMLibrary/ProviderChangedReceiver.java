package com.EvmeBex.WAMLibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The provider of Home's location updates was turned off: the updates start again with the best
 * provider still enabled.
 */
public class ProviderChangedReceiver extends BroadcastReceiver {
    private final Home home;

    public ProviderChangedReceiver(Home home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        home.stopLocationUpdates();
        home.startLocationUpdates();
    }
}
