/*
 * Assembles the details screen model from a domain place by delegating fields to dedicated
 * helpers: location conversion, distance, price, media and category formatting. Names, price info
 * and descriptions take their English text.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details

import com.evmebex.pridezo.feature.heritage.presentation.HeritageCategoryMapper
import com.evmebex.pridezo.feature.heritage.presentation.HpLocationViewEntityMapper
import com.evmebex.pridezo.feature.heritage.presentation.MoneyFormatter

import unnamed.DistanceFormatter
import unnamed.HeritagePlaceModel

class HeritagePlaceDetailsViewEntityMapper(
    private val hpLocationViewEntityMapper: HpLocationViewEntityMapper,
    private val distanceFormatter: DistanceFormatter,
    private val moneyFormatter: MoneyFormatter,
    private val hpMediaViewEntityMapper: HeritageMediaViewEntityMapper,
    private val heritageCategoryMapper: HeritageCategoryMapper
) {
    fun map(heritagePlace: HeritagePlaceModel): HeritagePlaceDetailsViewEntity {
        return HeritagePlaceDetailsViewEntity(
            id = heritagePlace.placeId,
            name = heritagePlace.name.englishText,
            address = heritagePlace.address,
            location = hpLocationViewEntityMapper.map(heritagePlace.location),
            formattedDistance = distanceFormatter.getFormattedDistance(
                heritagePlace.location.latitude,
                heritagePlace.location.longitude
            ),
            category = heritageCategoryMapper.formatCategory(heritagePlace.category),
            formattedPrice = moneyFormatter.format(heritagePlace.price.toLong()),
            priceInfo = heritagePlace.priceInfo?.englishText,
            description = heritagePlace.description.englishText,
            phoneNumber = heritagePlace.phoneNumber,
            website = heritagePlace.website,
            photos = heritagePlace.photos.map { it.downloadUrl },
            media = hpMediaViewEntityMapper.map(heritagePlace.audioVideo),
            isWheelChairFriendly = heritagePlace.wheelchairAccess
        )
    }
}
