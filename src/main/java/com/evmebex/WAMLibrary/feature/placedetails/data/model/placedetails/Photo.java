/*
 * A place photo as Gson reads it: the reference string and its HTML attributions. The attributions
 * list starts empty, so a missing key leaves an empty list rather than null.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Photo {

    @SerializedName("photo_reference")
    String photoReference;

    @SerializedName("html_attributions")
    List<String> htmlAttributions = new ArrayList<>();

    public String getPhotoReference() {
        return photoReference;
    }

    public List<String> getHtmlAttributions() {
        return htmlAttributions;
    }
}
