package com.pridezo.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.EvmeBex.WorldAroundMeLite.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import unnamed.AppLogger
import unnamed.ProVersion
import unnamed.ViewVisibility

/**
 * Shows an upgrade banner sized by computeAdHeight until onAdLoaded fires; then the banner is hidden and
 * the ad view is added. It registers itself with the context's lifecycle only when the context is
 * a LifecycleOwner.
 */
class WamAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), DefaultLifecycleObserver {

    private lateinit var adId: String
    private val adView = AdView(context)

    init {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

        val banner = View.inflate(context, R.layout.upgrade_banner, null)
        (banner as TextView).height = computeAdHeight()
        addView(banner)
        banner.setOnClickListener {
            ProVersion.openProStoreListing(context)
            AppLogger.debug("Navigate to pro store listing")
        }

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WamAdView, defStyleAttr, defStyleRes)
            // adId is read from the attributes when they are given. Without attributes, or with a
            // missing attribute, it falls back to the fixed unit
            // id.
            adId = a.getString(0) ?: "ca-app-pub-3940256099942544/6300978111"
            a.recycle()
        } else {
            adId = "ca-app-pub-3940256099942544/6300978111"
        }

        adView.setAdSize(createAdSize())
        adView.setAdUnitId(adId)
        adView.loadAd(AdRequest.Builder().build())

        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                ViewVisibility.hide(banner)
                // The ad view is added only here, so until onAdLoaded fires only the banner shows.
                if (adView.parent == null) addView(adView)
            }
        })
    }

    private fun createAdSize(): AdSize {
        // Width is converted to density-independent units, e.g. 1080 px / 2.625 = 411.
        val adWidth = context.resources.let { it.displayMetrics.widthPixels / it.displayMetrics.density }.toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Height is 1/6.4 of the screen width, clamped to between 50 dp and 15% of the screen height.
     * Example: 1080x1920 at density 2.625 gives recommended 168, min 131, max 288, so it returns
     * 168.
     */
    private fun computeAdHeight(): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics

        val maxHeight = (0.15 * metrics.heightPixels).toInt()
        val minHeight = (50 * metrics.density).toInt()
        val recommendedHeight = (metrics.widthPixels / 6.4).toInt()

        return if (recommendedHeight > maxHeight) maxHeight
        else if (recommendedHeight < minHeight) minHeight
        else recommendedHeight
    }

    private companion object {}

    override fun onPause(owner: LifecycleOwner) {
        adView.pause()
        super.onPause(owner)
    }

    override fun onCreate(owner: LifecycleOwner) = super.onCreate(owner)

    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        adView.resume()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adView.destroy()
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) = super.onStop(owner)
}
