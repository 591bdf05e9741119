// Stand-in for Google Analytics v4 (play-services-analytics is not served, and the service is shut
// down): a tracker that logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String appName;

    Tracker() {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setSessionTimeout(long seconds) {
    }

    public void send(Map<String, String> hit) {
        Log.d("Analytics", appName + " " + hit);
    }
}
