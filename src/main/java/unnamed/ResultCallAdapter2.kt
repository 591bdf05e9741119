package unnamed

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class ResultCallAdapter2<S : Any, E : Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, E>
) : CallAdapter<S, Call<NetworkResult<S, E>>> {

    /**
     * Retrofit converts a successful body to this type, not to the NetworkResult wrapper that
     * adapt returns.
     */
    override fun responseType() = successType
    override fun adapt(call: Call<S>): Call<NetworkResult<S, E>> = ResultCall(call, errorBodyConverter, successType)
}
