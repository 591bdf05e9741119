package com.EvmeBex.WAMLibrary.Application;

import com.EvmeBex.WAMLibrary.BaseApplication;
import com.EvmeBex.WAMLibrary.TrackerConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import unnamed.AppInitializer;

public class WamLibraryApplication extends BaseApplication{

    HashMap<TrackerType,Tracker> trackers=new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);

    }

    /**
     * Synchronized so concurrent first calls create a single tracker; every later call returns
     * that same cached instance.
     */
    public synchronized Tracker getAppTracker(){
        if(!trackers.containsKey(TrackerType.APP_TRACKER)){
            Tracker tracker= GoogleAnalytics.getInstance(this).newTracker(TrackerConfig.global_tracker);
            // Set once at creation, so the cached tracker keeps advertising-ID collection on.
            tracker.enableAdvertisingIdCollection(true);
            trackers.put(TrackerType.APP_TRACKER,tracker);
        }

        return trackers.get(TrackerType.APP_TRACKER);
    }
}
