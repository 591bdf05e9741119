package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Animation ids of the oldest screens, by the name each screen uses.
 */
public final class AnimationIds {
    private AnimationIds() {
    }

    public static final int shake = R.anim.shake;
}
