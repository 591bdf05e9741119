/*
 * Holds optional Dutch and English text, each null when absent.
 */
package com.evmebex.pridezo.feature.heritage.data

import androidx.annotation.Keep

@Keep
data class HPLocalisedTextRaw(
    val dutchText: String? = null,
    val englishText: String? = null
)
