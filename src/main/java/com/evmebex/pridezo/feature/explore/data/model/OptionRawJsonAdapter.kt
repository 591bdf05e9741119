/*
 * Reads and writes OptionRaw as a JSON object with id and redemptionLocations keys. The list
 * adapter comes from Moshi for List<RedemptionLocationRaw>, so each element is decoded by whatever
 * adapter Moshi holds for that type. fromJson gathers both keys in one pass, skipping any others,
 * and checks only after endObject that both were seen. Both keys are required: a JSON null fails
 * at once, and an absent key fails at the end.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OptionRawJsonAdapter(moshi: Moshi) : JsonAdapter<OptionRaw>() {
    /**
     * Index 0 is id and 1 is redemptionLocations, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "redemptionLocations")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    private val listOfRedemptionLocationRawAdapter: JsonAdapter<List<RedemptionLocationRaw>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RedemptionLocationRaw::class.java
            ), emptySet(), "redemptionLocations"
        )

    /**
     * Example: {"id":"a","redemptionLocations":[]} gives an OptionRaw with an empty list, because
     * an empty array is neither null nor absent. {"id":"a"} throws missingProperty for
     * redemptionLocations.
     */
    override fun fromJson(reader: JsonReader): OptionRaw {
        reader.beginObject()
        var id: String? = null
        var locations: List<RedemptionLocationRaw>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    ))

                1 -> locations =
                    (listOfRedemptionLocationRawAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "redemptionLocations",
                            "redemptionLocations",
                            reader
                        ))

                -1 -> {
                    // selectName leaves an unknown name unread, so both the name and its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OptionRaw(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            redemptionLocations = locations
                ?: throw Util.missingProperty(
                    "redemptionLocations",
                    "redemptionLocations", reader
                )
        )
    }

    /**
     * Writes id, then the list. It throws on a null OptionRaw unless the adapter is wrapped in
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: OptionRaw?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("redemptionLocations")
        listOfRedemptionLocationRawAdapter.toJson(
            writer,
            value.redemptionLocations
        )
        writer.endObject()
    }

    /**
     * 31 = 21 for the prefix + 9 for OptionRaw + 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("OptionRaw")
            .append(')').toString()
    }
}
