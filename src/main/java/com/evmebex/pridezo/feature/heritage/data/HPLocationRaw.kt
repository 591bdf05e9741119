/*
 * Holds an optional latitude and longitude, each null when absent.
 */
package com.evmebex.pridezo.feature.heritage.data

import androidx.annotation.Keep

@Keep
data class HPLocationRaw(
    val latitude: Double? = null,
    val longitude: Double? = null
)
