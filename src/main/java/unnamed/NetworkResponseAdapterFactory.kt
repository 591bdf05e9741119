/*
 * Gives Retrofit a call adapter for service methods whose type is seen as
 * Call<GrouponPlacesResponse<S, E>>, which is how a suspending method returning
 * GrouponPlacesResponse<S, E> appears to call adapter factories.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a suspending service method return GrouponPlacesResponse<Body, ErrorBody> (ResultCall).
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit that this factory doesn't handle the type, so Retrofit
        // asks the next factory.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != GrouponPlacesResponse::class.java || responseType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        // Error bodies are read by the next registered converter for E, the second type argument.
        return ResultCallAdapter2<Any, Any>(successType, retrofit.nextResponseBodyConverter(null, errorType, annotations))
    }
}
