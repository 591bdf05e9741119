/*
 * Picks one AudioVideo value from optional raw audio and video, mapping the chosen media through
 * MediaMapper.
 */
package com.evmebex.pridezo.feature.heritage.data

import unnamed.AudioVideo

internal class AudioVideoMapper(private val mediaMapper: MediaMapper) {

    /**
     * If both are set, audio wins and the video is dropped; if both are null, the result is None.
     */
    fun mapAudioVideo(audio: HPMediaRaw?, video: HPMediaRaw?): AudioVideo {
        return if (audio == null && video == null) {
            AudioVideo.None
        } else if (audio == null) {
            AudioVideo.Video(mediaMapper.mapMedia(video!!))
        } else {
            AudioVideo.Audio(mediaMapper.mapMedia(audio))
        }
    }
}
