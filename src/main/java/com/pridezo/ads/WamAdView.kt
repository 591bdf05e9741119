package com.pridezo.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.e
import androidx.lifecycle.p
import app.EvmeBex.WorldAroundMeLite.R
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.c
import com.google.android.gms.ads.f
import com.evmebex.pridezo.StyleableIds
import unnamed.AppLogger
import unnamed.ProVersion
import unnamed.ViewVisibility

/**
 * Shows an upgrade banner sized by computeAdHeight until k fires; then the banner is hidden and
 * the ad view is added. It registers itself with the context's lifecycle only when the context is
 * a p.
 */
class WamAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), e {

    private lateinit var adId: String
    private val adView = AdView(context)

    init {
        (context as? p)?.lifecycle?.a(this)

        val banner = View.inflate(context, R.layout.upgrade_banner, null)
        (banner as TextView).height = computeAdHeight()
        addView(banner)
        banner.setOnClickListener {
            ProVersion.openProStoreListing(context)
            AppLogger.debug("Navigate to pro store listing")
        }

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, StyleableIds.wamAdView, defStyleAttr, defStyleRes)
            // adId is assigned only when attributes are given, so this view must be inflated from
            // XML before setAdUnitId reads it. A missing attribute falls back to the fixed unit
            // id.
            adId = a.getString(0) ?: "ca-app-pub-3940256099942544/6300978111"
            a.recycle()
        }

        adView.setAdSize(createAdSize())
        adView.setAdUnitId(adId)
        adView.b(com.google.android.gms.ads.e.a().d())

        adView.setAdListener(object : c() {
            override fun k() {
                super.k()
                ViewVisibility.hide(banner)
                // The ad view is added only here, so until k fires only the banner shows.
                addView(adView)
            }
        })
    }

    private fun createAdSize(): f {
        // Width is converted to density-independent units, e.g. 1080 px / 2.625 = 411.
        val adWidth = context.resources.let { it.displayMetrics.widthPixels / it.displayMetrics.density }.toInt()
        return f.a(context, adWidth)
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

    private companion object

    override fun d(owner: p) {
        adView.c()
        super.d(owner)
    }

    override fun b(owner: p) = super.b(owner)

    override fun g(owner: p) = super.g(owner)

    override fun a(owner: p) {
        super.a(owner)
        adView.d()
    }

    override fun f(owner: p) {
        adView.a()
        super.f(owner)
    }

    override fun e(owner: p) = super.e(owner)
}
