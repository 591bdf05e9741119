package unnamed

import android.content.Context

/**
 * The app's editions. The edition is the installed package: only the paid app's package is
 * premium, so this free edition is never treated as paid.
 */
enum class AppType { PREMIUM, LITE }

const val PREMIUM_PACKAGE = "app.EvmeBex.WorldAroundMe"

fun Context.isPremium(): Boolean = packageName == PREMIUM_PACKAGE
