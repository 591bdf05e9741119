// Stand-in for the com.velrora AR SDK (no registry serves it): a latitude, longitude, altitude
// and accuracy.
package com.velrora.sdk.jni;

import android.location.Location;

public class LLACoordinate {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final double accuracy;

    public LLACoordinate(double latitude, double longitude, double altitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * Great-circle distance in metres.
     */
    public double distanceTo(LLACoordinate other) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }
}
