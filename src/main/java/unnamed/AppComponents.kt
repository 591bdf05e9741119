/*
 * Resolves the app component from a context that must itself implement AppComponentProvider; any
 * other context fails with IllegalStateException.
 */
package unnamed

import android.content.Context

/**
 * Access point to retrieve the app component.
 * */
object AppComponents {
    @JvmStatic
    fun getComponent(applicationContext: Context): AppComponent =
        when (applicationContext) {
            is AppComponentProvider -> applicationContext.getAppComponent()
            else -> throw IllegalStateException(
                "The application context you have passed does not " +
                        "implement AppComponentProvider"
            )
        }
}
