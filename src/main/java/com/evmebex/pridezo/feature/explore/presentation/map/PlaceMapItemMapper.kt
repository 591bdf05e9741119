/*
 * Builds a map item view entity from a Place, copying its fields, reducing categories to their
 * names and adding a distance in metres.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import unnamed.DistanceFormatter
import unnamed.Place

internal class PlaceMapItemMapper(private val distanceFormatter: DistanceFormatter) {
    /**
     * Hands only the place's coordinates to the formatter and returns its metre value.
     */
    private fun formatDistance(place: Place): Int = distanceFormatter.getDistanceInMetres(
        place.location.latitude,
        place.location.longitude
    )

    fun map(place: Place): PlacesMapItemViewEntity = PlacesMapItemViewEntity(
        placeId = place.id,
        placeName = place.name,
        formattedShortAddress = place.shortAddress,
        location = place.location,
        distanceFromCurrentLocInMetres = formatDistance(place),
        categoriesList = place.categories.map { it.name },
        action = place.action
    )
}
