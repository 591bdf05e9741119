package unnamed

/**
 * Holds a download URL and a full path.
 */
data class HPMedia(
    val downloadUrl: String,
    val fullPath: String
)
