package unnamed

/**
 * Searches places for a query through the source DataSourceSelector picks for it.
 */
class PlacesListUseCase(private val selectDataSource: DataSourceSelector) {
    suspend fun execute(query: SearchQuery): PlacesResult = selectDataSource(query).getPlaces(query)
}
