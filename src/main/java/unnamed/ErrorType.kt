package unnamed

/**
 * Why a places search gave no places.
 */
enum class ErrorType {
    NO_NETWORK, SERVER_ERROR, UNKNOWN_ERROR, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST
}
