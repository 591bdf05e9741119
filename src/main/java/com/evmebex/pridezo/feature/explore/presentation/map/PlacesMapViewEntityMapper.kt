/*
 * Converts a places lookup result into map view state: an error keeps its reason, while a success
 * becomes content holding the current location and one item per place, in the same order, built by
 * the item mapper.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import com.pridezo.base.location.CurrentLocationProvider
import unnamed.PlacesResult

internal class PlacesMapViewEntityMapper(
    private val placesMapItemViewEntityMapper: PlaceMapItemMapper,
    private val getCurrentLocation: CurrentLocationProvider
) {

    fun map(placesList: PlacesResult): PlacesMapViewState {
        return when (placesList) {
            is PlacesResult.SuccessResult -> mapContent(placesList)
            is PlacesResult.ErrorResult -> mapError(placesList)
        }
    }

    private fun mapError(errorResult: PlacesResult.ErrorResult): PlacesMapViewState.Error {
        return PlacesMapViewState.Error(errorResult.reason)
    }

    private fun mapContent(successResult: PlacesResult.SuccessResult): PlacesMapViewState.Content {
        // Queried on each successful result, so the content carries the location as it was when
        // mapping ran.
        val userLocation = getCurrentLocation.getCurrentLocation()
        val places = successResult.places.map { placesMapItemViewEntityMapper.map(it) }
        return PlacesMapViewState.Content(userLocation, places)
    }

}
