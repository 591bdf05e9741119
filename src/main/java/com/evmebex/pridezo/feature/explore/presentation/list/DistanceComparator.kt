/*
 * Orders list items by ascending distance in metres, so a place 300 m away sorts before one 1200 m
 * away.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

class DistanceComparator: Comparator<PlacesListItemViewEntity>{
    override fun compare(o1: PlacesListItemViewEntity, o2: PlacesListItemViewEntity) = compareValues(
        o1.distanceFromCurrentLocInMetres,
        o2.distanceFromCurrentLocInMetres
    )

}
