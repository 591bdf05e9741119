/*
 * Reads the last known location and returns only its latitude and longitude as a GeoPoint;
 * invoking the instance does the same.
 */
package com.pridezo.base.location

import unnamed.GeoPoint
import unnamed.LastLocationProvider

class CurrentLocationProvider {
    fun getCurrentLocation(): GeoPoint {
            val l = LastLocationProvider.getCurrentLocation()
            return GeoPoint(l.latitude, l.longitude)
        }

    operator fun invoke(): GeoPoint = getCurrentLocation()
}
