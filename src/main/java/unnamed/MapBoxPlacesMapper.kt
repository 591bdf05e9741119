/*
 * Turns a raw Mapbox places response into a PlacesResult on the io dispatcher. Each feature
 * becomes a Place, with its categories mapped through the category mapper. An empty feature list
 * becomes a zero-results error.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.MBPlaceRaw
import com.evmebex.pridezo.feature.explore.data.model.MapBoxPlacesResponseRaw
import kotlinx.coroutines.withContext

class MapBoxPlacesMapper(
    private val mapBoxPlaceCategoryMapper: MapBoxPlaceCategoryMapper,
    private val dispatchers: AppCoroutineDispatchers
) {

    suspend operator fun invoke(response: MapBoxPlacesResponseRaw) =
        withContext(dispatchers.io) {
            if (response.features.isNotEmpty()) {
                PlacesResult.SuccessResult(
                    places = response.features.map(::mapPlace),
                    null,
                    source = PlaceSource.MAPBOX
                )
            } else {
                PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS)
            }
        }

    private fun mapPlace(raw: MBPlaceRaw): Place {
        // GeoJSON lists coordinates longitude first, so index 1 goes into GeoPoint before index 0.
        // A category string such as "park, museum" splits into two trimmed names, which are mapped
        // and then deduplicated.
        return Place(
            name = raw.text,
            id = raw.id,
            location = GeoPoint(raw.geometry.coordinates[1], raw.geometry.coordinates[0]),
            shortAddress = raw.properties.address,
            categories = raw.properties.category.split(',').map { mapBoxPlaceCategoryMapper.toPlaceCategory(it.trim()) }.distinct(),
            null,
            null,
            null
        )
    }

}
