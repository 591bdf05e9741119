/*
 * Holds one text in Dutch and in English; either may be null.
 */
package com.EvmeBex.WAMLibrary.data.remote.heritage

import android.support.annotation.Keep

@Keep
data class HPLocalisedTextRaw(
    val dutchText : String? = null,
    val englishText : String? = null
)
