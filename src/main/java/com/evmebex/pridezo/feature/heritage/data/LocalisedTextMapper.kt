/*
 * Converts raw localised text into LocalisedText, requiring the English text and passing the Dutch
 * text through as optional.
 */
package com.evmebex.pridezo.feature.heritage.data

import com.evmebex.pridezo.feature.heritage.data.exception.EssentialParamsMissingException
import unnamed.LocalisedText

internal class LocalisedTextMapper {
    /**
     * Only englishText is required; if it is null, this throws EssentialParamsMissingException
     * listing ["englishText"].
     */
    private fun validate(raw: HPLocalisedTextRaw) {
        mutableListOf<String>().apply {
            if (raw.englishText == null) add("englishText")
        }.also {
            if (it.isNotEmpty()) {
                throw EssentialParamsMissingException(it)
            }
        }
    }

    /**
     * validate runs first, so englishText!! cannot fail; a null dutchText is kept as null.
     */
    fun mapLocalisedText(localisedTextRaw: HPLocalisedTextRaw): LocalisedText {
        validate(localisedTextRaw)

        return LocalisedText(
            englishText = localisedTextRaw.englishText!!,
            dutchText = localisedTextRaw.dutchText
        )
    }
}
