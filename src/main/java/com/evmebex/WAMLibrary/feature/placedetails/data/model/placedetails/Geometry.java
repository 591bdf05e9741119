/*
 * Gson wrapper holding a place's location, read from the JSON key "geometry".
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

public class Geometry {

    @SerializedName("location")
    Location location;

    public Location getLocation() {
        return location;
    }
}
