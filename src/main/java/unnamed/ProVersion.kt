package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.EvmeBex.WorldAroundMeLite.R

/**
 * What the free edition does differently from the paid one: it shows ads, and it can send the
 * user to the paid app's store listing.
 */
object ProVersion {
    @JvmStatic
    fun showsAds(context: Context): Boolean = !context.isPremium()

    @JvmStatic
    fun openProStoreListing(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$PREMIUM_PACKAGE&referrer=utm_source%3DWAMLiteUpgrade"))
        if (IntentLauncher.canResolve(context, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            Toast.makeText(context, context.getString(R.string.googlePlayNotFound), Toast.LENGTH_SHORT).show()
        }
    }
}
