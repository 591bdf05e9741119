package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Integer ids of the oldest screens, by the name each screen uses.
 */
public final class IntegerIds {
    private IntegerIds() {
    }

    public static final int radarMarginTop = R.integer.radarMarginTop;
}
