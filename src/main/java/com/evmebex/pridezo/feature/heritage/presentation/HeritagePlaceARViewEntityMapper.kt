/*
 * Builds the AR screen's entity from a heritage place model. It takes the English name and the
 * thumbnail URL, title-cases the category, computes a distance string from the place's
 * coordinates, and copies the location.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import unnamed.DistanceFormatter
import unnamed.HeritagePlaceModel

class HeritagePlaceARViewEntityMapper(
    private val distanceFormatter: DistanceFormatter,
    private val hpLocationViewEntityMapper: HpLocationViewEntityMapper,
    private val heritageCategoryMapper: HeritageCategoryMapper
) {

    fun map(heritagePlace: HeritagePlaceModel): HeritagePlaceARViewEntity {

        // Arguments are positional, so their order must match the entity's constructor: id, name,
        // thumbnail, category, distance, location, wheelchair flag.
        return HeritagePlaceARViewEntity(heritagePlace.placeId,
            heritagePlace.name.englishText, heritagePlace.thumbnailPhoto.downloadUrl,
            heritageCategoryMapper.formatCategory(heritagePlace.category),
            distanceFormatter.getFormattedDistance(
                heritagePlace.location.latitude,
                heritagePlace.location.longitude
            ),
            hpLocationViewEntityMapper.map(heritagePlace.location),
            heritagePlace.wheelchairAccess
        )
    }
}
