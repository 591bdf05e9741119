/*
 * Converts raw media into HpMedia, requiring both downloadUrl and fullPath.
 */
package com.evmebex.pridezo.feature.heritage.data

import com.evmebex.pridezo.feature.heritage.data.exception.EssentialParamsMissingException
import unnamed.HpMedia

internal class MediaMapper {
    /**
     * Missing fields are gathered first, so one exception lists each null field, e.g. ["fullPath"]
     * when only that one is absent.
     */
    private fun validate(raw: HPMediaRaw) {
        mutableListOf<String>().apply {
            if (raw.downloadUrl == null) add("downloadUrl")
            if (raw.fullPath == null) add("fullPath")
        }.also {
            if (it.isNotEmpty()) {
                throw EssentialParamsMissingException(it)
            }
        }
    }

    /**
     * Used for the thumbnail, every photo and the chosen audio or video, so one bad entry aborts
     * mapping of the whole place.
     */
    fun mapMedia(mediaRaw: HPMediaRaw): HpMedia {
        validate(mediaRaw)

        return HpMedia(
            downloadUrl = mediaRaw.downloadUrl!!,
            fullPath = mediaRaw.fullPath!!
        )
    }
}
