package com.evmebex.pridezo.feature.genoa.data.model;

import android.content.Context;

import org.parceler.Parcel;

import unnamed.LocaleHelper;

/**
 * An object that represents a string in an app's supported languages.
 */

@Parcel
public class LocalisedObject {

    /**
     * The fields are package-private so the parcel code in this package can assign them directly.
     */
    String englishText;
    String italianText;

    public LocalisedObject() { }

    public LocalisedObject(String english, String italian) {
        englishText = english;
        italianText = italian;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getItalianText() {
        return italianText;
    }

    /**
     * Returns the text in the language of the current locale.
     *
     * @param context used to look up the current locale
     * @return      the Italian text for an Italian locale, otherwise the English text
     */
    public String getLocalisedText(Context context) {
        // Compares the first two characters of the locale string to "it", ignoring case. For
        // example, "it_IT" and "IT" give Italian, while "en_GB" gives English. A string shorter
        // than two characters does not match and falls back to English.
        if (LocaleHelper.getCurrentLocaleString(context).regionMatches(
                true,
                0,
                "it",
                0,
                2)) {
            return getItalianText();
        } else {
            return getEnglishText();
        }
    }
}
