/*
 * Opens PlaceDetails for the place whose info window was tapped. It finds the place by the
 * marker's title in the map screen's parallel place lists and copies that place's fields into a
 * bundle.
 */
package com.EvmeBex.WAMLibrary.Maps;

import android.content.Intent;
import android.os.Bundle;

import com.EvmeBex.WAMLibrary.PlaceDetails;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * A tapped place's info window opens the place's details.
 */
public class MapReadyCallback implements GoogleMap.OnInfoWindowClickListener {
    private final MapsV2 activity;

    public MapReadyCallback(MapsV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Matching is by title, so two places with the same name resolve to the first one in the
        // list; a title not found gives -1.
        int index = activity.placeNames.indexOf(marker.getTitle());
        if (index == -1) {
            return;
        }
        // All the lists are read at the same index, so they must stay aligned entry for entry.
        // Latitude and longitude travel as strings and distance as an int.
        Bundle bundle = new Bundle();
        bundle.putString("place_name", activity.placeNames.get(index));
        bundle.putString("reference", activity.placeRefIds.get(index));
        bundle.putInt("place_distance", activity.placeDisplacements.get(index));
        bundle.putString("type", activity.searchType);
        bundle.putString("latitude", activity.placeLatitudes.get(index));
        bundle.putString("longitude", activity.placeLongitudes.get(index));
        // The whole bundle goes as a single extra named "bundle".
        activity.startActivity(new Intent(activity, PlaceDetails.class).putExtra("bundle", bundle));
    }
}
