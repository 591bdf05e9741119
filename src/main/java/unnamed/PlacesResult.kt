package unnamed

/**
 * The outcome of a places search: the places and the source they came from, or the error.
 */
sealed class PlacesResult {
    data class SuccessResult(
        val places: List<Place>,
        val pageToken: String?,
        val htmlAttributions: List<String> = emptyList(),
        val source: PlaceSource
    ) : PlacesResult()

    data class ErrorResult(val reason: ErrorType) : PlacesResult()
}
