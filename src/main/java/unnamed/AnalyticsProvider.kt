/*
 * Supplies the Firebase Analytics instance for a context and exposes an AnalystImpl as an
 * EventLogger.
 */
package unnamed

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsProvider {

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun toAnalyst(analystImpl: AnalystImpl): EventLogger {
        return analystImpl
    }

}
