/*
 * Answers category and keyword searches from Google Places, with a memory cache keyed by query,
 * radius mode, radius and language. A cache entry holds the whole mapped result and the count it
 * was fetched for. isCacheFresh decides from that count whether the cache is forced, and both
 * paths trim to the current number-of-places preference.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider

/**
 * Google Places: a category is a nearby search of that place type, a keyword a text search, both
 * by distance or, when a radius preference is set, by prominence within it.
 */
class PlacesRepositoryImpl(
    private val placesService: PlacesService,
    private val placesResultDomainMapper: PlacesResultDomainMapper,
    private val getSearchRadiusSortingParams: RadiusPreferences,
    private val getNumberOfPlacesPref: GetNumberOfPlacesPref,
    private val getCurrentLocation: CurrentLocationProvider,
    private val getDeviceLocale: LanguageProvider,
    private val placesListMemoryCache: LazyCacheHolder<Action, PlacesSearchCacheValue>,
    distanceFormatter: DistanceFormatter,
    analyst: EventLogger
) : BasePlacesRepository(distanceFormatter, analyst) {

    override suspend fun getPlaces(query: SearchQuery): PlacesResult {
        // Deal queries are rejected before any preference or the cache is read.
        if (query is SearchQuery.DealQuery) return PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
        val radius = getSearchRadiusSortingParams.getRadius()
        val language = getDeviceLocale.getLanguage()
        val numberOfPlaces = getNumberOfPlacesPref.getNumberOfPlaces()
        // The result count is not part of the key, so changing only that preference hits the same
        // entry. fetchCache then trims it; for example, 20 cached places with a preference of 10
        // gives the first 10.
        val action = Action(query, getSearchRadiusSortingParams.getRadiusMode(), radius, language)
        val cachedValue = placesListMemoryCache.cache.getIfPresent(action)
        // In the fetch, the location is sent as latitude,longitude, the reverse of the Mapbox
        // order. The DealQuery branch keeps the when expression exhaustive and returns from the
        // fetch lambda.
        return loadDataFromCacheOrNetwork(
            forceCache = cachedValue != null && isCacheFresh(cachedValue, numberOfPlaces),
            cacheValue = cachedValue,
            fetchCache = { cachedValue!!.placesList.take(numberOfPlaces) },
            fetchNetwork = {
                val here = getCurrentLocation.getCurrentLocation()
                val location = "${here.latitude},${here.longitude}"
                val response = when (query) {
                    is SearchQuery.CategoryQuery -> placesService.getNearbyPlaces(
                        location, radius, getSearchRadiusSortingParams.getRadiusMode(), query.category.key, language
                    )
                    is SearchQuery.KeywordQuery -> placesService.searchPlaces(query.keyword, location, radius, language)
                    is SearchQuery.DealQuery -> return@loadDataFromCacheOrNetwork PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
                }
                response.handleResponse(GOOGLE_API_ERROR) {
                    val places = placesResultDomainMapper(it)
                    // The untrimmed result is cached, so a later, larger preference can still be
                    // served from it when isCacheFresh allows.
                    placesListMemoryCache.cache.put(action, PlacesSearchCacheValue(here, places, numberOfPlaces))
                    logFetchSource(FETCH_SOURCE_GOOGLE)
                    places.take(numberOfPlaces)
                }
            }
        )
    }

    /**
     * Only a SuccessResult is trimmed; any other result passes through unchanged.
     */
    private fun PlacesResult.take(numberOfPlaces: Int) =
        if (this is PlacesResult.SuccessResult) copy(places = places.take(numberOfPlaces)) else this

    companion object {
        private const val GOOGLE_API_ERROR = "google_places_api_error"
        private const val FETCH_SOURCE_GOOGLE = "google"
    }
}
