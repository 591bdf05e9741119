// Stand-in for play-services-maps' CameraUpdateFactory (the served maps need Google Play services, which
// Robolectric lacks): camera moves to a point and zoom, or to fit bounds in a given size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(position -> new CameraPosition(latLng, zoom, position.tilt, position.bearing));
    }

    /** Centres the bounds and takes the largest zoom that shows them in width x height less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double west = CameraUpdate.worldX(bounds.southwest.longitude);
        double east = CameraUpdate.worldX(bounds.northeast.longitude);
        double north = CameraUpdate.worldY(bounds.northeast.latitude);
        double south = CameraUpdate.worldY(bounds.southwest.latitude);
        LatLng centre = new LatLng(CameraUpdate.latitudeAt((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        double fit = Math.min(Math.max(1, width - 2 * padding) / (east - west),
                Math.max(1, height - 2 * padding) / (south - north)) / 256.0;
        float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(fit) / Math.log(2)));
        return new CameraUpdate(position -> new CameraPosition(centre, zoom, 0f, 0f));
    }
}
