package unnamed

import com.evmebex.pridezo.feature.explore.data.model.GrouponPlacesResponseRaw
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Deals around a point, outside the US (NetworkModule's international deals base URL).
 */
interface GrouponInternationalService {
    @GET("deals.json")
    suspend fun fetchDeals(
        @Query("client_id") apiKey: String,
        @Query("country_code") countryCode: String,
        @Query("lat") latC: Double,
        @Query("lng") longC: Double,
        @Query("limit") maxResults: Int,
        @Query("category") category: String,
        @Query("radius") radius: Int
    ): GrouponPlacesResponse<GrouponPlacesResponseRaw, String>
}

/**
 * Deals around a point in the US (NetworkModule's US deals base URL).
 */
interface GrouponUsService {
    @GET("deals.json")
    suspend fun fetchDeals(
        @Query("client_id") apiKey: String,
        @Query("lat") latC: Double,
        @Query("lng") longC: Double,
        @Query("limit") maxResults: Int,
        @Query("category") category: String,
        @Query("radius") radius: Int
    ): GrouponPlacesResponse<GrouponPlacesResponseRaw, String>
}
