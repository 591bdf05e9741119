/*
 * Gives the map screen's banner the shared behaviour of hiding the upgrade link once an ad loads.
 */
package com.EvmeBex.WAMLibrary.Maps;

import android.widget.TextView;

import com.EvmeBex.WAMLibrary.AdVisibilityListener;

/**
 * The banner of the map.
 */
public class AdLoadListener extends AdVisibilityListener {

    public AdLoadListener(MapsV2 activity, TextView upgradeText) {
        super(activity, upgradeText);
    }
}
