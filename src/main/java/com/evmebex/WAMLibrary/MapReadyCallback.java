package com.EvmeBex.WAMLibrary;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A tap on the add-place map picks the place's location.
 */
public class MapReadyCallback implements GoogleMap.OnMapClickListener {
    private final AddPlaceActivity activity;

    public MapReadyCallback(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.onLocationSelected(latLng.latitude, latLng.longitude);
    }
}
