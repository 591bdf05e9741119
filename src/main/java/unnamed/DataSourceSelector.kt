/*
 * Picks which repository from the injected set answers a search query. Deal queries always go to
 * GrouponRepositoryImpl. Other queries use PlacesRepositoryImpl outside the lite edition. In the
 * lite edition, two location area checks and the query's category pick a source, tried in a fixed
 * order. Each branch takes the first set member of the wanted class, so if the set lacks that
 * class, first() throws NoSuchElementException.
 */
package unnamed

class DataSourceSelector(
    private val repos: Set<@JvmSuppressWildcards PlacesRepository>,
    private val getAppType: EditionResolver,
    private val isLocationInHereArea: LocationInHereAreaChecker,
    private val isLocationInMapboxArea: MapboxAreaChecker,
) {
	private fun isTransportStop(query: SearchQuery) =
		query is SearchQuery.CategoryQuery && (query.category == PlaceCategory.BUS_STATION || query.category == PlaceCategory.TRAIN_STATION || query.category == PlaceCategory.SUBWAY_STATION || query.category == PlaceCategory.TAXI_STAND || query.category == PlaceCategory.ATM)

	private fun isReligiousPlace(query: SearchQuery) =
		query is SearchQuery.CategoryQuery && (query.category == PlaceCategory.CHURCH || query.category == PlaceCategory.MOSQUE || query.category == PlaceCategory.SYNAGOGUE || query.category == PlaceCategory.HINDU_TEMPLE || query.category == PlaceCategory.SUBWAY_STATION)

	internal suspend operator fun invoke(query: SearchQuery): PlacesRepository {
		return if (query is SearchQuery.DealQuery) {
			repos.filterIsInstance(GrouponRepositoryImpl::class.java).first()
		} else {
			// Only the lite edition looks at location; the area checks run in this order and the
			// first true one decides.
			if (getAppType.edition == AppType.LITE) {
				if (isLocationInHereArea.invoke()) {
					repos.filterIsInstance(ScreenViewModel::class.java).first()
				} else if (isLocationInMapboxArea.invoke() && !isTransportStop(query)) {
					repos.filterIsInstance(MapboxDataSource::class.java).first()
				} else if (isReligiousPlace(query)) {
					repos.filterIsInstance(PlacesRepositoryImpl::class.java).first()
				} else {
					// Keyword queries, and categories matched by neither helper, outside both
					// areas end up here.
					repos.filterIsInstance(OsmPlacesRepository::class.java).first()
				}
			} else {
				repos.filterIsInstance(PlacesRepositoryImpl::class.java).first()
			}
		}
	}
}
