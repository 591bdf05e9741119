/*
 * Turns a Groupon deals response into places: deals without any redemption location that has both
 * coordinates are dropped, each remaining deal becomes a Place at its location nearest by
 * distanceFormatter, and an empty outcome becomes a ZERO_RESULTS error. mapResponse calls toDeals,
 * which filters with hasRedemptionLocations before toDeal calls findNearestLocation.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.DealRaw
import com.evmebex.pridezo.feature.explore.data.model.GrouponPlacesResponseRaw
import com.evmebex.pridezo.feature.explore.data.model.RedemptionLocationRaw

class GrouponPlacesMapper(
    private val grouponPlacesCategoryMapper: GrouponCategoryMapper,
    private val distanceFormatter: DistanceFormatter
) {

    private fun DealRaw.hasRedemptionLocations(): Boolean =
        options.any { option -> option.redemptionLocations.any { it.lat != null && it.lng != null } }

    private fun DealRaw.findNearestLocation(): RedemptionLocationRaw =
        options
            .flatMap { it.redemptionLocations }
            .filter { it.lat != null && it.lng != null }
            .minByOrNull { distanceFormatter.getDistanceInMetres(it.lat!!, it.lng!!) }!!

    private fun DealRaw.toDeal(dealCategory: DealType): Place {
        val nearestLocation = findNearestLocation()
        // Name and id come from the merchant, not the location; rating is the first
        // recommendation's, or null when there are none.
        return Place(
            name = merchant.name,
            id = merchant.id,
            location = GeoPoint(
                nearestLocation.lat!!,
                nearestLocation.lng!!
            ),
            shortAddress = nearestLocation.streetAddress1,
            categories = listOf(grouponPlacesCategoryMapper.map(dealCategory)),
            rating = merchant.recommendations
                ?.firstOrNull()
                ?.rating,
            null,
            null,
            action = Place.Action.OpenExternal(dealUrl)
        )
    }

    private fun GrouponPlacesResponseRaw.toDeals(dealCategory: DealType): List<Place> =
        deals
            .filter { it.hasRedemptionLocations() }
            .map { it.toDeal(dealCategory) }


    fun mapResponse(responseRaw: GrouponPlacesResponseRaw, dealCategory: DealType): PlacesResult {
        val results = responseRaw.toDeals(dealCategory)
        return if (results.isEmpty()) {
            PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS)
        } else {
            PlacesResult.SuccessResult(results, null, source = PlaceSource.GROUPON)
        }
    }

}
