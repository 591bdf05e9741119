/*
 * Pairs an Open with a Close, as Gson reads them from the "open" and "close" JSON keys.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import com.google.gson.annotations.SerializedName;

public class Period {

    @SerializedName("open")
    Open open;

    @SerializedName("close")
    Close close;

    public Open getOpen() {
        return open;
    }

    public Close getClose() {
        return close;
    }
}
