package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseTracker {

    // Log an event with a parameter bundle
    fun logEvent(context: Context, eventName: String, bundle: Bundle) {
        // Uses the application context so the shared analytics instance is not tied to a
        // short-lived Activity.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    // Log an event with parameters (key-value pairs)
    fun logEventWithParams(
        context: Context,
        eventName: String,
        params: Map<String, String>?
    ) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
        // A null map gives a null bundle, so the event is logged with no parameters.
        val bundle = toBundle(params)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    // Convert Map to Bundle
    private fun toBundle(params: Map<String, String>?): Bundle? {
        // Check if params is null
        if (params == null) {
            return null
        }

        val bundle = Bundle()
        for (entry in params.entries) {
            // Every value is stored as a string parameter.
            bundle.putString(entry.key, entry.value)
        }
        return bundle
    }

    // Set user property
    fun setUserProperty(context: Context, propertyName: String, value: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
        firebaseAnalytics.setUserProperty(propertyName, value)
    }
}
