/*
 * Turns a domain heritage place into the row model for the places list. Price, distance and
 * category are formatted through the injected helpers, the English name is used, and the first
 * photo serves as the thumbnail.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import java.util.Locale

import unnamed.DistanceFormatter
import unnamed.HeritagePlaceModel

class HeritagePlaceListViewEntityMapper(
    private val distanceFormatter: DistanceFormatter,
    private val moneyFormatter: MoneyFormatter,
    private val heritageCategoryMapper: HeritageCategoryMapper
) {
    fun map(heritagePlace: HeritagePlaceModel): HeritagePlaceListViewEntity {
        Locale.getDefault().toString()

        return HeritagePlaceListViewEntity(
            id = heritagePlace.placeId,
            name = heritagePlace.name.englishText,
            photoUrl = heritagePlace.photos[0].downloadUrl,
            address = heritagePlace.address,
            category = heritageCategoryMapper.formatCategory(heritagePlace.category),
            formattedPrice = moneyFormatter.format(heritagePlace.price.toLong()),
            formattedDistance = distanceFormatter.getFormattedDistance(
                heritagePlace.location.latitude,
                heritagePlace.location.longitude
            ),
            isWheelChairFriendly = heritagePlace.wheelchairAccess
        )
    }
}
