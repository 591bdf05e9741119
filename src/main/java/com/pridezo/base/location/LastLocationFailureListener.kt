/*
 * Shared failure listener that only logs the error when a last-location request fails.
 */
package com.pridezo.base.location

import com.google.android.gms.tasks.OnFailureListener
import unnamed.AppLogger

internal object LastLocationFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        AppLogger.error(exception, "Error getting last location")
    }
}
