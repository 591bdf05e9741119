/*
 * Reads the current location, then scans the boxes from getBounds() on the io dispatcher.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider
import kotlinx.coroutines.withContext

class LocationInHereAreaChecker(
    private val getCurrentLocation: CurrentLocationProvider,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) {

    suspend operator fun invoke(): Boolean {
        val location = getCurrentLocation()
        return withContext(appCoroutineDispatchers.io) {
            // True only when no box contains the location, so an empty box list also gives true.
            getBounds().none { box -> box.contains(location) }
        }
    }
}
