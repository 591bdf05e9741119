/*
 * Upgrade screen that lists the pro features for the source it was opened from, records a view
 * event with that source, and opens the upgrade flow from its button. newIntent stores the
 * ProFeatureType name in lower case, and setupFeaturesList upper-cases it back to the same enum
 * value.
 */
package com.evmebex.pridezo.feature.upgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.EvmeBex.WorldAroundMeLite.R
import com.evmebex.pridezo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_upgrade.*
import unnamed.IntentLauncher
import java.util.Locale

class UpgradeToProActivity : BaseActivity() {

  private val upgradeSource: String by lazy {
    // Throws if the activity is started without this extra; newIntent always sets it.
    requireNotNull(intent.getStringExtra("upgrade_source_extra"))
  }

  private val adapter: ProFeatureAdapter by lazy { ProFeatureAdapter() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before the setup calls, which reach its views through synthetic
    // properties.
    setContentView(R.layout.activity_upgrade)
    setupFeaturesList()
    setupClickListeners()
    trackViewed()
  }

  private fun setupClickListeners() {
    upgradeButton.setOnClickListener {
      // The selection is tracked before the upgrade flow is launched.
      trackUpgradeSelected("upgrade")
      IntentLauncher.openUpgrade(this)
    }

    backButton.setOnClickListener { onBackPressed() }
  }

  private fun setupFeaturesList() {
    recyclerFeaturesList.layoutManager = LinearLayoutManager(this)
    recyclerFeaturesList.adapter = adapter

    adapter.submitList(
      when (ProFeatureType.valueOf(upgradeSource.uppercase(Locale.ENGLISH))) {
          // TOURIST_ATTRACTIONS and SPA share the category list; because this when is an
          // expression, a new ProFeatureType needs its own branch.
          ProFeatureType.TOURIST_ATTRACTIONS -> ProFeatureCatalog.getCategoryFeatures()
          ProFeatureType.SPA -> ProFeatureCatalog.getCategoryFeatures()
          ProFeatureType.PLACE_DETAILS -> ProFeatureCatalog.getPlaceDetailsFeatures()
          ProFeatureType.KEYWORD_SEARCH -> ProFeatureCatalog.getDefaultFeatures()
      })
  }

  private fun trackViewed() {
    // The source is logged in the lower-case form that newIntent stored.
    trackEvent(
      "upgrade_pro_viewed",
      mapOf(
        "source" to upgradeSource
      )
    )
  }

  companion object {
    fun newIntent(context: Context, upgradeSource: ProFeatureType) =
      Intent(context, UpgradeToProActivity::class.java).apply {
        // Lower-cased with a fixed locale so the stored value reliably upper-cases back to this
        // constant's name.
        putExtra("upgrade_source_extra", upgradeSource.name.lowercase(Locale.ENGLISH))
      }
  }
}
