package com.evmebex.pridezo.feature.heritage.data

import com.evmebex.pridezo.feature.heritage.data.exception.EssentialParamsMissingException
import unnamed.Location2

internal class LocationMapper {
    /**
     * Both coordinates are checked before throwing, so one exception lists every missing name, for
     * example ["latitude", "longitude"].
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
     * After validate returns, neither !! can fail.
     */
    fun mapLocation(locationRaw: HPLocationRaw): Location2 {
        validate(locationRaw)

        return Location2(
            latitude = locationRaw.latitude!!,
            longitude = locationRaw.longitude!!
        )
    }
}
