/*
 * Models the AR screen as mapped places plus an attribution flag, or an error reason.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar

import unnamed.ErrorType

sealed class PlacesARViewState {

    data class Content(
        val places: List<PlacesARItemViewEntity>,
        val isGoogleAttributionVisible: Boolean
    ) : PlacesARViewState()

    data class Error(
        val reason: ErrorType
    ) : PlacesARViewState()
}
