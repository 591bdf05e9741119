/*
 * Converts between JSON objects and OSMPlaceRaw values, reading and writing thirteen snake_case
 * keys. The constructor asks the given Moshi for one adapter per value type, and fromJson and
 * toJson share those adapters with the options table. fromJson collects each key into a local
 * nullable variable and builds the object only after the whole JSON object is consumed, so a
 * missing key is reported once reading ends. Every key except icon is required and must not be
 * null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OSMPlaceRawJsonAdapter(moshi: Moshi) : JsonAdapter<OSMPlaceRaw>() {
    /**
     * Key order here fixes the index that selectName returns and that the when in fromJson matches
     * on: place_id is 0 and icon is 12. Inserting or reordering a name here means renumbering
     * every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "place_id", "licence", "osm_type", "osm_id", "boundingbox", "lat", "lon", "display_name",
        "place_rank", "category", "type", "importance", "icon"
    )

    /**
     * Despite the place_id label, this one adapter also reads and writes osm_id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "place_id"
    )

    /**
     * Reused for licence, osm_type, display_name, category and type. A null it returns is turned
     * into an error by the callers in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "licence"
    )

    /**
     * The element type is boxed Double because a List cannot hold primitives. The list is taken
     * whole and its length is not checked.
     */
    private val listOfDoubleAdapter: JsonAdapter<List<Double>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Double::class.javaObjectType
        ), emptySet(), "boundingbox"
    )

    /**
     * Shared by lat, lon and importance.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        emptySet(), "lat"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "place_rank"
    )

    /**
     * Same String type as stringAdapter, but its result is stored without a null check, which is
     * what lets icon stay null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "icon"
    )

    /**
     * Walks the object's keys once, and a repeated key keeps its later value. Example:
     * {"place_id":1, …, "extra":[1,2]} with no icon key sends extra to the -1 branch, where it is
     * skipped, and the result has icon = null.
     */
    override fun fromJson(reader: JsonReader): OSMPlaceRaw {
        reader.beginObject()
        var placeId: Long? = null
        var licence: String? = null
        var osmType: String? = null
        var osmId: Long? = null
        var boundingbox: List<Double>? = null
        var lat: Double? = null
        var lon: Double? = null
        var displayName: String? = null
        var placeRank: Int? = null
        var category: String? = null
        var type: String? = null
        var importance: Double? = null
        var icon: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here with unexpectedNull naming the key,
                // before the rest of the object is read.
                0 -> placeId = (longAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "place_id", "place_id", reader
                    ))

                1 -> licence =
                    (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "licence", "licence", reader
                        ))

                2 -> osmType =
                    (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "osm_type", "osm_type",
                            reader
                        ))

                3 -> osmId = (longAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "osm_id", "osm_id", reader
                    ))

                4 -> boundingbox =
                    (listOfDoubleAdapter.fromJson(
                        reader
                    )
                        ?: throw Util.unexpectedNull(
                            "boundingbox",
                            "boundingbox",
                            reader
                        ))

                5 -> lat = (doubleAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "lat", "lat", reader
                    ))

                6 -> lon = (doubleAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "lon", "lon", reader
                    ))

                7 -> displayName =
                    (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "display_name", "display_name", reader
                        ))

                8 -> placeRank = (intAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "place_rank", "place_rank",
                        reader
                    ))

                9 -> category =
                    (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "category", "category", reader
                        ))

                10 -> type =
                    (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "type", "type", reader
                        ))

                11 -> importance = (doubleAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull(
                        "importance", "importance",
                        reader
                    ))

                // With no null check, an explicit null and an absent icon both leave icon null.
                12 -> icon = nullableStringAdapter.fromJson(
                    reader
                )
                -1 -> {
                    // selectName returns -1 without consuming an unknown name. The name and then
                    // its value, which may be a nested object or array, must both be skipped to
                    // keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject has to come before the result is built. The checks below then report the first
        // absent required key in constructor order, so place_id is reported before lat.
        reader.endObject()
        return OSMPlaceRaw(
            place_id = placeId ?: throw Util.missingProperty(
                "place_id", "place_id", reader
            ),
            licence = licence ?: throw Util.missingProperty(
                "licence", "licence",
                reader
            ),
            osm_type = osmType ?: throw Util.missingProperty(
                "osm_type", "osm_type", reader
            ),
            osm_id = osmId ?: throw Util.missingProperty(
                "osm_id", "osm_id",
                reader
            ),
            boundingbox = boundingbox ?: throw Util.missingProperty(
                "boundingbox", "boundingbox",
                reader
            ),
            lat = lat ?: throw Util.missingProperty(
                "lat", "lat", reader
            ),
            lon = lon ?: throw Util.missingProperty(
                "lon", "lon", reader
            ),
            display_name = displayName ?: throw Util.missingProperty(
                "display_name", "display_name", reader
            ),
            place_rank = placeRank ?: throw Util.missingProperty(
                "place_rank", "place_rank",
                reader
            ),
            category = category ?: throw Util.missingProperty(
                "category", "category",
                reader
            ),
            type = type ?: throw Util.missingProperty(
                "type", "type", reader
            ),
            importance = importance ?: throw Util.missingProperty(
                "importance", "importance", reader
            ),
            icon = icon
        )
    }

    /**
     * Writes all thirteen keys in options order and always names icon. Whether a null icon is
     * emitted depends on the writer's serializeNulls setting. A null value throws here, and
     * wrapping the adapter with nullSafe() writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: OSMPlaceRaw?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("place_id")
        longAdapter.toJson(writer, value.place_id)
        writer.name("licence")
        stringAdapter.toJson(writer, value.licence)
        writer.name("osm_type")
        stringAdapter.toJson(writer, value.osm_type)
        writer.name("osm_id")
        longAdapter.toJson(writer, value.osm_id)
        writer.name("boundingbox")
        listOfDoubleAdapter.toJson(writer, value.boundingbox)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.lon)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.display_name)
        writer.name("place_rank")
        intAdapter.toJson(writer, value.place_rank)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("importance")
        doubleAdapter.toJson(writer, value.importance)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }

    /**
     * 33 is the exact length: 21 characters for the prefix, 11 for OSMPlaceRaw and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(")
            .append("OSMPlaceRaw").append(')')
            .toString()
    }
}
