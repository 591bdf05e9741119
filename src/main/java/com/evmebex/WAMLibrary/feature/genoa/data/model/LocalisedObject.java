/*
 * Holds an English and an Italian text and chooses between them by device language.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.content.Context;

import unnamed.DeviceUtils;

public class LocalisedObject {
    String englishText;
    String italianText;

    public LocalisedObject() {
    }

    public String getEnglishText() {
        return this.englishText;
    }

    public String getItalianText() {
        return this.italianText;
    }

    /**
     * Italian is chosen when the language starts with "it" in any case, such as "it" or "IT". "en"
     * or a one-letter string gives English. A null italianText is returned as null, with no
     * English fallback.
     */
    public String getLocalisedText(Context context) {
        if (DeviceUtils.getLanguage(context).regionMatches(true, 0, "it", 0, 2)) {
            return this.getItalianText();
        }
        return this.getEnglishText();
    }

    public LocalisedObject(String englishText, String italianText) {
        this.englishText = englishText;
        this.italianText = italianText;
    }
}
