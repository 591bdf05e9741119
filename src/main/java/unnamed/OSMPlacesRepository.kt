/*
 * Finds places for a category, first trying an in-memory cache keyed by query, distance sorting,
 * radius and language, then falling back to the data service through the base class's
 * cache-or-network helper. The network path builds a bounding box around the current location,
 * maps the category to an OSM query, maps the handled response to domain places and caches them
 * under the same key.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider
import kotlin.math.roundToInt

class OsmPlacesRepository(
    private val osmPlacesService: DataService,
    private val osmPlacesDomainMapper: OsmPlacesDomainMapper,
    private val osmPlaceCategoryMapper: PlaceCategoryMapper,
    private val getCurrentLocation: CurrentLocationProvider,
    private val getDeviceLocale: LanguageProvider,
    private val getSearchRadiusSortingParams: RadiusPreferences,
    private val getNumberOfPlacesPref: GetNumberOfPlacesPref,
    private val boundingBoxCalculator: BoundingBoxCalculator,
    private val placesListMemoryCache: LazyCacheHolder<Action, PlacesSearchCacheValue>,
    distanceFormatter: DistanceFormatter,
    analyst: EventLogger
) : BasePlacesRepository(distanceFormatter, analyst) {

    /**
     * Only category queries are served; every other query type yields an invalid-request error
     * without touching cache or network.
     */
    override suspend fun getPlaces(query: SearchQuery): PlacesResult {
        return when (query) {
            is SearchQuery.CategoryQuery -> getPlacesForCategory(category = query.category)
            else -> PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
        }
    }

    private suspend fun getPlacesForCategory(category: PlaceCategory): PlacesResult {
        val radius = getSearchRadiusSortingParams.getRadius()
        val language = getDeviceLocale.getLanguage()
        // Radius and language are part of the key, so changing either misses the cache; the
        // number-of-places preference is not in the key.
        val action = Action(
            query = SearchQuery.CategoryQuery(category),
            sortingOption = SORT_BY_DISTANCE,
            radius = radius,
            language = language,
        )
        val cachedValue = placesListMemoryCache.cache.getIfPresent(action)
        val placesLoadMode = getNumberOfPlacesPref.getNumberOfPlaces()
        // On the network path the radius is widened by 1.3 and rounded, so 1000 becomes 1300; with
        // no radius the box uses 1600.
        return loadDataFromCacheOrNetwork(
            cacheValue = cachedValue,
            fetchCache = { cachedValue!!.placesList },
            fetchNetwork = {
                val latLong = getCurrentLocation.getCurrentLocation()
                val osmRadius = radius?.toDouble()?.toInt()?.let { (it * 1.3).roundToInt() }
                val effectiveRadius = osmRadius ?: 1600
                val boundingBox = boundingBoxCalculator.calculate(latLong, effectiveRadius)

                val osmQuery = osmPlaceCategoryMapper.toOsmQuery(category)
                val response = if (osmQuery.startsWith('[')) {
                    // A mapped query that starts with '[' is sent as the value parameter; any
                    // other is sent as the key.
                    osmPlacesService.searchPlaces(
                        lang = language,
                        value = osmQuery,
                        loadMode = placesLoadMode,
                        boundingBox = boundingBox.toParamString()
                    )
                } else {
                    osmPlacesService.searchPlaces(
                        lang = language,
                        key = osmQuery,
                        loadMode = placesLoadMode,
                        boundingBox = boundingBox.toParamString()
                    )
                }
                response.handleResponse(INVALID_OSM_RESPONSE_KEY) {
                    val places = osmPlacesDomainMapper(it)
                    // The entry keeps the location and load mode used for this fetch alongside the
                    // places.
                    placesListMemoryCache.cache.put(
                        action,
                        PlacesSearchCacheValue(
                            location = latLong,
                            placesList = places,
                            selectedNumberOfPlaces = placesLoadMode,
                        ),
                    )
                    // Logging happens only after a response passes handling and is cached.
                    logFetchSource(FETCH_SOURCE_OSM)
                    places
                }
            },
        )
    }

    companion object {
        private const val SORT_BY_DISTANCE = "distance"
        private const val INVALID_OSM_RESPONSE_KEY = "osm_api_error"
        private const val FETCH_SOURCE_OSM = "osm"
    }
}
