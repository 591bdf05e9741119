/*
 * Pairs a media download URL with its path; both may be null.
 */
package com.EvmeBex.WAMLibrary.data.remote.heritage

import android.support.annotation.Keep

@Keep
data class HPMediaRaw(
    val downloadUrl : String? = null,
    val fullPath: String? = null
)
