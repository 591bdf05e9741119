package unnamed

import android.content.Context
import com.evmebex.pridezo.feature.upgrade.ProFeatureType
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity

object PlaceNavigator {
/**
 * All arguments are ignored; every call opens the upgrade screen with PLACE_DETAILS as the source.
 */
@JvmStatic
fun navigateToPlaceDetails(
    context: Context,
    placeName: String,
    placeId: String,
    distance: Int,

    placeType: String,
    latitude: Double,
    longitude: Double
) {
    // Place details are gated behind the pro upgrade
    navigateToUpgradeToPro(context, ProFeatureType.PLACE_DETAILS)
}

@JvmStatic
fun navigateToUpgradeToPro(context: Context, upgradeSource: ProFeatureType) {
    context.startActivity(UpgradeToProActivity.newIntent(context, upgradeSource))
}

/**
 * The free edition's answer to a pro feature: the upgrade screen for that feature.
 */
@JvmStatic
fun showUpgradeDialog(context: Context, upgradeSource: ProFeatureType) = navigateToUpgradeToPro(context, upgradeSource)
}
