/*
 * Copies a heritage place's latitude and longitude into the view-layer location entity that the AR
 * mapper uses.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import unnamed.HeritagePlaceLocation

class HpLocationViewEntityMapper {
    fun map(location: HeritagePlaceLocation): HpLocationViewEntity {
        return HpLocationViewEntity(location.latitude, location.longitude)
    }
}
