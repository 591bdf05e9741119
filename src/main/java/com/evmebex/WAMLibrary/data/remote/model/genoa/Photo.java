/*
 * Image reference holding a single download URL string; Parceler needs the empty constructor.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import org.parceler.Parcel;

@Parcel
public class Photo {

    String downloadUrl;

    /**
     * Required empty constructor for Parceler
     */
    public Photo() {

    }

    public Photo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


}
