/*
 * Reads the radius from "prefRadius"; a missing value and the string "0" both mean no radius,
 * which getRadiusMode reports as "distance", and any other value as "prominence".
 */
package unnamed

import android.content.SharedPreferences

class RadiusPreferences(private val sharedPreferences: SharedPreferences) {

    fun getRadius(): String? {
        return sharedPreferences.getString("prefRadius", null).let {
            if (it != null && it.contentEquals("0")) {
                null
            } else {
                it
            }
        }
    }

    fun getRadiusMode(): String {
        return if (getRadius() == null) {
            "distance"
        } else {
            "prominence"
        }
    }

    companion object
}
