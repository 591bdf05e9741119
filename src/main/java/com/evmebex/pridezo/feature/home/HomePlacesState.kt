/*
 * Models the home places screen as loading, success carrying the query that ran, or an error with
 * its reason.
 */
package com.evmebex.pridezo.feature.home

import unnamed.ErrorType
import unnamed.SearchQuery

sealed class HomePlacesState {
  object Loading : HomePlacesState()

  data class Success(val placesSearchRequestParams: SearchQuery) : HomePlacesState()

  data class Error(val reason: ErrorType) : HomePlacesState()
}
