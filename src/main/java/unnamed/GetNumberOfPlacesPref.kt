package unnamed

import android.content.SharedPreferences

/**
 * How many places a search asks for ("prefNumberOfPlaces", 20 by default).
 */
class GetNumberOfPlacesPref(private val sharedPreferences: SharedPreferences) {
    fun getNumberOfPlaces(): Int =
        sharedPreferences.getString("prefNumberOfPlaces", null)?.toIntOrNull() ?: 20
}
