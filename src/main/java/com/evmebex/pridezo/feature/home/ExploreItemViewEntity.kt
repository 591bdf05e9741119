/*
 * Holds one explore group: an image and title resource, plus sub-categories keyed by Int, each
 * with a name, an icon and a place type.
 */
package com.evmebex.pridezo.feature.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ExploreItemViewEntity(@DrawableRes val image: Int,
                                 @StringRes val title: Int,
                                 val subCategories: Map<Int, SubCategory>){
    data class SubCategory(
        @StringRes val name: Int,
        @DrawableRes val icon: Int,
        val placeType: String
    )
}
