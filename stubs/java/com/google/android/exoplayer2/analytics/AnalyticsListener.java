// Stand-in for ExoPlayer 2: see com.google.android.exoplayer2.ExoPlayerFactory.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

/**
 * Unlike ExoPlayer's, only onLoadStarted exists and EventTime holds only realtimeMs.
 */
public interface AnalyticsListener {

    final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    default void onLoadStarted(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo,
                               MediaSourceEventListener.MediaLoadData mediaLoadData) {
    }
}
