package com.evmebex.pridezo.feature.heritage.presentation

import unnamed.Location2

class HpLocationViewEntityMapper {
    /**
     * Only latitude and longitude are copied.
     */
    fun map(location: Location2): HpLocationViewEntity {
        return HpLocationViewEntity(location.latitude, location.longitude)
    }
}
