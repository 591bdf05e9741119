package unnamed

import com.evmebex.pridezo.feature.explore.data.model.OSMPlaceRaw
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * OpenStreetMap Nominatim search inside a bounding box (NetworkModule's Nominatim base URL). key
 * is a free-text search, value a bracketed place tag such as ["bar"].
 */
interface DataService {
    @GET("search")
    suspend fun searchPlaces(
        @Query("accept-language") lang: String,
        @Query("q") key: String? = null,
        @Query("q") value: String? = null,
        @Query("limit") loadMode: Int,
        @Query("viewbox") boundingBox: String,
        @Query("bounded") bounded: Int = 1,
        @Query("format") format: String = "json"
    ): GrouponPlacesResponse<List<OSMPlaceRaw>, String>
}
