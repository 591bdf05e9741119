/*
 * Converts the domain audio or video variant into the matching presentation media. Only the
 * download URL is kept, and the none case maps to Empty.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details

import unnamed.AudioVideo

class HeritageMediaViewEntityMapper {
    fun map(hpAudioVideo: AudioVideo): HeritageMedia {

    return when (hpAudioVideo) {
            is AudioVideo.Audio -> {
                HeritageMedia.Audio(hpAudioVideo.media.downloadUrl)
            }
            is AudioVideo.Video -> {
                HeritageMedia.Video(
                    hpAudioVideo.media.downloadUrl
                )
            }
            AudioVideo.None -> {
                HeritageMedia.Empty
            }
        }
    }

}
