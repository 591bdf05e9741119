/*
 * Picks a location from every provider's last known fix. When that fix is too old or too coarse
 * and a listener is set, it also asks the best enabled provider for one fresh fix. That fix
 * reaches the listener through an inner one-shot listener, which unregisters itself after the
 * first fix, and cancel drops a request that is still pending. If location permission is missing,
 * a warning is logged and the best fix found before the failure is returned.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import unnamed.AppLogger;

/**
 * Finds the device's best last known location without Google Play services. When the best one is
 * older than wanted, one fresh fix is asked for and handed to the listener.
 */
public class LocationFinder {
    private final LocationManager locationManager;
    /**
     * Low accuracy lets getBestProvider settle on a coarse provider when the fresh fix is
     * requested.
     */
    private final Criteria criteria = new Criteria();
    private LocationListener listener;

    private final LocationListener singleUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only a non-null fix is passed on, and only to the listener set at the moment it
            // arrives.
            if (listener != null && location != null) {
                listener.onLocationChanged(location);
            }
            // Unregistering after the first callback makes each request deliver at most one fix.
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationFinder(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        criteria.setAccuracy(Criteria.ACCURACY_LOW);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * The most accurate last known fix newer than minTime, else the newest; null when there is none.
     */
    public Location getLastBestLocation(int minDistance, long minTime) {
        Location best = null;
        // With these start values, the first fix newer than minTime wins on accuracy, and any fix
        // at all is newer than Long.MIN_VALUE.
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                // Example with minTime 1000: fix A (time 2000, 50 m) and then fix B (time 3000, 20
                // m) give B, because among recent fixes the smaller accuracy radius wins.
                if (location.getTime() > minTime && location.getAccuracy() < bestAccuracy) {
                    best = location;
                    bestAccuracy = location.getAccuracy();
                    bestTime = location.getTime();
                } else if (bestTime < minTime && location.getTime() > bestTime) {
                    best = location;
                    bestTime = location.getTime();
                }
            }
            // Example with minDistance 100: a recent 30 m fix needs nothing more, while a recent
            // 150 m fix triggers a request. Stale fixes leave bestAccuracy at Float.MAX_VALUE, and
            // finding no fix at all leaves bestTime at Long.MIN_VALUE, so both cases also trigger
            // a request.
            if (listener != null && (bestTime < minTime || bestAccuracy > minDistance)) {
                String provider = locationManager.getBestProvider(criteria, true);
                // With enabledOnly true, getBestProvider returns null when no provider is on, and
                // then no fix is asked for.
                if (provider != null) {
                    // The main looper makes the fresh fix arrive on the main thread, even though
                    // this method can run on a background thread.
                    locationManager.requestSingleUpdate(provider, singleUpdateListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            AppLogger.warning("No location permission: %s", e.getMessage());
        }
        return best;
    }

    public void cancel() {
        // Drops a single-update request that has not delivered yet.
        locationManager.removeUpdates(singleUpdateListener);
    }
}
