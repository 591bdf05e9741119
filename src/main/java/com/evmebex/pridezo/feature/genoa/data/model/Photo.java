package com.evmebex.pridezo.feature.genoa.data.model;

/**
 * An object representing a photo.
 */
public class Photo {

    String downloadUrl;

    /**
     * The no-argument constructor lets the parcel reader create a Photo and set downloadUrl
     * afterwards.
     */
    public Photo() { }

    public Photo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
