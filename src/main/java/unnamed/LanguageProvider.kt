/*
 * Returns LocaleHelper's language code for the context, or "en" if null.
 */
package unnamed

import android.content.Context

class LanguageProvider(private val context: Context) {

    fun getLanguage(): String {
        return LocaleHelper.getLanguageCode(context) ?: "en"
    }

    companion object
}
