/*
 * Holds one place as the AR view shows it, with raw and display-formatted distance and rating,
 * plus bearing and action.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar

import unnamed.GeoPoint
import unnamed.Place

data class PlacesARItemViewEntity(
    val placeId: String,
    val name: String,
    val location: GeoPoint,
    val rating: Rating?,
    val categoriesList: List<String>,
    val distanceFromCurrentLocInMetres: Int,
    val formattedDistanceFromCurrentLoc: String,
    val bearing: Float,
    val action: Place.Action
) {
    /**
     * Present only for a non-null, non-zero rating.
     */
    data class Rating(
        val rating: Double,
        val formattedRating: String
    )
}
