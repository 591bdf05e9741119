/*
 * Declares two suspending Retrofit GET calls on the Places web service: a nearby search and a text
 * search. Each returns the raw search response wrapped in GrouponPlacesResponse with a String
 * error body, the type ResultCall builds, so failures come back as values.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.PlacesSearchResponseRaw
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Google Places search (NetworkModule's Google Places base URL).
 */
interface PlacesService {
    /**
     * Retrofit leaves a null radius out of the query string.
     */
    @GET("nearbysearch/json")
    suspend fun getNearbyPlaces(
        @Query("location") location: String,
        @Query("radius") radius: String?,
        @Query("rankby") rankBy: String,
        @Query("type") type: String,
        @Query("language") language: String,
        @Query("key") key: String = "YOUR_API_KEY"
    ): GrouponPlacesResponse<PlacesSearchResponseRaw, String>

    @GET("textsearch/json")
    suspend fun searchPlaces(
        @Query("query") keyword: String,
        @Query("location") location: String,
        @Query("radius") radius: String?,
        @Query("language") language: String,
        @Query("key") key: String = "YOUR_API_KEY"
    ): GrouponPlacesResponse<PlacesSearchResponseRaw, String>
}
