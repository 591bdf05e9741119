package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The analytics tracker's configuration of the oldest Application classes.
 */
public final class TrackerConfig {
    private TrackerConfig() {
    }

    public static final int global_tracker = R.xml.global_tracker;
}
