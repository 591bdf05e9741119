/*
 * Holds an optional download URL and full path for media.
 */
package com.evmebex.pridezo.feature.heritage.data

import androidx.annotation.Keep

@Keep
data class HPMediaRaw(
    val downloadUrl: String? = null,
    val fullPath: String? = null
)
