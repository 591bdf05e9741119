/*
 * Converts a domain Place plus the current SensorData into one list row. Each derived field comes
 * from an injected helper: metres and distance text from the distance formatter, the rating from
 * the number formatter and colour lookup, the category line from the category formatter, and the
 * rotation from the bearing calculator.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import com.evmebex.pridezo.feature.explore.presentation.list.sensor.SensorData
import unnamed.ColorFromRating
import unnamed.DistanceFormatter
import unnamed.LocaleNumberFormatter
import unnamed.Place
import unnamed.RelativeBearingCalculator

class PlacesListItemViewEntityMapper(
    private val distanceFormatter: DistanceFormatter,
    private val numberFormatter: LocaleNumberFormatter,
    private val placesListCategoryFormatter: CategoryFormatter,
    private val getColorFromRating: ColorFromRating,
    private val calculateRotationToPlace: RelativeBearingCalculator
) {

    /**
     * Only the place's latitude and longitude are passed, so the point the distance is measured
     * from is left to DistanceFormatter.
     */
    private fun Place.getDistanceInMetres(): Int =
        distanceFormatter.getDistanceInMetres(location.latitude, location.longitude)


    private fun Place.getFormattedDistance(): String =
        distanceFormatter.getFormattedDistance(location.latitude, location.longitude)


    /**
     * A null rating and a rating of exactly 0.0 are treated alike: both take the fallback branch,
     * so every row gets a non-null Rating.
     */
    private fun mapRating(rating: Double?) = if (rating != null && rating != 0.0) {
        PlacesListItemViewEntity.Rating(
            rating = rating,
            formattedRating = numberFormatter.formatNumber(rating),
            ratingColor = getColorFromRating.colorForRating(rating)
        )
    } else {
        // Placeholder text replaces the formatted number, while the colour is still looked up for
        // 0.0.
        PlacesListItemViewEntity.Rating(
            rating = 0.0,
            formattedRating = "  -  ",
            ratingColor = getColorFromRating.colorForRating(0.0)
        )
    }

    /**
     * Only rotationInDegrees depends on sensorData, so remapping the same place with new sensor
     * data changes only that field.
     */
    fun toListItem(place: Place, sensorData: SensorData) =
        PlacesListItemViewEntity(
            placeId = place.id,
            placeName = place.name,
            rating = mapRating(place.rating),
            formattedShortAddress = place.shortAddress,
            formattedCategoriesList = placesListCategoryFormatter.formatCategories(place.categories),
            location = place.location,
            distanceFromCurrentLocInMetres = place.getDistanceInMetres(),
            formattedDistanceFromCurrentLoc = place.getFormattedDistance(),
            rotationInDegrees = calculateRotationToPlace.getRelativeBearing(
                place.location,
                sensorData
            ),
            action = place.action
        )

}
