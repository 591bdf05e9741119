package com.EvmeBex.WAMLibrary;

import android.widget.TextView;

/**
 * The banner of the place details.
 */
public class DetailsAdListener extends AdVisibilityListener {

    public DetailsAdListener(PlaceDetails activity, TextView upgradeText) {
        super(activity, upgradeText);
    }
}
