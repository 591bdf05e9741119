/*
 * Gson model of one place in a search answer. Its coordinates come through the Geometry and
 * Location models shared with place details, and its hours through OpeningHours.
 */
package com.EvmeBex.WAMLibrary.data.api.model.explore;

import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Geometry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A place of a Google Places search answer.
 */
public class Result {

    /**
     * The same value PlacesResponseListener stores in the list's referenceIds.
     */
    @SerializedName("place_id")
    String placeId;

    @SerializedName("name")
    String name;

    @SerializedName("vicinity")
    String vicinity;

    /**
     * Boxed Double, so a place without a rating gives null rather than 0.
     */
    @SerializedName("rating")
    Double rating;

    @SerializedName("geometry")
    Geometry geometry;

    @SerializedName("opening_hours")
    OpeningHours openingHours;

    /**
     * Stays an empty list when the answer has no types key.
     */
    @SerializedName("types")
    List<String> types = new ArrayList<>();

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public Double getRating() {
        return rating;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public List<String> getTypes() {
        return types;
    }
}
