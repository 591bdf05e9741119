package unnamed

/**
 * A places server's answer as the services return it (NetworkResponseAdapterFactory): the
 * decoded body, or how the call failed.
 */
sealed class GrouponPlacesResponse<out T, out E> {
    data class Success<T>(val data: T) : GrouponPlacesResponse<T, Nothing>()
    data class ServerError<E>(val body: E?, val code: Int, val statusMessage: String) : GrouponPlacesResponse<Nothing, E>()
    data class NetworkError(val throwable: java.io.IOException) : GrouponPlacesResponse<Nothing, Nothing>()
    data class UnknownError(val throwable: Throwable) : GrouponPlacesResponse<Nothing, Nothing>()
}
