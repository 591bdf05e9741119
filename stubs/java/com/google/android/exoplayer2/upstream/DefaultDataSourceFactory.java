// Stand-in for ExoPlayer 2: see com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * The context and user agent are ignored here.
 */
public final class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
