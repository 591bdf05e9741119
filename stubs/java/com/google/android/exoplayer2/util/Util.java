// Stand-in for ExoPlayer 2: see com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() {
    }

    /** "<applicationName> (Linux;Android <release>) ExoPlayerLib". */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
