/*
 * Application base that sets up logging first. Unless AppInitializer.shouldSkip returns true, it
 * then initialises dependencies, Crashlytics and, for the lite package only, mobile ads. Which
 * build is running is read from the exact package name, and that choice also sets the analytics
 * tracker's app name. getTracker builds one Google Analytics tracker on first use and caches it in
 * trackers.
 */
package com.EvmeBex.WAMLibrary;

import android.app.Application;

import app.EvmeBex.WorldAroundMeLite.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import unnamed.AppInitializer;
import unnamed.AppLogger;
import unnamed.LogTree;

public class BaseApplication extends Application {
    /**
     * Only getTracker writes to this map, and only under APP_TRACKER.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    private void initAds() {
        if(isLiteBuild())
            MobileAds.initialize(this);
    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    private void initDependencies() {
        AppInitializer.init(this);
    }

    private void initLogging() {
        AppLogger.plant(new LogTree());
    }

    /**
     * Synchronized so that concurrent first calls build a single tracker. Settings: dry run is off
     * so hits are sent, local dispatch runs every 60 seconds, a session ends after 5*60 = 300
     * seconds, and the advertising ID is not collected.
     */
    public synchronized Tracker getTracker() {
        if (!trackers.containsKey(TrackerType.APP_TRACKER)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setDryRun(false);
            analytics.setLocalDispatchPeriod(60);
            Tracker tracker = analytics.newTracker(R.xml.global_tracker);
            // If the package matches neither name, no app name is set on the tracker.
            if(isLiteBuild())
                tracker.setAppName("World Around Me Lite");
            else if(isFullBuild())
                tracker.setAppName("World Around Me");
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
            tracker.setSessionTimeout(5*60);
            tracker.enableAdvertisingIdCollection(false);
            trackers.put(TrackerType.APP_TRACKER, tracker);
        }
        return trackers.get(TrackerType.APP_TRACKER);
    }

    protected boolean isLiteBuild()
    {
        // contentEquals is an exact, case-sensitive match, so a package with a suffix or a
        // different case counts as neither build.
        return getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite");
    }

    protected boolean isFullBuild()
    {
        return getPackageName().contentEquals("app.EvmeBex.WorldAroundMe");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is planted before the skip check, so it is in place even when the rest of
        // startup is skipped.
        initLogging();
        if (AppInitializer.shouldSkip(this)) {
            return;
        }
        initDependencies();
        initCrashlytics();
        initAds();
    }

    protected enum TrackerType {
        APP_TRACKER,

        GLOBAL_TRACKER,

        ECOMMERCE_TRACKER,
    }
}
