/*
 * Provides the default shared preferences for a context and exposes the dispatcher implementation
 * under its AppCoroutineDispatchers interface.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object AppModule {
	fun getDefaultSharedPreferences(context: Context): SharedPreferences =
		PreferenceManager.getDefaultSharedPreferences(context)

	fun asCoroutineDispatchers(appCoroutineDispatchersImpl: AppCoroutineDispatchersImpl): AppCoroutineDispatchers {
		return appCoroutineDispatchersImpl
	}
}
