package com.EvmeBex.WAMLibrary;

/**
 * The host of the places list, told which place was tapped.
 */
public interface PlaceItemListener {
    void onPlaceSelected(String name, String reference, int distance, String latitude, String longitude,
                         Boolean open);
}
