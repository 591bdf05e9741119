package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

/**
 * Holds a photo's download URL; the field is package-private so the same-package Parcel wrapper
 * sets it directly.
 */
public class Photo {

    String downloadUrl;

    public Photo() {}

    public String getDownloadUrl() { return downloadUrl; }

    public Photo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
