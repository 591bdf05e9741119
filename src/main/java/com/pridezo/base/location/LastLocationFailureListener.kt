package com.pridezo.base.location

import com.google.android.gms.tasks.f
import unnamed.AppLogger

/**
 * Stateless and shared. It only logs, so a failed lookup never reaches the listener.
 */
internal object LastLocationFailureListener : f {
    override fun e(exception: Exception) {
        AppLogger.error(exception, "Error getting last location")
    }
}
