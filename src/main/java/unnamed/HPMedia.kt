package unnamed

/**
 * Holds a download URL and a full path.
 */
data class HpMedia(
    val downloadUrl: String,
    val fullPath: String
)
