package unnamed

import android.content.Context
import com.evmebex.pridezo.feature.upgrade.ProFeatureType
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity

/**
 * All arguments are ignored; every call opens the upgrade screen with PLACE_DETAILS as the source.
 */
fun Context.navigateToPlaceDetails(
    placeName: String,
    placeId: String,
    distance: Int,

    placeType: String,
    latitude: Double,
    longitude: Double
) {
    // Place details are gated behind the pro upgrade
    navigateToUpgradeToPro(ProFeatureType.PLACE_DETAILS)
}

fun Context.navigateToUpgradeToPro(upgradeSource: ProFeatureType) {
    startActivity(UpgradeToProActivity.newIntent(this, upgradeSource))
}
