/*
 * Converts a raw location into HeritagePlaceLocation after checking that both coordinates are
 * present.
 */
package com.evmebex.pridezo.feature.heritage.data

import com.evmebex.pridezo.feature.heritage.data.exception.EssentialParamsMissingException
import unnamed.HeritagePlaceLocation

internal class LocationMapper {
    /**
     * Both coordinates are checked before throwing, so a location missing both reports
     * ["latitude", "longitude"] in a single exception.
     */
    private fun validate(raw: HPLocationRaw) {
        mutableListOf<String>().apply {
            if (raw.latitude == null) add("latitude")
            if (raw.longitude == null) add("longitude")
        }.also {
            if (it.isNotEmpty()) {
                throw EssentialParamsMissingException(it)
            }
        }
    }

    /**
     * validate comes before the !! reads, so they cannot throw; the coordinate values themselves
     * are not range-checked.
     */
    fun mapLocation(locationRaw: HPLocationRaw): HeritagePlaceLocation {
        validate(locationRaw)

        return HeritagePlaceLocation(
            latitude = locationRaw.latitude!!,
            longitude = locationRaw.longitude!!
        )
    }
}
