package unnamed

import com.evmebex.pridezo.feature.explore.data.model.HerePlacesResponseRaw
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * HERE browse search (NetworkModule's HERE base URL): places of the given category ids around a
 * point, within a circle when one is given.
 */
interface HeritageApi {
    @GET("v1/browse")
    suspend fun browse(
        @Query("at") at: String,
        @Query("in") area: String?,
        @Query("categories") categories: String,
        @Query("limit") limit: Int,
        @Query("lang") lang: String,
        @Query("apiKey") apiKey: String = "YOUR_API_KEY"
    ): GrouponPlacesResponse<HerePlacesResponseRaw, String>
}
