/*
 * Retrofit call adapter that reports successType as the body type to read and wraps each Call in a
 * ResultCall, handing it the error-body converter and success type to produce
 * GrouponPlacesResponse calls.
 */
package unnamed

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import okhttp3.ResponseBody

class ResultCallAdapter2<S : Any, E : Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, E>
) : CallAdapter<S, Call<GrouponPlacesResponse<S, E>>> {

    override fun responseType() = successType
    override fun adapt(call: Call<S>): Call<GrouponPlacesResponse<S, E>> = ResultCall(call, errorBodyConverter, successType)
}
