/*
 * Answers category searches with HERE's browse call, and reuses an in-memory list when the cache
 * holds a fresh one for the same request. The query, radius and language form the cache key. After
 * a network fetch, the places are mapped, cached and the fetch source is logged.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider

/**
 * HERE places: a category is browsed by its HERE category ids around the current location,
 * within the radius preference when one is set.
 */
class ScreenViewModel(
    private val hereApi: HeritageApi,
    private val herePlacesMapper: HeritageDatabase,
    private val hereCategoryMapper: HerePlaceCategoryMapper,
    private val getCurrentLocation: CurrentLocationProvider,
    private val getDeviceLocale: LanguageProvider,
    private val getNumberOfPlacesPref: GetNumberOfPlacesPref,
    private val getSearchRadiusSortingParams: RadiusPreferences,
    private val placesListMemoryCache: LazyCacheHolder<Action, PlacesSearchCacheValue>,
    distanceFormatter: DistanceFormatter,
    analyst: EventLogger
) : BasePlacesRepository(distanceFormatter, analyst) {

    override suspend fun getPlaces(query: SearchQuery): PlacesResult {
        val categoryIds = (query as? SearchQuery.CategoryQuery)?.let { hereCategoryMapper.getCategoryId(it.category) }
        // A query that is not a category query, or a category with no HERE ids, fails as
        // INVALID_REQUEST before any location or network work.
        if (categoryIds.isNullOrEmpty()) return PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
        val radius = getSearchRadiusSortingParams.getRadius()
        val language = getDeviceLocale.getLanguage()
        val numberOfPlaces = getNumberOfPlacesPref.getNumberOfPlaces()
        // The place count is not part of the key; instead it is checked against the cached entry
        // by isCacheFresh.
        val action = Action(query, SORT_BY_DISTANCE, radius, language)
        val cachedValue = placesListMemoryCache.cache.getIfPresent(action)
        // In the network branch the radius is truncated to an integer for the area: a radius of
        // 2500.7 at 51.5,-0.12 gives circle:51.5,-0.12;r=2500. With no radius, the area is null.
        return loadDataFromCacheOrNetwork(
            forceCache = cachedValue != null && isCacheFresh(cachedValue, numberOfPlaces),
            cacheValue = cachedValue,
            fetchCache = { cachedValue!!.placesList },
            fetchNetwork = {
                val here = getCurrentLocation.getCurrentLocation()
                val at = "${here.latitude},${here.longitude}"
                val area = radius?.let { "circle:$at;r=${it.toDouble().toInt()}" }
                hereApi.browse(at, area, categoryIds, numberOfPlaces, language).handleResponse(HERE_API_ERROR) {
                    val places = herePlacesMapper(it)
                    // The entry keeps the location of this fetch and the requested count beside
                    // the places.
                    placesListMemoryCache.cache.put(action, PlacesSearchCacheValue(here, places, numberOfPlaces))
                    logFetchSource(FETCH_SOURCE_HERE)
                    places
                }
            }
        )
    }

    companion object {
        private const val SORT_BY_DISTANCE = "distance"
        private const val HERE_API_ERROR = "here_api_error"
        private const val FETCH_SOURCE_HERE = "here"
    }
}
