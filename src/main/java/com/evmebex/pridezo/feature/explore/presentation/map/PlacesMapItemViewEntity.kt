/*
 * Holds one place's data for a map marker; stored as its tag and read back on info-window clicks.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import unnamed.GeoPoint
import unnamed.Place

data class PlacesMapItemViewEntity(
    val placeId: String,
    val placeName: String,
    val formattedShortAddress: String?,
    val location: GeoPoint,
    val distanceFromCurrentLocInMetres: Int,
    val categoriesList: List<String>,
    val action: Place.Action
)
