/*
 * Turns a HERE browse response into a PlacesResult on the io dispatcher. It filters items by
 * distance, maps each remaining item to a Place, and gives ZERO_RESULTS when nothing is left. The
 * radius preference is read on every call, so a changed setting applies to the next response.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.HerePlaceRaw
import com.evmebex.pridezo.feature.explore.data.model.HerePlacesResponseRaw
import kotlinx.coroutines.withContext

/**
 * HERE browse response to places: items beyond the radius preference are dropped, and no item
 * left is ZERO_RESULTS.
 */
class HeritageDatabase(
    private val hereCategoryMapper: HerePlaceCategoryMapper,
    private val radiusPreferences: RadiusPreferences,
    private val dispatchers: AppCoroutineDispatchers
) {
    suspend operator fun invoke(response: HerePlacesResponseRaw): PlacesResult = withContext(dispatchers.io) {
        // A missing or non-numeric radius gives null, and then every item is kept. With a radius
        // of 500, an item at distance 750 is dropped.
        val radius = radiusPreferences.getRadius()?.toDoubleOrNull()
        val places = response.items.filter { radius == null || it.distance <= radius }.map(::toPlace)
        if (places.isEmpty()) PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS)
        else PlacesResult.SuccessResult(places, null, source = PlaceSource.HERE)
    }

    private fun toPlace(raw: HerePlaceRaw) = Place(
        name = raw.title,
        id = raw.id,
        location = GeoPoint(raw.position.lat, raw.position.lng),
        shortAddress = raw.address.label.substringAfter(", ", raw.address.label),
        categories = raw.categories.map { hereCategoryMapper.getPlaceCategory(it.id) }.distinct(),
        rating = null,
        photoUrl = null,
        isOpenNow = null
    )
}
