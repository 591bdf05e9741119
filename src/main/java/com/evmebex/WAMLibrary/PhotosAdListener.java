package com.EvmeBex.WAMLibrary;

import android.widget.TextView;

/**
 * The banner of the place photos.
 */
public class PhotosAdListener extends AdVisibilityListener {

    public PhotosAdListener(PlacePhotos activity, TextView upgradeText) {
        super(activity, upgradeText);
    }
}
