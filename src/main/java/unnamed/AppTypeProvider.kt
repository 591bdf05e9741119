package unnamed

import android.content.Context

/**
 * Provider of the application type: premium or lite.
 */
class EditionResolver(private val context: Context) {

    /**
     * This is re-evaluated on each read, so it always reflects the current isPremium() result.
     */
    val edition
        get() = if (context.isPremium()) AppType.PREMIUM else AppType.LITE

}
