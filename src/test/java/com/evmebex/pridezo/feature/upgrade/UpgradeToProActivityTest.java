/*
 * Robolectric tests of the upgrade screen: the ProFeatureType passed through Companion.newIntent
 * decides which feature heads its list of eight, and the upgrade button opens a market listing for
 * the pro edition. open builds the activity from that intent, and firstFeature lays out the list
 * so its first row exists before reading it.
 */
package com.evmebex.pridezo.feature.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeToProActivityTest {

    private UpgradeToProActivity open(ProFeatureType source) {
        Application app = ApplicationProvider.getApplicationContext();
        // Going through newIntent carries the source into the activity exactly as the app would.
        return Robolectric.buildActivity(UpgradeToProActivity.class, UpgradeToProActivity.Companion.newIntent(app, source))
                .setup().get();
    }

    private String firstFeature(UpgradeToProActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerFeaturesList);
        // A RecyclerView creates child views only on measure and layout; without these two calls
        // getChildAt(0) would be null.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        // Every source tested yields eight items; only their order changes.
        assertEquals(8, list.getAdapter().getItemCount());
        return ((TextView) list.getChildAt(0).findViewById(R.id.summary)).getText().toString();
    }

    @Test
    public void featureListStartsWithWhatTheSourceAskedFor() {
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals(app.getString(R.string.pro_feature_place_details), firstFeature(open(ProFeatureType.PLACE_DETAILS)));
        // SPA and TOURIST_ATTRACTIONS both put the categories feature first.
        assertEquals(app.getString(R.string.pro_feature_categories), firstFeature(open(ProFeatureType.SPA)));
        assertEquals(app.getString(R.string.pro_feature_categories), firstFeature(open(ProFeatureType.TOURIST_ATTRACTIONS)));
        assertEquals(app.getString(R.string.pro_feature_keyword_search), firstFeature(open(ProFeatureType.KEYWORD_SEARCH)));
    }

    @Test
    public void upgradeButtonOpensTheProEditionsStoreListing() {
        UpgradeToProActivity activity = open(ProFeatureType.KEYWORD_SEARCH);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "StoreActivity";
        // Registers a handler for exactly this market intent, referrer included, so the intent
        // resolves in the package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.EvmeBex.WorldAroundMe&referrer=utm_source%3DWAMLiteUpgrade")), store);

        activity.findViewById(R.id.upgradeButton).performClick();

        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        // Only the id parameter is checked, which names the pro edition's package.
        assertEquals("app.EvmeBex.WorldAroundMe", opened.getQueryParameter("id"));
    }
}
