package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

/**
 * A Google Places Details answer: its status and the place.
 */
public class PlaceDetails {

    @SerializedName("status")
    String status;

    @SerializedName("result")
    Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }
}
