/*
 * Gson model for opening-hours JSON: open_now maps to openNow and weekday_text maps to
 * weekdayText. @Keep stops shrinking from removing or renaming these members.
 */
package com.EvmeBex.WAMLibrary.data.api.model.explore;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OpeningHours {

    /**
     * This is a boxed Boolean, so a missing open_now stays null instead of becoming false.
     */
    @SerializedName("open_now")
    @Expose
    Boolean openNow;

    /**
     * Holds an empty list when the key is absent.
     */
    @SerializedName("weekday_text")
    @Expose
    List<Object> weekdayText = new ArrayList<>();

    public Boolean getOpenNow() {
        return openNow;
    }

    public List<Object> getWeekdayText() {
        return weekdayText;
    }

    public void setOpenNow(Boolean openNow) {
        this.openNow = openNow;
    }

    public void setWeekdayText(List<Object> weekdayText) {
        this.weekdayText = weekdayText;
    }
}
