/*
 * Shared groundwork for places repositories: it chooses between cached and network results, maps
 * response variants to PlacesResult errors, and reports fetch sources and failures through the
 * EventLogger. A cached entry is reused only when it exists, lies under 50 metres away as measured
 * by distanceFormatter from its stored location, and the caller allows cache reads. Subclasses can
 * then use isCacheFresh to check that the entry holds a success covering the requested count.
 */
package unnamed

abstract class BasePlacesRepository(
    private val distanceFormatter: DistanceFormatter,
    private val analyst: EventLogger
) : PlacesRepository {

    /**
     * Only ServerError and UnknownError are reported to analytics, under the requestedSource event
     * name; a NetworkError is just logged and becomes NO_NETWORK.
     */
    protected suspend fun <T, E> GrouponPlacesResponse<T, E>.handleResponse(
        requestedSource: String,
        transform: suspend (T) -> PlacesResult
    ): PlacesResult =
        when (val response = this) {
            is GrouponPlacesResponse.Success -> transform(response.data)
            is GrouponPlacesResponse.NetworkError -> {
                AppLogger.error(response.throwable, "Network error " +
                        "occurred fetching places")
                PlacesResult.ErrorResult(ErrorType.NO_NETWORK)
            }

            is GrouponPlacesResponse.ServerError -> {
                AppLogger.debug("Server Error: ${response.statusMessage} " +
                        "${response.code}")
                reportError(requestedSource, response.code.toString())
                PlacesResult.ErrorResult(ErrorType.SERVER_ERROR)
            }

            is GrouponPlacesResponse.UnknownError -> {
                AppLogger.error(response.throwable, "Unknown error " +
                        "occurred fetching places")
                reportError(requestedSource, response.throwable.toString())
                PlacesResult.ErrorResult(ErrorType.UNKNOWN_ERROR)
            }
        }

    private fun isCacheUsable(cacheValue: PlacesSearchCacheValue?) =
        cacheValue != null && isWithinDistance(cacheValue.location)

    private fun reportError(event: String, cause: String) {
        analyst.logEvent(
            event,
            mapOf(
                "cause" to cause
            )
        )
    }

    /**
     * True only for a cached success whose stored count is at least the request, e.g. 20 cached
     * places serve a request for 10 but not one for 30.
     */
    protected fun isCacheFresh(
        cacheValue: PlacesSearchCacheValue,
        requestedNumberOfPlaces: Int,
    ) = cacheValue.placesList is PlacesResult.SuccessResult && requestedNumberOfPlaces <= cacheValue.selectedNumberOfPlaces


    /**
     * With forceCache false the network is always used; only the cache path logs a fetch_places
     * event here, so any network source event comes from the caller.
     */
    protected suspend fun loadDataFromCacheOrNetwork(
        forceCache: Boolean = true,
        cacheValue: PlacesSearchCacheValue?,
        fetchCache: suspend () -> PlacesResult,
        fetchNetwork: suspend () -> PlacesResult
    ) = if (isCacheUsable(cacheValue) && forceCache) {
        AppLogger.debug("Reading from cache")
        logFetchSource(FETCH_CACHE)
        fetchCache()
    } else {
        AppLogger.debug("Fetching from network")
        fetchNetwork()
    }

    protected fun logFetchSource(source: String) {
        analyst.logEvent(
            FETCH_PLACES,
            mapOf(FETCH_SOURCE to source)
        )
    }

    protected fun isWithinDistance(location: GeoPoint): Boolean {
        val diff = distanceFormatter.getDistanceInMetres(
            location.latitude,
            location.longitude
        )
        AppLogger.debug("Difference from similar cached response " +
                "location $diff")
        // Strict comparison: a location exactly 50 metres away counts as outside the cache radius.
        return diff < THRESHOLD_RADIUS_METRES
    }

    companion object {
        const val FETCH_PLACES = "fetch_places"
        const val FETCH_SOURCE = "source"
        const val FETCH_CACHE = "cache"
        const val THRESHOLD_RADIUS_METRES = 50
    }
}
