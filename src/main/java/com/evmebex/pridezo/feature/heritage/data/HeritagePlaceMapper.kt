/*
 * Converts a raw heritage place record into a HeritagePlaceModel as an RxJava Function, so it can
 * be handed straight to map operators. It first checks the required top-level fields, then passes
 * text, location and media to the injected mappers. Each of those mappers runs its own validation
 * and can also throw EssentialParamsMissingException, so one bad nested value fails the whole
 * place.
 */
package com.evmebex.pridezo.feature.heritage.data

import com.evmebex.pridezo.feature.heritage.data.exception.EssentialParamsMissingException
import unnamed.HeritagePlaceModel
import io.reactivex.functions.Function as Mapper

internal class HeritagePlaceMapper(
    private val localisedTextMapper: LocalisedTextMapper,
    private val hpLocationMapper: LocationMapper,
    private val hpMediaMapper: MediaMapper,
    private val hpAudioVideoMapper: AudioVideoMapper
) : Mapper<HeritagePlaceRaw, HeritagePlaceModel> {

    /**
     * Gathers every missing field before throwing, so one exception names them all, e.g. ["name",
     * "price"] when both are null. website is not checked here; it fails on its own in apply.
     */
    private fun validate(raw: HeritagePlaceRaw) {
        mutableListOf<String>().apply {
            if (raw.name == null) add("name")
            if (raw.address == null) add("address")
            if (raw.location == null) add("location")
            if (raw.category == null) add("category")
            if (raw.description == null) add("description")
            if (raw.thumbnailPhoto == null) add("thumbnailPhoto")
            if (raw.photos == null) add("photos")
            if (raw.price == null) add("price")
            if (raw.wheelchairAccess == null) add("wheelchairAccess")
        }.also {
            if (it.isNotEmpty()) {
                throw EssentialParamsMissingException(it)
            }
        }
    }

    override fun apply(heritagePlaceRaw: HeritagePlaceRaw): HeritagePlaceModel {
        // Must run first: it guarantees that the !! reads below cannot throw NullPointerException
        // for the checked fields.
        validate(heritagePlaceRaw)
        // placeId comes from the data class hashCode, which covers every raw field, including
        // published and the timestamps, so changing any of them usually changes the id. A null
        // website throws after validation and lists only "website". phoneNumber stays nullable,
        // priceInfo is mapped only when present, and audio and video may both be absent.
        return HeritagePlaceModel(
            placeId = heritagePlaceRaw.hashCode(),
            name = localisedTextMapper.mapLocalisedText(heritagePlaceRaw.name!!),
            address = heritagePlaceRaw.address!!,
            location = hpLocationMapper.mapLocation(heritagePlaceRaw.location!!),
            category = heritagePlaceRaw.category!!,
            description = localisedTextMapper.mapLocalisedText(heritagePlaceRaw.description!!),
            phoneNumber = heritagePlaceRaw.phoneNumber,
            website = heritagePlaceRaw.website ?: throw EssentialParamsMissingException(listOf("website")),
            thumbnailPhoto = hpMediaMapper.mapMedia(heritagePlaceRaw.thumbnailPhoto!!),
            photos = heritagePlaceRaw.photos!!.map { hpMediaMapper.mapMedia(it) },
            audioVideo = hpAudioVideoMapper.mapAudioVideo(heritagePlaceRaw.audio, heritagePlaceRaw.video),
            price = heritagePlaceRaw.price!!,
            priceInfo = heritagePlaceRaw.priceInfo?.let { localisedTextMapper.mapLocalisedText(it) },
            wheelchairAccess = heritagePlaceRaw.wheelchairAccess!!
        )
    }
}
