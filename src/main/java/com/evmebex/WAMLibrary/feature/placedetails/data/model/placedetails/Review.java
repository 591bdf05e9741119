package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

/**
 * A Google review; time is in seconds since the epoch.
 */
public class Review {

    @SerializedName("author_name")
    String authorName;

    @SerializedName("text")
    String text;

    @SerializedName("time")
    long time;

    public String getAuthorName() {
        return authorName;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
