package com.evmebex.pridezo.feature.explore.presentation.ar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import unnamed.PlacesListUseCase
import unnamed.SearchQuery
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlacesARViewModel constructor(
    private val getPlacesList: PlacesListUseCase,
    private val placesARViewEntityMapper: PlacesARViewEntityMapper
) : ViewModel() {
    val state = MutableLiveData<PlacesARViewState>()
    private var searchJob: Job? = null

    fun getPlacesForRequestParam(placesSearchRequestParams: SearchQuery) {
        // The job is cancelled when the ViewModel is cleared. Earlier calls are cancelled, so
        // only the latest request sets the state.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val result = getPlacesList.execute(placesSearchRequestParams)
            state.value = placesARViewEntityMapper.map(result)
        }
    }
}
