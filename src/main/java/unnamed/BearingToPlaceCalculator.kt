package unnamed

import android.location.Location
import com.pridezo.base.location.CurrentLocationProvider

/**
 * Bearing from the current location to a place, in degrees east of true north (-180..180).
 */
class BearingToPlaceCalculator(private val getCurrentLocation: CurrentLocationProvider) {
    operator fun invoke(location: GeoPoint): Float {
        val here = getCurrentLocation.getCurrentLocation()
        val result = FloatArray(2)
        Location.distanceBetween(here.latitude, here.longitude, location.latitude, location.longitude, result)
        return result[1]
    }
}
