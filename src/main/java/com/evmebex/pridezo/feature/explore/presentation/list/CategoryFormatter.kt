/*
 * Builds one display line from a place's categories: each key's label is uppercased in the default
 * locale, empty labels are dropped (whitespace-only ones stay, since both tests must hold), and
 * the rest are joined by the spaced divider string.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import android.content.Context
import app.EvmeBex.WorldAroundMeLite.R
import unnamed.PlaceCategory
import unnamed.PlaceLabels
import java.util.Locale

class CategoryFormatter(private val context: Context) {

    fun formatCategories(categoriesList :List<PlaceCategory>):String{
        return categoriesList.map {
            PlaceLabels.getPlaceTypeName(context,it.key).uppercase(Locale.getDefault())
        }
            .filter { !(it.isBlank() && it.isEmpty()) }
            .joinToString(" ${context.getString(R.string.divider)} ")

    }

}
