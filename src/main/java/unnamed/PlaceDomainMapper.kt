package unnamed

import com.evmebex.pridezo.feature.explore.data.model.ResultRaw
import kotlinx.coroutines.withContext

class PlaceDomainMapper(
    private val locationDomainMapper: GeometryMapper,
    private val placeCategoryDomainMapper: PlaceCategoryDomainMapper,
    private val appCoroutineDispatchers: AppCoroutineDispatchers
) {
    private fun extractPhotoUrl(result: ResultRaw): String? {
        // Null when photos is null or empty; only the first photo's reference is kept.
        return result.photos?.getOrNull(0)?.photoReference
    }

    /**
     * The mapping runs on the background dispatcher, and the caller suspends until the Place is
     * built.
     */
    suspend operator fun invoke(result: ResultRaw) = withContext(appCoroutineDispatchers.background()) {
        with(result) {
            // Each raw type becomes one category in the same order; isOpenNow stays null when
            // openingHours is absent.
            Place(
                    name = name,
                    id = placeId,
                    location = locationDomainMapper.toGeoPoint(geometry),
                    vicinity = vicinity,
                    categories = types.map { placeCategoryDomainMapper.toPlaceCategory(it) },
                    rating = rating,

                    // Retrieves the first photo in the photos list
                    photoUrl = extractPhotoUrl(result),
                    isOpenNow = openingHours?.openNow
            )
        }
    }
}
