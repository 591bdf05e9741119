/*
 * Maps the current location to a country code by testing it against each country's bounding boxes,
 * giving null when no box matches.
 */
package unnamed

import com.pridezo.base.location.CurrentLocationProvider

class CurrentCategoryResolver(
    private val getCurrentLocation: CurrentLocationProvider
) {
	fun resolveCategoryName(): String? {
		getCurrentLocation.getCurrentLocation().also { geoPoint ->
			CountryCodes.getCountries().forEach { country ->
				country.boxesList.forEach { box ->
					if (box.contains(geoPoint)) {
						// The first matching box wins, so countries earlier in the list take
						// precedence where boxes overlap.
						return country.countryCode
					}
				}
			}
		}

		return null
	}
}
