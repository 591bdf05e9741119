/*
 * Turns an underscore-separated category into capitalized words; for example, art_music splits
 * into art and music and joins as Art Music.
 */
package com.evmebex.pridezo.feature.heritage.presentation

class HeritageCategoryMapper {
    fun formatCategory(category: String): String {
        val split = category.split('_')
        val words = split.asSequence()
        return words.map { str -> str.capitalize() }.joinToString(" ")
    }
}
