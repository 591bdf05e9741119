/*
 * Turns a PlacesResult into a PlacesListState. A success becomes Content, with each place mapped
 * to a row and sorted nearest first. An error becomes Error carrying the same reason. Sensor data
 * is used only for the row mapping.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import com.evmebex.pridezo.feature.explore.presentation.list.sensor.SensorData
import unnamed.PlaceSource
import unnamed.PlacesResult

class PlacesListViewEntityMapper(private val placesListItemViewEntityMapper: PlacesListItemViewEntityMapper) {

    private fun mapError(error: PlacesResult.ErrorResult): PlacesListState.Error {
        return PlacesListState.Error(error.reason)
    }

    private fun mapContent(
        success: PlacesResult.SuccessResult,
        sensorData: SensorData
    ): PlacesListState.Content {

        // Sorting must follow mapping, because the distance in metres exists only on the mapped
        // rows.
        val places = success.places.map {
            placesListItemViewEntityMapper.toListItem(it, sensorData)
        }.sortedWith(DistanceComparator())

        val googleAttributionVisible = success.source === PlaceSource.GOOGLE

        return PlacesListState.Content(
            places = places,
            isGoogleAttributionVisible = googleAttributionVisible
        )
    }


    fun mapPlacesList(placesList: PlacesResult, sensorData: SensorData): PlacesListState {
        return when (placesList) {
            is PlacesResult.SuccessResult -> mapContent(placesList, sensorData)
            is PlacesResult.ErrorResult -> mapError(placesList)
        }

    }
}
