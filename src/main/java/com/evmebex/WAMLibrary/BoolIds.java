package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Bool ids of the oldest screens, by the name each screen uses.
 */
public final class BoolIds {
    private BoolIds() {
    }

    public static final int isTablet = R.bool.isTablet;
}
