/*
 * Closed set of media a place's details can show: audio, video or nothing.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details

sealed class HeritageMedia {
    data class Audio(val url: String): HeritageMedia()
    data class Video(val url: String) : HeritageMedia()
    object Empty: HeritageMedia()
}
