/*
 * Turns a Retrofit Call into a CompletableDeferred that the enqueue callbacks complete. Failures
 * are converted with toNetworkFailureResponse, and responses are classified by
 * GrouponPlacesAdapter. Cancelling the deferred cancels the underlying call through a completion
 * handler.
 */
package unnamed

import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/**
 * This class adapts the return type of a Retrofit service invocation from a `Call<T>`
 * to a `Deferred<NetworkResponse<T, U>>` that can be awaited as a suspending function.
 */
class ResultCallAdapter<T, U>(
    private val successBodyType: Type,
    private val errorConverter: Converter<HttpResponseBody, U>
) : CallAdapter<T, Deferred<NetworkResponse<T, U>>> {

    override fun responseType(): Type {
        return successBodyType
    }

    override fun adapt(call: Call<T>): Deferred<NetworkResponse<T, U>> = CompletableDeferred<NetworkResponse<T, U>>().also { deferred ->
        deferred.invokeOnCompletion(CancelCallOnCancel(deferred, call))
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // If converting the throwable itself throws, the deferred completes exceptionally,
                // so awaiting callers see that error instead of waiting forever.
                try {
                    val response = t.toNetworkFailureResponse(errorConverter)
                    deferred.complete(response)
                } catch (e: Throwable) {
                    deferred.completeExceptionally(e)
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                val grouponPlacesResponse = GrouponPlacesAdapter.handleNetworkResponse(response, successBodyType, errorConverter)
                deferred.complete(grouponPlacesResponse)
            }
        })
    }
}
