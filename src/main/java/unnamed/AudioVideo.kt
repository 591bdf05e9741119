package unnamed

/**
 * The guide a heritage place offers: an audio file, a video file, or none.
 */
sealed class AudioVideo {
    data class Audio(val media: HpMedia) : AudioVideo()
    data class Video(val media: HpMedia) : AudioVideo()
    object None : AudioVideo()
}
