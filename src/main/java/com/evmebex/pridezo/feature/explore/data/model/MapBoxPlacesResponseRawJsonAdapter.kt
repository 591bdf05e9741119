/*
 * Reads and writes MapBoxPlacesResponseRaw as a JSON object by hand, field by field. fromJson
 * keeps one nullable local per property, matches each incoming name against a prebuilt options
 * table, and hands the value to a delegate adapter obtained from the Moshi instance at
 * construction. The string delegate serves both type and attribution, while query and features get
 * list delegates. A JSON null for any known field fails at once, and a field never seen fails
 * after the object closes, so a returned object always has all four values. toJson writes the four
 * names in a fixed order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class MapBoxPlacesResponseRawJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MapBoxPlacesResponseRaw>() {
    /**
     * Index order here is what selectName returns, so it must match the branches 0 to 3 in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "query",
            "features",
            "attribution",
        )

    /**
     * One delegate shared by the type and attribution fields; "type" only labels it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "query",
        )

    private val listOfMBPlaceRawAdapter: JsonAdapter<List<MBPlaceRaw>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MBPlaceRaw::class.java,
            ),
            emptySet(),
            "features",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"MapBoxPlacesResponseRaw"})"

    /**
     * JSON field order does not matter, and a name repeated in the input overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): MapBoxPlacesResponseRaw {
        var type: String? = null
        var query: List<String>? = null
        var features: List<MBPlaceRaw>? = null
        var attribution: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, "features" yields 2 and is parsed into a list of MBPlaceRaw, whereas an
            // unknown name yields -1.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                1 -> query = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("query", "query", reader)
                2 -> features = listOfMBPlaceRawAdapter.fromJson(reader) ?: throw unexpectedNull("features", "features", reader)
                3 -> attribution = stringAdapter.fromJson(reader) ?: throw unexpectedNull("attribution", "attribution", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here was absent from the object, which raises a missing-property
        // error instead of the unexpected-null error thrown for an explicit null.
        return MapBoxPlacesResponseRaw(
            type = type ?: throw missingProperty("type", "type", reader),
            query = query ?: throw missingProperty("query", "query", reader),
            features = features ?: throw missingProperty("features", "features", reader),
            attribution = attribution ?: throw missingProperty("attribution", "attribution", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MapBoxPlacesResponseRaw?,
    ) {
        // A null value cannot be written here, so callers must use a null-safe wrapper for
        // nullable output.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("query")
        listOfStringAdapter.toJson(writer, value.query)

        writer.name("features")
        listOfMBPlaceRawAdapter.toJson(writer, value.features)

        writer.name("attribution")
        stringAdapter.toJson(writer, value.attribution)

        writer.endObject()
    }
}
