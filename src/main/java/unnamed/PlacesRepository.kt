package unnamed

/**
 * A places source. DataSourceSelector picks one per search.
 */
interface PlacesRepository {
    suspend fun getPlaces(query: SearchQuery): PlacesResult
}
