/*
 * Builds a GeomagneticField for the current location's latitude and longitude, at altitude 0 and
 * the current system time, fetching a fresh location on each call.
 */
package com.evmebex.pridezo.feature.explore.presentation.list.sensor

import android.hardware.GeomagneticField
import com.pridezo.base.location.CurrentLocationProvider

class GeomagneticFieldProvider(private val getCurrentLocation: CurrentLocationProvider) {
    fun getGeomagneticField(): GeomagneticField {
        return getCurrentLocation.getCurrentLocation().let {
            GeomagneticField(
                it.latitude.toFloat(),
                it.longitude.toFloat(),
                0f,
                System.currentTimeMillis()
            )
        }
    }
}
