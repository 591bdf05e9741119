// Stand-in for ExoPlayer 2 (the served versions, 2.19 and up, no longer have ExoPlayerFactory,
// ExtractorMediaSource or the nested load event classes the code calls). A video renderer is a
// device: SimpleExoPlayer here decodes and shows nothing; on prepare it tells its analytics
// listeners that the load of the source started, on the main looper as ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
