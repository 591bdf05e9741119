/*
 * Models the two states the places map can show: an error with its reason, or content with the
 * user's location and the place items. Both subclasses define value equality, hashing and text by
 * hand, as data classes would.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import unnamed.ErrorType
import unnamed.GeoPoint

sealed class PlacesMapViewState {
    class Error(val reason: ErrorType) : PlacesMapViewState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes means an instance of any subclass never equals an Error.
            if (javaClass != other?.javaClass) return false

            other as Error

            return reason == other.reason
        }

        override fun hashCode(): Int {
            return reason.hashCode()
        }

        override fun toString(): String = "Error(reason=$reason)"
    }

    class Content(val userLocation: GeoPoint?, val places: List<PlacesMapItemViewEntity>) :
        PlacesMapViewState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Content

            return userLocation == other.userLocation && places == other.places
        }

        override fun hashCode(): Int {
            // A null location contributes 0, and the list hash is then folded in with the usual
            // multiplier 31.
            var result = userLocation?.hashCode() ?: 0
            result = 31 * result + places.hashCode()
            return result
        }

        override fun toString(): String = "Content(userLocation=$userLocation, places=$places)"
    }
}
