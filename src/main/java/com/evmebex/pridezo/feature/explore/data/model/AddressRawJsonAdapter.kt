/*
 * Converts AddressRaw to and from a JSON object through Moshi. fromJson matches each key by its
 * index in options, collects the values into local nullables, skips unknown keys and builds
 * AddressRaw once the object ends. It fails if label is JSON null or absent. toJson writes the
 * nine names in the same order as options. Both string adapters are looked up once from the given
 * Moshi instance when the adapter is constructed.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressRawJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressRaw>() {
    /**
     * The order of these names must match the indices 0 to 8 in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "countryCode", "countryName",
            "state", "county", "city", "district", "street", "postalCode")

    /**
     * Used only for label, whose null result fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    /**
     * Same String type as stringAdapter; a null result is kept for the eight optional fields
     * rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "countryCode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"AddressRaw"})"
    }

    override fun fromJson(reader: JsonReader): AddressRaw {
        reader.beginObject()
        var label: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var state: String? = null
        var county: String? = null
        var city: String? = null
        var district: String? = null
        var street: String? = null
        var postalCode: String? = null
        // A key that appears twice is read twice and the later value wins; for example, label "A"
        // then label "B" yields label "B".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit "label": null throws unexpectedNull here, while an absent label only
                // fails later with missingProperty.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                // An optional key given as JSON null and an absent key both leave the field null.
                1 -> countryCode = nullableStringAdapter.fromJson(reader)
                2 -> countryName = nullableStringAdapter.fromJson(reader)
                3 -> state = nullableStringAdapter.fromJson(reader)
                4 -> county = nullableStringAdapter.fromJson(reader)
                5 -> city = nullableStringAdapter.fromJson(reader)
                6 -> district = nullableStringAdapter.fromJson(reader)
                7 -> street = nullableStringAdapter.fromJson(reader)
                8 -> postalCode = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace, so the reader is positioned after this object for the
        // caller.
        reader.endObject()
        return AddressRaw(
                label = label ?: throw Util.missingProperty("label", "label",
                reader),
                countryCode = countryCode,
                countryName = countryName,
                state = state,
                county = county,
                city = city,
                district = district,
                street = street,
                postalCode = postalCode
        )
    }

    override fun toJson(writer: JsonWriter, raw: AddressRaw?) {
        // This adapter does not accept a null AddressRaw; callers that need null must wrap it with
        // nullSafe().
        if (raw == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, raw.label)
        writer.name("countryCode")
        nullableStringAdapter.toJson(writer, raw.countryCode)
        writer.name("countryName")
        nullableStringAdapter.toJson(writer, raw.countryName)
        writer.name("state")
        nullableStringAdapter.toJson(writer, raw.state)
        writer.name("county")
        nullableStringAdapter.toJson(writer, raw.county)
        writer.name("city")
        nullableStringAdapter.toJson(writer, raw.city)
        writer.name("district")
        nullableStringAdapter.toJson(writer, raw.district)
        writer.name("street")
        nullableStringAdapter.toJson(writer, raw.street)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, raw.postalCode)
        writer.endObject()
    }
}
