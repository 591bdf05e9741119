package com.EvmeBex.WAMLibrary.Maps;

/**
 * The upgrade link of the map.
 */
public class UpgradeClickListener extends com.EvmeBex.WAMLibrary.UpgradeClickListener {

    public UpgradeClickListener(MapsV2 activity) {
        super(activity, "Map");
    }
}
