// Stand-in for ExoPlayer 2: see ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike ExoPlayer, nothing is loaded, decoded or played: prepare only posts one onLoadStarted per
 * listener to the main looper, skipped once release has run.
 */
public class SimpleExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /** Starts loading the source: the listeners hear onLoadStarted once this call has returned. */
    public void prepare(ExtractorMediaSource mediaSource) {
        handler.post(() -> {
            if (released) return;
            AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
            MediaSourceEventListener.LoadEventInfo loadEventInfo = new MediaSourceEventListener.LoadEventInfo(mediaSource.getUri());
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onLoadStarted(eventTime, loadEventInfo, new MediaSourceEventListener.MediaLoadData());
            }
        });
    }

    public void release() {
        released = true;
        analyticsListeners.clear();
    }
}
