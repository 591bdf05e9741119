/*
 * Turns category and keyword requests into a SearchQuery, runs it through the places use case in
 * viewModelScope, and posts Loading and then Success or Error to placesResult. Separately, it
 * picks an explore list mode from the last known location and deal availability. It also drives
 * uiEvents from an Rx heritage-places load, whose subscription lives in disposables until
 * onCleared. Every output goes through postValue, so results can be produced on any thread.
 */
package com.evmebex.pridezo.feature.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import unnamed.PlaceCategoryDomainMapper
import unnamed.DealType
import unnamed.PlacesResult
import unnamed.SearchQuery
import unnamed.PlacesListUseCase
import unnamed.HeritageViewModel
import unnamed.LastLocationProvider
import unnamed.GrouponAvailability
import unnamed.AppLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(
  private val getPlacesList: PlacesListUseCase,
  private val placeCategoryDomainMapper: PlaceCategoryDomainMapper,
  private val getAllHeritagePlaces: HeritageViewModel,
  private val isInGrouponZone: GrouponAvailability
) : ViewModel() {
  /**
   * Success holds the query that was run, not the places themselves, so observers fetch the
   * results elsewhere.
   */
  val placesResult = MutableLiveData<HomePlacesState>()

  val uiEvents = MutableLiveData<UiState>()

  /**
   * Stays DEFAULT until figureOutExploreListType posts a computed mode, and keeps its old value if
   * that computation fails.
   */
  val exploreListType = MutableLiveData(HomeMode.DEFAULT)

  /**
   * Created on first use, so onCleared creates and disposes an empty container if
   * loadHeritagePlaces was never called.
   */
  private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

  /**
   * Load places by category for the category screen.
   *
   * @param category name of the category to search nearby places for.
   */
  fun loadCategory(category: String) {
    // Loading is posted before the query is built, so observers see it even if building the query
    // throws.
    placesResult.postValue(HomePlacesState.Loading)

    val searchQuery: SearchQuery =
      if (category.startsWith("deal_")) {
        val deal = when (category) {
          LastLocationProvider.DEAL_EAT_DRINK -> DealType.EAT_DRINK
          LastLocationProvider.DEAL_ENJOY -> DealType.ENJOY
          LastLocationProvider.DEAL_FUEL -> DealType.FUEL
          LastLocationProvider.DEAL_SHOP -> DealType.SHOP
          else -> null
        }
        // Callers must pass one of the four deal constants: any other "deal_" name leaves deal
        // null and throws here.
        SearchQuery.DealQuery(deal!!)
      } else {
        val placeCategory = placeCategoryDomainMapper.map(category)
        SearchQuery.CategoryQuery(placeCategory)
      }
    loadPlaces(searchQuery)
  }

  fun figureOutExploreListType() {
    // Runs on the IO dispatcher because the location lookup and the availability check may block.
    viewModelScope.launch(Dispatchers.IO) {
      try{
        // The North Pennines check takes priority over deal availability; with no last location it
        // is false, and the availability check decides.
        val homeMode = if (isInNorthPennines()) HomeMode.PENNINES
          else if (isInGrouponZone.isGrouponCountryAvailable()) HomeMode.DEAL else HomeMode.DEFAULT
        AppLogger.info("Explore list type: $homeMode")

        exploreListType.postValue(homeMode)
      } catch (c: CancellationException) {
        AppLogger.error(c, "Job cancelled")
      } catch (e: Exception) {
        AppLogger.error(e, "Failed to determine explore list type")
      }
    }
  }

  /**
   * The North Pennines' bounds are strict: a point exactly on an edge is outside.
   */
  private fun isInNorthPennines(): Boolean {
    val location = LastLocationProvider.getLastLocation() ?: return false
    // For example, latitude 54.7 and longitude -2.3 is inside, while latitude 54.4943726 exactly
    // is outside.
    return location.latitude > 54.4943726 && location.latitude < 54.975916 &&
      location.longitude < -1.828893 && location.longitude > -2.846898
  }

  /**
   * Load places by search keyword for the search keyword screen.
   *
   * @param keyword {@link String}
   */
  fun searchByKeyword(keyword: String) {
    placesResult.postValue(HomePlacesState.Loading)

    loadPlaces(SearchQuery.KeywordQuery(keyword))
  }

  /**
   * Load places for the given search request.
   *
   * @param placesSearchRequestParams {@link SearchQuery}
   */
  private fun loadPlaces(placesSearchRequestParams: SearchQuery) {
    // The job is cancelled when the ViewModel is cleared, so no result is posted after that.
    viewModelScope.launch {
      val placesResult = getPlacesList.execute(placesSearchRequestParams)
      // The local placesResult shadows the property, hence the qualified this; the when has no
      // else, so it must cover every PlacesResult type.
      this@HomeViewModel.placesResult.postValue(when (placesResult) {
        is PlacesResult.SuccessResult -> HomePlacesState.Success(placesSearchRequestParams)
        is PlacesResult.ErrorResult -> HomePlacesState.Error(placesResult.reason)
      })
    }
  }

  fun loadHeritagePlaces() {
    // doOnSubscribe posts Loading as soon as the subscription starts; completion posts Empty and
    // failure posts Error with the throwable, on an IO thread, which postValue allows.
    disposables.add(
      getAllHeritagePlaces.getAllPlaces()
        .doOnSubscribe { uiEvents.postValue(UiState.Loading) }
        .subscribeOn(Schedulers.io())
        .subscribe(
          { uiEvents.postValue(UiState.Empty) },
          { uiEvents.postValue(UiState.Error(it)) }))
  }

  override fun onCleared() {
    // Stops any heritage load still running; the coroutine jobs are cancelled separately by
    // viewModelScope.
    disposables.dispose()
    super.onCleared()
  }
}
