/*
 * Maps a raw explore search result into a domain Place on the IO dispatcher. Geometry and category
 * conversion go to injected mappers, and only the first photo's reference is kept.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.ResultRaw
import kotlinx.coroutines.withContext

class PlaceDomainMapper(
    private val locationDomainMapper: GeometryMapper,
    private val placeCategoryDomainMapper: PlaceCategoryDomainMapper,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) {
    private fun extractPhotoUrl(result: ResultRaw): String? {
        // Yields null when photos is null or empty, since getOrNull(0) returns null rather than
        // throwing.
        return result.photos?.getOrNull(0)?.photo_reference
    }

    /**
     * Each entry in types maps to one category, in the same order.
     */
    suspend operator fun invoke(result: ResultRaw) = withContext(appCoroutineDispatchers.io) {
        with(result) {
            Place(
                    name = name,
                    id = place_id,
                    location = locationDomainMapper.toGeoPoint(geometry),
                    shortAddress = vicinity,
                    categories = types.map { placeCategoryDomainMapper.map(it) },
                    rating = rating,

                    // Retrieves the first photo in the photos list
                    photoUrl = extractPhotoUrl(result),
                    isOpenNow = opening_hours?.open_now
            )
        }
    }
}
