/*
 * Holds one photo's download URL; the field is package-private so that Photo$$Parcelable can set
 * it directly.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import org.parceler.Parcel;

/**
 * An object representing a photo.
 */
@Parcel
public class Photo {

    String downloadUrl;

    public Photo() { }

    public Photo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
