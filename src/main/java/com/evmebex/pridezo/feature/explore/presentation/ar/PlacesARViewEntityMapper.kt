/*
 * Converts a PlacesResult into the AR screen state, delegating each place to
 * PlacesARItemViewEntityMapper.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar

import unnamed.PlaceSource
import unnamed.PlacesResult

class PlacesARViewEntityMapper constructor(
    private val placesARItemViewEntityMapper: PlacesARItemViewEntityMapper
) {
    fun map(placesList: PlacesResult): PlacesARViewState {
        // The when needs no else branch because ErrorResult and SuccessResult cover every
        // PlacesResult.
        return when (placesList) {
            is PlacesResult.ErrorResult -> toError(placesList)
            is PlacesResult.SuccessResult -> toContent(placesList)
        }
    }

    private fun toError(result: PlacesResult.ErrorResult) = PlacesARViewState.Error(reason = result.reason)

    private fun toContent(result: PlacesResult.SuccessResult) = PlacesARViewState.Content(
            places = result.places.map { placesARItemViewEntityMapper.map(it) },
            isGoogleAttributionVisible = result.source == PlaceSource.GOOGLE
    )
}
