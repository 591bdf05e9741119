// Stand-in for ExoPlayer 2: see com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * LoadEventInfo holds only the Uri here, and MediaLoadData holds nothing.
 */
public interface MediaSourceEventListener {

    final class LoadEventInfo {
        public final Uri uri;

        public LoadEventInfo(Uri uri) {
            this.uri = uri;
        }
    }

    final class MediaLoadData {
    }
}
