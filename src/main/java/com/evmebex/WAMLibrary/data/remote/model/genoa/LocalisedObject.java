/*
 * Base for the texts that come in both English and Italian. getLocalisedText() chooses between
 * them from the locale tag that UserIdProvider returns. Description, Name and PriceInfo reuse
 * these two fields, which their Parcelable wrappers read and write directly.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.content.Context;

import org.parceler.Parcel;

import unnamed.UserIdProvider;

@Parcel
public class LocalisedObject {

    String englishText;
    String italianText;

    /**
     * Required public empty constructor for Parceler
     */
    public LocalisedObject() {

    }

    public LocalisedObject(String englishText, String italianText) {
        this.englishText = englishText;
        this.italianText = italianText;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getItalianText() {
        return italianText;
    }

    /**
     * Compares the first two characters of the tag with "it", ignoring case. "it-IT" or "IT" gives
     * Italian, and "en-GB" gives English. A tag shorter than two characters does not match, so it
     * falls back to English.
     */
    public String getLocalisedText(Context context) {
        return UserIdProvider.getLocaleTag(context).regionMatches(true, 0,
                "it", 0, 2) ?
                getItalianText() :
                getEnglishText();
    }
}
