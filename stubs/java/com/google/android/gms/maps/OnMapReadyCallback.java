// Stand-in for play-services-maps' OnMapReadyCallback (the served maps need Google Play services, which
// Robolectric lacks).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
