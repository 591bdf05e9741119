package com.EvmeBex.WAMLibrary;

/**
 * Told of the point the user picks on a map.
 */
public interface LocationCallback {
    void onLocationSelected(Double latitude, Double longitude);
}
