/*
 * Builds the shared OkHttp client, logging interceptor, Moshi converter and response adapter
 * factory, then one Retrofit per places service from them. The Retrofit builders differ only in
 * base URL, which baseUrl can move under the server named by the places.server system property.
 * Every create method takes its dependencies as parameters, so the caller builds the client and
 * factories first and passes the same instances into each Retrofit builder.
 */
package unnamed

import android.content.Context
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {

    /**
     * Each interceptor is added only when its lambda returns true; with the { false } lambdas
     * here, addInterceptorIf returns the builder unchanged both times.
     */
    fun createOkHttpClient(
        context: Context,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptorIf(httpLoggingInterceptor) { false }
        .addInterceptorIf(LocalAssetInterceptor(context)) { false }
        .build()

    /**
     * BODY logs request and response lines, headers and bodies.
     */
    fun createLoggingInterceptor() = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * create() with no argument builds its own Moshi instance with default adapters.
     */
    fun createMoshiConverterFactory(): MoshiConverterFactory =
        MoshiConverterFactory.create()

    fun createNetworkResponseAdapterFactory() = NetworkResponseAdapterFactory()

    /**
     * Retrofit requires a base URL ending in '/'. Service paths must stay relative (no leading
     * '/'), or they replace 'maps/api/place/'.
     */
    fun createGooglePlacesRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        networkResponseAdapterFactory: NetworkResponseAdapterFactory
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://maps.googleapis.com/maps/api/place/"))
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(networkResponseAdapterFactory)
            .build()

    /**
     * Uses the same client, converter and call adapter as the other Retrofit builders; only the
     * base URL, passed through baseUrl, differs.
     */
    fun createGrouponInternalRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        networkResponseAdapterFactory: NetworkResponseAdapterFactory
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://partner-int-api.groupon.com/"))
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(networkResponseAdapterFactory)
            .build()

    fun createGrouponPartnerRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        networkResponseAdapterFactory: NetworkResponseAdapterFactory
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://partner-api.groupon.com/"))
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(networkResponseAdapterFactory)
            .build()

    fun createHereRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        networkResponseAdapterFactory: NetworkResponseAdapterFactory
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://browse.search.hereapi.com/"))
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(networkResponseAdapterFactory)
            .build()

    /**
     * This base path ends in '/', so service paths must stay relative here too, or they replace
     * 'geocoding/v5/mapbox.places/'.
     */
    fun createMapboxRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        networkResponseAdapterFactory: NetworkResponseAdapterFactory
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://api.mapbox.com/geocoding/v5/mapbox.places/"))
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(networkResponseAdapterFactory)
            .build()

    fun createNominatimRetrofit(
        okHttpClient: OkHttpClient,
        moshiConverterFactory: MoshiConverterFactory,
        networkResponseAdapterFactory: NetworkResponseAdapterFactory
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl("https://nominatim.openstreetmap.org/"))
            .client(okHttpClient)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(networkResponseAdapterFactory)
            .build()

    /**
     * The places servers' own URLs, unless the system property PLACES_SERVER names another server
     * (e.g. "http://127.0.0.1:8089/"): then each URL moves under it, its host becoming the first
     * path segment ("http://127.0.0.1:8089/nominatim.openstreetmap.org/").
     */
    fun baseUrl(url: String): String {
        val server = System.getProperty(PLACES_SERVER)?.trimEnd('/') ?: return url
        // A URL already under the server stays as it is.
        return if (url.startsWith("$server/")) url else server + "/" + url.substringAfter("://")
    }

    /**
     * baseUrl reads this key on every call, so it must be set before the Retrofit instances are
     * built; a Retrofit keeps the base URL it was built with.
     */
    const val PLACES_SERVER = "places.server"
}

/**
 * Runs the condition once, at call time, and returns the builder either way, so the call chain
 * continues.
 */
fun OkHttpClient.Builder.addInterceptorIf(interceptor: Interceptor, condition: () -> Boolean): OkHttpClient.Builder =
    if (condition()) addInterceptor(interceptor) else this
