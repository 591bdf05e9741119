/*
 * Robolectric tests of WamAdView: whether built with an attribute set, as inflation does, or from
 * code alone, it starts with exactly one child, a TextView showing the upgrade banner. A click on
 * that banner starts a market intent for the pro edition's package.
 */
package com.pridezo.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WamAdViewTest {

    @Test
    public void freeEditionShowsTheUpgradeBannerUntilAnAdLoadsAndItOpensTheProListing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute-set constructor is the one layout inflation uses.
        WamAdView adView = new WamAdView(activity, Robolectric.buildAttributeSet().build());

        assertEquals(1, adView.getChildCount());
        TextView banner = (TextView) adView.getChildAt(0);
        assertEquals(activity.getString(R.string.upgrade_banner), banner.getText().toString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "StoreActivity";
        // Makes the exact market intent resolvable so that the banner's click can start an
        // activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.EvmeBex.WorldAroundMe&referrer=utm_source%3DWAMLiteUpgrade")), store);
        banner.performClick();
        // Only the id query parameter is checked.
        assertEquals("app.EvmeBex.WorldAroundMe", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("id"));
    }

    @Test
    public void anAdViewMadeInCodeShowsTheUpgradeBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-argument constructor must build the same banner as the attribute-set one.
        WamAdView adView = new WamAdView(activity);

        assertEquals(1, adView.getChildCount());
        assertEquals(activity.getString(R.string.upgrade_banner), ((TextView) adView.getChildAt(0)).getText().toString());
    }
}
