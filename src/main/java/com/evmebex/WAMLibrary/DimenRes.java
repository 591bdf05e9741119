package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Dimension ids of the oldest screens, by the name each screen uses.
 */
public final class DimenRes {
    private DimenRes() {
    }

    /** The action bar height: appcompat's, the bar these screens now have. */
    public static final int abs__action_bar_default_height = R.dimen.abc_action_bar_default_height_material;
}
