// Stand-in for GeoFire (geofire-android resolves but needs the unserved firebase-database): see GeoFire.
package com.firebase.geofire;

public final class GeoLocation {
    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
