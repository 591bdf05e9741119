package com.pridezo.base.location

import unnamed.GeoPoint
import unnamed.LastLocationProvider

/**
 * Reads the last location on every access and keeps only latitude and longitude.
 */
class CurrentLocationProvider {
    val currentLocation: GeoPoint
        get() {
            val l = LastLocationProvider.getCurrentLocation()
            return GeoPoint(l.latitude, l.longitude)
        }
}
