// Stand-in for GeoFire (geofire-android resolves but needs the unserved firebase-database): it
// reads the locations GeoFire keeps under its reference (<key>/l = [latitude, longitude]) from
// the firebase-database stand-in.
package com.firebase.geofire;

import com.google.firebase.database.DatabaseReference;

public class GeoFire {
    private final DatabaseReference databaseReference;

    public GeoFire(DatabaseReference databaseReference) {
        this.databaseReference = databaseReference;
    }

    /** The keys whose location lies within radius kilometres of center. */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(databaseReference, center, radius);
    }
}
