package com.EvmeBex.WAMLibrary;

/**
 * The upgrade link of the place photos.
 */
public class PhotosUpgradeClickListener extends UpgradeClickListener {

    public PhotosUpgradeClickListener(PlacePhotos activity) {
        super(activity, "Photos");
    }
}
