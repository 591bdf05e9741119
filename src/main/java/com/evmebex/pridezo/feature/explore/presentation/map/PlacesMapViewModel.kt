/*
 * Fetches places for a search query and publishes the mapped view state as LiveData for the map
 * screen to observe.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.PlacesListUseCase
import unnamed.SearchQuery

internal class PlacesMapViewModel(
    private val getPlacesList: PlacesListUseCase,
    private val placesMapViewEntityMapper: PlacesMapViewEntityMapper
) : ViewModel() {

    val state: MutableLiveData<PlacesMapViewState> = MutableLiveData()

    fun getPlacesForRequestParam(placesSearchRequestParams: SearchQuery) {
        // Each call starts its own coroutine, which is cancelled when the ViewModel is cleared;
        // overlapping calls each post a result, so the last to finish wins.
        viewModelScope.launch {
            val placesResult = getPlacesList.execute(placesSearchRequestParams)
            val viewState = placesMapViewEntityMapper.map(placesResult)
            state.value = viewState
        }
    }

}
