package com.EvmeBex.WAMLibrary;

/**
 * The upgrade link of the place details.
 */
public class UpgradeClickListener2 extends UpgradeClickListener {

    public UpgradeClickListener2(PlaceDetails activity) {
        super(activity, "Details");
    }
}
