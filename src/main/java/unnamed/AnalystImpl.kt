package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * EventLogger over Firebase Analytics: each parameter value is logged as its string.
 */
class AnalystImpl(private val firebaseAnalytics: FirebaseAnalytics) : EventLogger {
    override fun logEvent(event: String, eventParams: Map<String, Any>) {
        firebaseAnalytics.logEvent(event, Bundle().apply {
            eventParams.forEach { (key, value) -> putString(key, value.toString()) }
        })
    }
}
