/*
 * Maps a raw places search response to a PlacesResult on the IO dispatcher, turning each non-OK
 * status into the matching ErrorType and an OK status with results into a success tagged as
 * GOOGLE.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.PlacesSearchResponseRaw
import com.evmebex.pridezo.feature.explore.data.model.StatusRaw
import kotlinx.coroutines.withContext

class PlacesResultDomainMapper(
    private val placeDomainMapper: PlaceDomainMapper,
    private val dispatchers: AppCoroutineDispatchers
) {
    suspend operator fun invoke(response: PlacesSearchResponseRaw): PlacesResult =
        withContext(dispatchers.io) {
            when {
                // An OK status with a null or empty result list is treated as ZERO_RESULTS, which
                // also keeps the !! in mapToPlacesResultSuccess from meeting a null list.
                response.status == StatusRaw.OK &&
                        (response.results == null || response.results.isEmpty()) -> {
                    PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS)
                }
                else -> when (response.status) {
                    StatusRaw.ZERO_RESULTS -> PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS)
                    StatusRaw.OVER_QUERY_LIMIT -> PlacesResult.ErrorResult(ErrorType.OVER_QUERY_LIMIT)
                    StatusRaw.REQUEST_DENIED -> PlacesResult.ErrorResult(ErrorType.REQUEST_DENIED)
                    StatusRaw.INVALID_REQUEST -> PlacesResult.ErrorResult(ErrorType.INVALID_REQUEST)
                    StatusRaw.UNKNOWN_ERROR -> PlacesResult.ErrorResult(ErrorType.UNKNOWN_ERROR)
                    StatusRaw.OK -> mapToPlacesResultSuccess(response)
                }
            }
        }

    private suspend fun mapToPlacesResultSuccess(response: PlacesSearchResponseRaw)
    : PlacesResult.SuccessResult {
        return PlacesResult.SuccessResult(
            places = response.results!!.map { placeDomainMapper(it) },
            pageToken = response.next_page_token,
            htmlAttributions = response.html_attributions ?: emptyList(),
            source = PlaceSource.GOOGLE
        )
    }
}
