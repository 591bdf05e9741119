/*
 * Holds a latitude and longitude pair; either coordinate may be null.
 */
package com.EvmeBex.WAMLibrary.data.remote.heritage

import android.support.annotation.Keep

@Keep
data class HPLocationRaw(
    val latitude : Double? = null,
    val longitude : Double? = null
)
