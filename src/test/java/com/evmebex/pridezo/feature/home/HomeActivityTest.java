package com.evmebex.pridezo.feature.home;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.EvmeBex.WorldAroundMeLite.R;
import unnamed.ProVersion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsTheCategoryGridAndTheDrawer() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        RecyclerView grid = home.findViewById(R.id.recyclerExplore);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        assertEquals(9, grid.getAdapter().getItemCount());
        View firstGroup = grid.getChildAt(0);
        assertEquals(home.getString(R.string.eatAndDrink), ((TextView) firstGroup.findViewById(R.id.categoryName)).getText().toString());
        assertEquals(home.getString(R.string.explore_category_restaurant), ((TextView) firstGroup.findViewById(R.id.category_name1)).getText().toString());
        assertEquals(View.GONE, firstGroup.findViewById(R.id.category4).getVisibility());

        Menu drawer = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        for (int item : new int[]{R.id.drawer_explore, R.id.drawer_personal_places, R.id.menu_settings,
                R.id.menu_help, R.id.menu_share, R.id.menu_rate, R.id.menu_upgrade}) {
            assertNotNull(drawer.findItem(item));
        }
        assertTrue(drawer.findItem(R.id.drawer_explore).isChecked());
    }

    @Test
    public void onlyTheFreeEditionShowsAds() {
        Context app = ApplicationProvider.getApplicationContext();
        // PrideZo started the ads SDK, because this is the free edition.
        assertNotNull(MobileAds.getInitializationStatus());
        assertTrue(ProVersion.showsAds(app));
        Context paid = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "app.EvmeBex.WorldAroundMe";
            }
        };
        assertFalse(ProVersion.showsAds(paid));
    }
}
