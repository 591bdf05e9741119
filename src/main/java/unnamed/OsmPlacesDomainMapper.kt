/*
 * Converts raw OSM place records into a PlacesResult on the IO dispatcher, turning an empty list
 * into a ZERO_RESULTS error and otherwise building an OSM-sourced success with no page token.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.OSMPlaceRaw
import kotlinx.coroutines.withContext

class OsmPlacesDomainMapper(
    private val osmPlaceCategoryMapper: PlaceCategoryMapper,
    private val dispatchers: AppCoroutineDispatchers
) {

    suspend operator fun invoke(places: List<OSMPlaceRaw>): PlacesResult =
        withContext(dispatchers.io) {
            when {
                places.isEmpty() -> PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS)
                else -> PlacesResult.SuccessResult(
                    places = places.map { toPlace(it) },
                    pageToken = null,
                    source = PlaceSource.OSM
                )
            }
        }

    private fun toPlace(place: OSMPlaceRaw): Place {
        // display_name is split at its first comma, the part before being the name and the rest
        // the address; with no comma both hold the whole string.
        val name = place.display_name.substringBefore(',').trim()
        val id = place.place_id.toString()
        val location = GeoPoint(place.lat, place.lon)
        val address = place.display_name.substringAfter(',').trim()
        val categories = place.type.split(',').map {
            osmPlaceCategoryMapper.fromOsmCategory(it.trim())
        }.distinct()

        return Place(name, id, location, address, categories, null, null, null)
    }
}
