/*
 * Searches Mapbox for a category's keyword around the device and keeps each answer in a memory
 * cache under the search's Action key. getPlaces resolves the keyword, radius and language, builds
 * the key from them, and hands the cached entry and a network fetch to loadDataFromCacheOrNetwork.
 * The fetch reads the location, searches inside a box around it, and caches the mapped places
 * before returning them.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider
import kotlin.math.roundToInt

/**
 * Mapbox places: a category is searched by its keyword near the current location, inside the
 * box of the radius preference (1600 m when none is set).
 */
class MapboxDataSource(
    private val mapBoxPlacesService: MapBoxPlacesService,
    private val mapBoxPlacesMapper: MapBoxPlacesMapper,
    private val mapBoxPlaceCategoryMapper: MapBoxPlaceCategoryMapper,
    private val getCurrentLocation: CurrentLocationProvider,
    private val getDeviceLocale: LanguageProvider,
    private val getSearchRadiusSortingParams: RadiusPreferences,
    private val boundingBoxCalculator: BoundingBoxCalculator,
    private val placesListMemoryCache: LazyCacheHolder<Action, PlacesSearchCacheValue>,
    distanceFormatter: DistanceFormatter,
    analyst: EventLogger
) : BasePlacesRepository(distanceFormatter, analyst) {

    override suspend fun getPlaces(query: SearchQuery): PlacesResult {
        // Only a CategoryQuery can give a keyword. Keyword and deal queries, and categories the
        // mapper has no keyword for, leave it null or empty and end in INVALID_REQUEST.
        val keyword = (query as? SearchQuery.CategoryQuery)?.let { mapBoxPlaceCategoryMapper.keywordFor(it.category) }
        if (keyword.isNullOrEmpty()) return PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
        val radius = getSearchRadiusSortingParams.getRadius()
        val language = getDeviceLocale.getLanguage()
        // The sort part of the key is always "distance", whatever radius mode is set.
        val action = Action(query, SORT_BY_DISTANCE, radius, language)
        val cachedValue = placesListMemoryCache.cache.getIfPresent(action)
        // No forceCache is passed, so that parameter's default applies. In the fetch, the box side
        // is the radius preference times 1.3, rounded: 1000 gives 1300 and 1234 gives 1604; with
        // no preference it is 1600. The proximity is sent as longitude,latitude.
        return loadDataFromCacheOrNetwork(
            cacheValue = cachedValue,
            fetchCache = { cachedValue!!.placesList },
            fetchNetwork = {
                val here = getCurrentLocation.getCurrentLocation()
                val boxRadius = radius?.toDouble()?.let { (it * 1.3).roundToInt() } ?: 1600
                val box = boundingBoxCalculator.calculate(here, boxRadius)
                mapBoxPlacesService.searchPlaces(
                    keyword, "${here.longitude},${here.latitude}", box.toParamString(), MAX_RESULTS, language
                ).handleResponse(MAPBOX_API_ERROR) {
                    // The mapped result is cached with the location it was fetched at and the
                    // fixed limit, so a later lookup with the same Action finds it.
                    val places = mapBoxPlacesMapper(it)
                    placesListMemoryCache.cache.put(action, PlacesSearchCacheValue(here, places, MAX_RESULTS))
                    logFetchSource(FETCH_SOURCE_MAPBOX)
                    places
                }
            }
        )
    }

    companion object {
        private const val SORT_BY_DISTANCE = "distance"
        /**
         * This is the result limit sent to Mapbox and recorded in each cache entry; this source
         * never reads the number-of-places preference.
         */
        private const val MAX_RESULTS = 10
        private const val MAPBOX_API_ERROR = "mapbox_api_error"
        private const val FETCH_SOURCE_MAPBOX = "mapbox"
    }
}
