/*
 * Retrofit interface whose searchPlaces is a suspend function, so it must be called from a
 * coroutine.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.MapBoxPlacesResponseRaw
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Mapbox forward geocoding of points of interest (NetworkModule's Mapbox base URL).
 */
interface MapBoxPlacesService {
    /**
     * The query fills a path segment, giving "<query>.json"; the types and access_token defaults
     * are sent whenever the caller leaves them out.
     */
    @GET("{query}.json")
    suspend fun searchPlaces(
        @Path("query") query: String,
        @Query("proximity") proximity: String,
        @Query("bbox") boundingBox: String,
        @Query("limit") limit: Int,
        @Query("language") language: String,
        @Query("types") types: String = "poi",
        @Query("access_token") accessToken: String = "YOUR_API_KEY"
    ): GrouponPlacesResponse<MapBoxPlacesResponseRaw, String>
}
