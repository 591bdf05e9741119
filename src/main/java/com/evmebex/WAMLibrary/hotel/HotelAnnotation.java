package com.EvmeBex.WAMLibrary.hotel;

import android.graphics.Bitmap;

/**
 * What a hotel's billboard in the AR view shows: its name, distance, rating and thumbnail; the
 * hotel id names the billboard, and the index is the hotel's in the AR view's lists.
 */
class HotelAnnotation {
    final int index;
    final String name;
    final String id;
    final String distance;
    final String rating;
    final Bitmap thumbnail;

    HotelAnnotation(HotelsAR activity, int index, String name, String id, String distance, String rating,
                    Bitmap thumbnail) {
        this.index = index;
        this.name = name;
        this.id = id;
        this.distance = distance;
        this.rating = rating;
        this.thumbnail = thumbnail;
    }
}
