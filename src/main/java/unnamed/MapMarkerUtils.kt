/*
 * Picks a drawable from a fixed key-to-drawable map and decodes it into a bitmap.
 * getPlaceTypeMarker looks up only the searched category key, while getMapMarker tries the place's
 * own categories first, then the searched key, then a generic search drawable. Each call decodes a
 * new bitmap, since nothing is cached.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.EvmeBex.WorldAroundMeLite.R

/**
 * Map marker pictures: the category's billboard picture.
 */
object MapMarkerUtils {
    /**
     * Keys are lower case with underscores; getMapMarker only trims and lower-cases its input, so
     * "Movie Theater" still misses "movie_theater". Group keys such as "all_eat_drink" are absent,
     * so getPlaceTypeMarker returns null for them.
     */
    private val markers = mapOf(
        "restaurant" to R.drawable.bb_restaurant, "bar" to R.drawable.bb_bar, "cafe" to R.drawable.bb_cafe,
        "bank" to R.drawable.bb_bank, "atm" to R.drawable.bb_atm, "movie_theater" to R.drawable.bb_movie,
        "museum" to R.drawable.bb_museum, "art_gallery" to R.drawable.bb_art, "park" to R.drawable.bb_park,
        "tourist_attraction" to R.drawable.bb_tourist_attraction, "gas_station" to R.drawable.bb_gas,
        "subway_station" to R.drawable.bb_subway, "bus_station" to R.drawable.bb_bus, "taxi_stand" to R.drawable.bb_taxi,
        "train_station" to R.drawable.bb_train, "airport" to R.drawable.bb_airport, "doctor" to R.drawable.bb_doctor,
        "dentist" to R.drawable.bb_dentist, "hospital" to R.drawable.bb_hospital, "pharmacy" to R.drawable.bb_pharmacy,
        "gym" to R.drawable.bb_gym, "spa" to R.drawable.bb_spa, "lodging" to R.drawable.bb_lodging,
        "shopping_mall" to R.drawable.bb_mall, "convenience_store" to R.drawable.bb_grocery,
        "clothing_store" to R.drawable.bb_clothing, "book_store" to R.drawable.bb_book, "shoe_store" to R.drawable.bb_shoe,
        "church" to R.drawable.bb_church, "hindu_temple" to R.drawable.bb_temple, "mosque" to R.drawable.bb_mosque,
        "synagogue" to R.drawable.bb_synagogue, "place_of_worship" to R.drawable.bb_placeofworship,
        "deal" to R.drawable.bb_deal
    )

    /** The marker of a searched category, or null for a keyword search (each place then has its own). */
    @JvmStatic
    fun getPlaceTypeMarker(context: Context, placeType: String): Bitmap? =
        markers[placeType]?.let { BitmapFactory.decodeResource(context.resources, it) }

    /** The marker of the first of a place's categories (comma separated) that has one, else the search marker. */
    @JvmStatic
    fun getMapMarker(context: Context, placeCategories: String, placeType: String): Bitmap {
        // For example, "Bar, Restaurant" splits into "Bar" and " Restaurant", which become "bar"
        // and "restaurant"; "bar" matches first and gives bb_bar. For "Hotel" with placeType
        // "spa", no category matches, so bb_spa is used. An empty string splits into one empty
        // entry that matches nothing.
        val resId = placeCategories.split(',').map { it.trim().lowercase() }.firstNotNullOfOrNull { markers[it] }
            ?: markers[placeType] ?: R.drawable.bb_search
        // Decodes the chosen resource into a newly allocated bitmap on each call.
        return BitmapFactory.decodeResource(context.resources, resId)
    }
}
