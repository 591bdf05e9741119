package unnamed

import com.pridezo.base.location.CurrentLocationProvider
import kotlinx.coroutines.withContext

/**
 * Is the current location inside an area where the free edition searches Mapbox?
 */
class MapboxAreaChecker(
    private val getCurrentLocation: CurrentLocationProvider,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) {
    suspend operator fun invoke(): Boolean {
        val location = getCurrentLocation()
        return withContext(appCoroutineDispatchers.io) {
            mapboxBounds.any { box -> box.contains(location) }
        }
    }
}
