/*
 * Answers deal searches with places, either from an in-memory cache or by fetching deals from one
 * of two services chosen by country code. getPlaces accepts only deal queries.
 * getPlacesForCategory builds a cache key from the deal, a fixed distance sort, the radius and the
 * device language, then gives loadDataFromCacheOrNetwork a cached branch and a network branch. A
 * successful network response is mapped to places and stored under that key with the location and
 * requested count.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider

class GrouponRepositoryImpl(
  private val grouponServiceInternational: GrouponInternationalService,
  private val grouponServiceUS: GrouponUsService,
  private val grouponPlacesDomainMapper: GrouponPlacesMapper,
  private val grouponPlacesCategoryMapper: GrouponCategoryMapper,
  private val getGrouponRadiusInKm: GrouponRadiusProvider,
  private val getNumberOfPlacesPref: GetNumberOfPlacesPref,
  private val getCurrentLocation: CurrentLocationProvider,
  private val getDeviceLocale: LanguageProvider,
  private val getGrouponApi: GrouponApi,
  private val getGrouponCountryCode: CurrentCategoryResolver,
  private val placesListMemoryCache: LazyCacheHolder<Action, PlacesSearchCacheValue>,
  distanceFormatter: DistanceFormatter,
  analyst: EventLogger,

  ) : BasePlacesRepository(distanceFormatter, analyst) {

  /**
   * Any query other than a deal query returns an invalid-request error without touching cache or
   * network.
   */
  override suspend fun getPlaces(query: SearchQuery): PlacesResult {
    return when (query) {
      is SearchQuery.DealQuery -> getPlacesForCategory(query.deal)
      else -> PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
    }
  }

  private suspend fun getPlacesForCategory(deal: DealType): PlacesResult {
    val radiusKm = getGrouponRadiusInKm.getRadiusInKm()
    val localLang = getDeviceLocale.getLanguage()
    val numberOfPlaces =  getNumberOfPlacesPref.getNumberOfPlaces()

    // Location is not part of the key; the stored value carries it instead.
    val key = Action(
      query = SearchQuery.DealQuery(deal = deal),
      sortingOption = "distance",
      radius = radiusKm.toString(),
      language = localLang
    )
    val cache = placesListMemoryCache.cache.getIfPresent(key)

    return loadDataFromCacheOrNetwork(
      cache != null && isCacheFresh(cache, numberOfPlaces),
      cache,
      {
        // Runs only after the null and freshness check passed, so cache is non-null here. The list
        // is cut to the current count, e.g. 20 cached places with a preference of 10 gives 10.
        with(cache!!.placesList as PlacesResult.SuccessResult) {
          this.copy(places = this.places.take(numberOfPlaces))
        }
      }
    ) {
      val geoLocation = getCurrentLocation.getCurrentLocation()
      val category = grouponPlacesCategoryMapper.toCategory(deal).name
      val currentCountry = getGrouponCountryCode.resolveCategoryName()

      // With no resolved country code the block returns an invalid-request error before any
      // request is made.
      currentCountry ?: return@loadDataFromCacheOrNetwork PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)

      val apiKey = getGrouponApi.getApiKey()
      val result = when {
          // Only the exact code "US" goes to the US service, which takes no country code; every
          // other code goes to the international service.
          currentCountry != "US" -> {
            grouponServiceInternational.fetchDeals(
              apiKey = apiKey,
              countryCode = currentCountry,
              latC = geoLocation.latitude,
              longC = geoLocation.longitude,
              maxResults = numberOfPlaces,
              category = category,
              radius = radiusKm
            )
          }
          else -> {
            grouponServiceUS.fetchDeals(
              apiKey = apiKey,
              latC = geoLocation.latitude,
              longC = geoLocation.longitude,
              maxResults = numberOfPlaces,
              category = category,
              radius = radiusKm
            )
          }
      }.handleResponse("groupon_api_error"){ grouponResponse ->
           grouponPlacesDomainMapper.mapResponse(grouponResponse, deal).also {
             // The cache is written only inside the success handler, with the count used for this
             // request.
             placesListMemoryCache.cache.put(key, PlacesSearchCacheValue(geoLocation, it, numberOfPlaces))
             logFetchSource("groupon")
           }
      }
      return@loadDataFromCacheOrNetwork result
    }

  }

}
