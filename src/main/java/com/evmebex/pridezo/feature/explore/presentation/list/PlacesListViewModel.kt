/*
 * Loads places for a search query in viewModelScope and publishes the mapped PlacesListState
 * through state. The raw result is cached, so updateWithSensorData can rebuild the rows and their
 * rotation without querying again. Sensor updates that arrive before the first load finishes are
 * ignored.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.SensorData
import kotlinx.coroutines.launch
import unnamed.PlacesListUseCase
import unnamed.PlacesResult
import unnamed.SearchQuery

class PlacesListViewModel(
    private val getPlacesList: PlacesListUseCase,
    private val placesListViewEntityMapper: PlacesListViewEntityMapper
) :
    ViewModel() {

    // Kept so the state can be redrawn when sensor data changes
    private var placesList: PlacesResult? = null

    val state = MutableLiveData<PlacesListState>()


    fun getPlacesForRequestParam(placesSearchRequestParams: SearchQuery) {
        viewModelScope.launch {
            // The first mapping uses SensorData(0.0, 0), because no sensor data has reached this
            // method.
            val sensorData = SensorData(0.0, 0)
            placesList = getPlacesList.execute(placesSearchRequestParams)
            state.value = placesListViewEntityMapper.mapPlacesList(placesList!!, sensorData)

        }
    }

    fun updateWithSensorData(sensorData: SensorData) {
        if (placesList != null) {
            state.value = placesListViewEntityMapper.mapPlacesList(placesList!!, sensorData)
        }
    }
}
