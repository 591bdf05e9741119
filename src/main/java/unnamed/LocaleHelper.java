/*
 * Reads the primary locale from a Context's configuration and maps it to a short language tag. On
 * Android N and later it uses the locale list; earlier versions use the single locale field.
 * getLanguageCode tests the locale's string form against a fixed series of prefixes and returns
 * the first match, and getCurrentLocaleString returns that raw string.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {

  /**
   * Maps the current locale to a supported language code.
   *
   * @return the language code, or null if the locale is not supported
   */
  public static String getLanguageCode(Context context) {
    Locale locale = getCurrentLocale(context);

    // Each test compares the start of locale.toString() case-insensitively, and the first match
    // wins. "es_MX" matches "es", and "PT_br" matches "pt_br". A bare "pt" or "zh" is shorter than
    // five characters, so it fails every five-character test and the method returns null.
    if (locale.toString().regionMatches(true, 0, "es", 0, 2))
      return "es";
    else if (locale.toString().regionMatches(true, 0, "pt_pt", 0, 5))
      return "pt-PT";
    else if (locale.toString().regionMatches(true, 0, "pt_br", 0, 5))
      return "pt-BR";
    else if (locale.toString().regionMatches(true, 0, "de", 0, 2))
      return "de";
    else if (locale.toString().regionMatches(true, 0, "it", 0, 2))
      return "it";
    else if (locale.toString().regionMatches(true, 0, "fr", 0, 2))
      return "fr";
    else if (locale.toString().regionMatches(true, 0, "tr", 0, 2))
      return "tr";
    else if (locale.toString().regionMatches(true, 0, "ko", 0, 2))
      return "ko";
    else if (locale.toString().regionMatches(true, 0, "ja", 0, 2))
      return "ja";
    else if (locale.toString().regionMatches(true, 0, "in", 0, 2))
      return "id";  // the legacy code "in" maps to "id"
    else if (locale.toString().regionMatches(true, 0, "th", 0, 2))
      return "th";
    else if (locale.toString().regionMatches(true, 0, "zh_tw", 0, 5))
      return "zh-TW";
    else if (locale.toString().regionMatches(true, 0, "zh_hk", 0, 5))
      return "zh-TW"; // Hong Kong maps to zh-TW
    else if (locale.toString().regionMatches(true, 0, "zh_cn", 0, 5))
      return "zh-CN";
    else if (locale.toString().regionMatches(true, 0, "nl", 0, 2))
      return "nl";
    else if (locale.toString().regionMatches(true, 0, "ru", 0, 2))
      return "ru";
    else if (locale.toString().regionMatches(true, 0, "pl", 0, 2))
      return "pl";
    else if (locale.toString().regionMatches(true, 0, "ar", 0, 2))
      return "ar";
    else if (locale.toString().regionMatches(true, 0, "iw", 0, 2))
      return "iw";
    else if (locale.toString().regionMatches(true, 0, "el", 0, 2))
      return "el";
    else if (locale.toString().regionMatches(true, 0, "da", 0, 2))
      return "da";
    else if (locale.toString().regionMatches(true, 0, "fi", 0, 2))
      return "fi";
    else if (locale.toString().regionMatches(true, 0, "nb", 0, 2))
      return "no";
    else if (locale.toString().regionMatches(true, 0, "sv", 0, 2))
      return "sv";
    else if (locale.toString().regionMatches(true, 0, "hi", 0, 2))
      return "hi";
    else
      return null;
  }

  /**
   * Returns the primary locale of the current configuration.
   */
  private static Locale getCurrentLocale(Context context) {
    // Build.VERSION_CODES.N is API 24, and getLocales is reached only from there up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return getLocaleApi24(context);
    } else {
      return getLocaleLegacy(context);
    }
  }

  public static String getCurrentLocaleString(Context context){
    return getCurrentLocale(context).toString();
  }

  @TargetApi(Build.VERSION_CODES.N)
  private static Locale getLocaleApi24(Context context) {
    // Index 0 is the first entry of the configured locale list; any later entries are ignored.
    return context.getResources().getConfiguration().getLocales().get(0);
  }

  private static Locale getLocaleLegacy(Context context) {
    return context.getResources().getConfiguration().locale;
  }
}
