/*
 * Gson model of a search answer's top-level fields, each filled from the JSON name in its
 * SerializedName annotation.
 */
package com.EvmeBex.WAMLibrary.data.api.model.explore;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Google Places nearby or text search answer.
 */
public class GPlacesResponse {

    @SerializedName("status")
    String status;

    @SerializedName("next_page_token")
    String nextPageToken;

    /**
     * A missing results key leaves this empty list in place of null.
     */
    @SerializedName("results")
    List<Result> results = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Result> getResults() {
        return results;
    }
}
