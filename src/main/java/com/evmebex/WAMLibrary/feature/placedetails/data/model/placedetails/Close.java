/*
 * Gson model of a closing time in a place's opening hours: a day number and a time string, each
 * null when absent.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

public class Close {

    @SerializedName("day")
    Integer day;

    @SerializedName("time")
    String time;

    public Integer getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }
}
