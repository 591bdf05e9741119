/*
 * Holds one place row for the list, pairing raw values such as distance in metres with ready-made
 * display strings; DistanceComparator sorts on the numeric distance.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import unnamed.GeoPoint
import unnamed.Place

data class PlacesListItemViewEntity(
    val placeId: String,
    val placeName: String,
    val rating: Rating?,
    val formattedShortAddress: String?,
    val formattedCategoriesList: String,
    val location: GeoPoint,
    val distanceFromCurrentLocInMetres: Int,
    val formattedDistanceFromCurrentLoc: String,
    val rotationInDegrees: Float,
    val action: Place.Action
) {

    /**
     * Keeps the numeric rating, its display text and a colour int derived from that value.
     */
    data class Rating(
        val rating: Double,
        val formattedRating: String,
        val ratingColor: Int
    )
}
