/*
 * Builds the map-marker model from a domain place. It delegates the coordinates to the location
 * mapper and copies the category as it is, without going through a category formatter.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import unnamed.HeritagePlaceModel

class HeritagePlaceMapViewEntityMapper(private val hpLocationViewEntityMapper: HpLocationViewEntityMapper) {
    fun map(heritagePlace: HeritagePlaceModel): HeritagePlaceMapViewEntity {
        return HeritagePlaceMapViewEntity(
            id = heritagePlace.placeId,
            name = heritagePlace.name.englishText,
            address = heritagePlace.address,
            category = heritagePlace.category,
            location = hpLocationViewEntityMapper.map(heritagePlace.location)
        )
    }
}
