// Stand-in for GeoFire (geofire-android resolves but needs the unserved firebase-database): see
// GeoFire. A listener gets onKeyEntered for each key within the radius (great-circle distance),
// then onGeoQueryReady, on the main looper, unless removeAllListeners came first.
package com.firebase.geofire;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class GeoQuery {
    private static final double EARTH_RADIUS_KM = 6371.0088;

    private final DatabaseReference reference;
    private final GeoLocation center;
    private final double radius;
    private final List<GeoQueryEventListener> listeners = new ArrayList<>();

    GeoQuery(DatabaseReference reference, GeoLocation center, double radius) {
        this.reference = reference;
        this.center = center;
        this.radius = radius;
    }

    public void addGeoQueryEventListener(GeoQueryEventListener listener) {
        listeners.add(listener);
        // Reads the stored locations once, so, unlike GeoFire, whose query stays live, this stub
        // never reports keys that enter, move or exit after the first answer.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!listeners.contains(listener)) return;
                for (DataSnapshot child : snapshot.getChildren()) {
                    Object latitude = child.child("l/0").getValue();
                    Object longitude = child.child("l/1").getValue();
                    if (!(latitude instanceof Number) || !(longitude instanceof Number)) continue;
                    GeoLocation location = new GeoLocation(((Number) latitude).doubleValue(), ((Number) longitude).doubleValue());
                    if (distance(center, location) <= radius) listener.onKeyEntered(child.getKey(), location);
                }
                listener.onGeoQueryReady();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (listeners.contains(listener)) listener.onGeoQueryError(error);
            }
        });
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** Haversine distance in kilometres. */
    static double distance(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
