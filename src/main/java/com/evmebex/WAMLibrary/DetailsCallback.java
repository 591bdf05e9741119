package com.EvmeBex.WAMLibrary;

/**
 * The place details screen, told the place's location, address and phone once they are fetched.
 */
public interface DetailsCallback {
    void updateInfo(String lat, String lon, String address, String number);
}
