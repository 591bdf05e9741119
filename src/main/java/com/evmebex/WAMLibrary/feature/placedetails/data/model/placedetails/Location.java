/*
 * Gson model of a coordinate pair; the boxed Doubles stay null when lat or lng is missing from the
 * JSON.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lat")
    Double lat;

    @SerializedName("lng")
    Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
