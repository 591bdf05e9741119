/*
 * Turns a domain Place into a PlacesARItemViewEntity: map copies id, name, location, action and
 * category names, and fills the derived fields through the injected formatters and bearing
 * calculator. The mapper keeps no state of its own, so each call depends only on the place and
 * those collaborators.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar

import unnamed.BearingToPlaceCalculator
import unnamed.DistanceFormatter
import unnamed.LocaleNumberFormatter
import unnamed.Place

class PlacesARItemViewEntityMapper constructor(
    private val distanceFormatter: DistanceFormatter,
    private val numberFormatter: LocaleNumberFormatter,
    private val calculateBearingToPlace: BearingToPlaceCalculator
) {
    /**
     * Both distance helpers hand the place's own coordinates to the formatter under its
     * userLatitude and userLongitude parameters.
     */
    private fun getDistanceInMetres(place: Place): Int = distanceFormatter.getDistanceInMetres(
        userLatitude = place.location.latitude,
        userLongitude = place.location.longitude
    )

    private fun getFormattedDistance(place: Place): String = distanceFormatter.getFormattedDistance(
        userLatitude = place.location.latitude,
        userLongitude = place.location.longitude
    )

    // A missing or zero rating is not shown
    private fun toRating(rating: Double?): PlacesARItemViewEntity.Rating? {
        // For example, 4.5 gives Rating(4.5, numberFormatter's text for 4.5), while null or 0.0
        // gives null.
        return if (rating != null && rating != 0.0) PlacesARItemViewEntity.Rating(
            rating = rating,
            formattedRating = numberFormatter.formatNumber(
                number = rating
            )
        ) else null
    }

    fun map(place: Place): PlacesARItemViewEntity =
        PlacesARItemViewEntity(
            placeId = place.id,
            name = place.name,
            location = place.location,
            rating = toRating(place.rating),
            categoriesList = place.categories.map { it.name },
            distanceFromCurrentLocInMetres = getDistanceInMetres(place),
            formattedDistanceFromCurrentLoc = getFormattedDistance(place),
            bearing = calculateBearingToPlace(place.location),
            action = place.action
        )
}
