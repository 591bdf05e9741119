package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly opening periods (days 0 = Sunday to 6, times "HHMM") and their text per weekday.
 */
public class OpeningHours {

    @SerializedName("periods")
    List<Period> periods = new ArrayList<>();

    @SerializedName("weekday_text")
    List<String> weekdayText = new ArrayList<>();

    public List<Period> getPeriods() {
        return periods;
    }

    public List<String> getWeekdayText() {
        return weekdayText;
    }
}
