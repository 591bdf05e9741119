/*
 * The place as Gson fills it from a details answer's "result" object: its name, contact fields,
 * rating, geometry, opening hours, and the types, photos and reviews lists. Scalar fields stay
 * null when their key is missing. The three lists start empty, so callers can test isEmpty()
 * without a null check unless the JSON sends an explicit null.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of a Google Places Details answer.
 */
public class Result {

    @SerializedName("name")
    String name;

    @SerializedName("formatted_phone_number")
    String formattedPhoneNumber;

    @SerializedName("formatted_address")
    String formattedAddress;

    @SerializedName("website")
    String website;

    @SerializedName("rating")
    Double rating;

    @SerializedName("geometry")
    Geometry geometry;

    @SerializedName("opening_hours")
    OpeningHours openingHours;

    /**
     * The presenter takes the first type as the place's category, and uses "" when this list is
     * empty.
     */
    @SerializedName("types")
    List<String> types = new ArrayList<>();

    @SerializedName("photos")
    List<Photo> photos = new ArrayList<>();

    @SerializedName("reviews")
    List<Review> reviews = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getWebsite() {
        return website;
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

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
