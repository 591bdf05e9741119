/*
 * Converts MerchantRaw to and from a JSON object. During fromJson, each property name is matched
 * to an index in the options table, and the value is parsed by the delegate for that index. id and
 * name are both required and non-null, so a JSON null throws at once and a missing key throws
 * after the object ends. recommendations may be null or absent, and either case leaves it null.
 * toJson writes id, name and recommendations in that order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class MerchantRawJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MerchantRaw>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "name",
            "recommendations",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Typed as nullable because recommendations may legitimately come back as null.
     */
    private val nullableListOfRecommendationRawAdapter: JsonAdapter<List<RecommendationRaw>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RecommendationRaw::class.java,
            ),
            emptySet(),
            "recommendations",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"MerchantRaw"})"

    override fun fromJson(reader: JsonReader): MerchantRaw {
        var id: String? = null
        var name: String? = null
        var recommendations: List<RecommendationRaw>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                // No null check here, unlike id and name, so a JSON null stays null.
                2 -> recommendations = nullableListOfRecommendationRawAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent recommendations key is accepted and yields null, while an absent id or name
        // throws.
        return MerchantRaw(
            id = id ?: throw missingProperty("id", "id", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            recommendations = recommendations,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MerchantRaw?,
    ) {
        // Only non-null merchants can be written through this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("recommendations")
        nullableListOfRecommendationRawAdapter.toJson(writer, value.recommendations)

        writer.endObject()
    }
}
