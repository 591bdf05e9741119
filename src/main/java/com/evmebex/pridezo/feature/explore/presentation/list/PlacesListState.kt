/*
 * Either the place rows plus a flag for showing Google attribution, or the error reason from the
 * search.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import unnamed.ErrorType

sealed class PlacesListState {
    data class Content(
        val places: List<PlacesListItemViewEntity>,
        val isGoogleAttributionVisible: Boolean
    ) : PlacesListState()
    data class Error(val reason: ErrorType) : PlacesListState()
}
