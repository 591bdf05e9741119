package com.EvmeBex.WAMLibrary;

/**
 * Home's first fix from the best enabled provider; the same as a GPS fix.
 */
public class NetworkLocationListener extends GpsLocationListener {

    public NetworkLocationListener(Home home) {
        super(home);
    }
}
