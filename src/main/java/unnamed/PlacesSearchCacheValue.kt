/*
 * Cached places search result: the searched location, its results, and the requested count
 * (default 20).
 */
package unnamed

data class PlacesSearchCacheValue(
        val location: GeoPoint,
        val placesList: PlacesResult,
        val selectedNumberOfPlaces: Int = 20
)
