package com.EvmeBex.WAMLibrary;

/**
 * The upgrade link of the place details.
 */
public class DetailsUpgradeClickListener extends UpgradeClickListener {

    public DetailsUpgradeClickListener(PlaceDetails activity) {
        super(activity, "Details");
    }
}
