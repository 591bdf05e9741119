package unnamed

import com.pridezo.base.location.CurrentLocationProvider

/**
 * The deals partner key. The build holds the code's placeholder only.
 */
class GrouponApi(private val getCurrentLocation: CurrentLocationProvider) {
    fun getApiKey(): String = "YOUR_API_KEY"
}
