package com.EvmeBex.WAMLibrary.hotel;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * A hotel's info window tapped on the hotels map: opens the hotel's details.
 */
class HotelMapClickListener implements GoogleMap.OnInfoWindowClickListener {
    private final HotelMap activity;

    HotelMapClickListener(HotelMap activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        for (HotelsList.Hotel hotel : activity.hotels) {
            // the marker's title is the name after a left-to-right mark
            if (marker.getTitle().equals("\u200E" + hotel.getName())) {
                activity.startActivity(HotelsList.detailsIntent(activity, hotel, activity.sessionId,
                        activity.currencyCode, activity.destinationParam, activity.radiusParam));
                return;
            }
        }
    }
}
