/*
 * Adapts a Retrofit call so that both its asynchronous and its blocking runs hand back a
 * GrouponPlacesResponse as a successful Retrofit response. The real status and error travel inside
 * that value. Control and state calls go straight to the wrapped call.
 */
package unnamed

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/**
 * A call whose body is the server's answer wrapped in GrouponPlacesResponse: a 2xx body is a
 * Success, another status a ServerError, an I/O failure a NetworkError, anything else an
 * UnknownError. It never fails, so a suspending service method returns instead of throwing.
 */
class ResultCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>,
    private val successType: Type
) : Call<GrouponPlacesResponse<S, E>> {

    override fun enqueue(callback: Callback<GrouponPlacesResponse<S, E>>) {
        delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                // A non-2xx status is still passed on through onResponse; toResult decides which
                // case it becomes.
                callback.onResponse(this@ResultCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<S>, throwable: Throwable) {
                val result = if (throwable is IOException) GrouponPlacesResponse.NetworkError(throwable)
                else GrouponPlacesResponse.UnknownError(throwable)
                callback.onResponse(this@ResultCall, Response.success(result))
            }
        })
    }

    /**
     * A 2xx with no body, such as a 204, becomes UnknownError naming successType. For any other
     * status, a missing or unconvertible error body yields null, so a 404 with unreadable JSON
     * gives ServerError(null, 404, message).
     */
    private fun toResult(response: Response<S>): GrouponPlacesResponse<S, E> {
        val body = response.body()
        if (response.isSuccessful) {
            return if (body != null) GrouponPlacesResponse.Success(body)
            else GrouponPlacesResponse.UnknownError(IllegalStateException("Empty body for $successType"))
        }
        val error = response.errorBody()?.let { runCatching { errorConverter.convert(it) }.getOrNull() }
        return GrouponPlacesResponse.ServerError(error, response.code(), response.message())
    }

    override fun execute(): Response<GrouponPlacesResponse<S, E>> =
        Response.success(try {
            // Only IOException is turned into a value here; the call runs synchronously on the
            // caller's thread.
            toResult(delegate.execute())
        } catch (e: IOException) {
            GrouponPlacesResponse.NetworkError(e)
        })

    /**
     * Clones the wrapped call too, since a Retrofit call can run only once.
     */
    override fun clone(): Call<GrouponPlacesResponse<S, E>> = ResultCall(delegate.clone(), errorConverter, successType)
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
