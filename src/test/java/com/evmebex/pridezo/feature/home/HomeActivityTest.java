/*
 * Drives the home screen under Robolectric. Each test starts a local places server, publishes its
 * URL as a system property, and resets the database and the stored last location. Most tests then
 * open Home through startHomeAt at a simulated network fix. They read the category grid, laid out
 * row by row through row, and the drawer menu, or they tap them and wait in nextStartedScreen for
 * the screen Home starts. Some work runs off the main thread, so every wait alternates idling the
 * main looper with short sleeps. tearDown stops the server and clears the property, so the next
 * test never sees a stopped server's URL.
 */
package com.evmebex.pridezo.feature.home;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageListActivity;
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.EvmeBex.WorldAroundMeLite.R;
import places.server.PlacesServer;
import unnamed.LastLocationProvider;
import unnamed.PlaceCategory;
import unnamed.ProVersion;
import unnamed.SearchQuery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home as the launcher starts it, at a location the device reports, with the places servers'
 * replacement answering its searches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Created and started in each setUp and stopped in tearDown; its url() is published under the
     * places.server property for the test's duration.
     */
    private PlacesServer server;
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        server = new PlacesServer(0);
        server.start();
        // Set here, before any test builds Home, so the value is already in place whenever Home
        // starts.
        System.setProperty("places.server", server.url());
        // Robolectric does not run content providers by itself, so PicassoProvider is set up
        // explicitly to give Picasso calls made by the screens a context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clearing the shared database and the last location keeps state from an earlier test,
        // such as the fix the personal places helpers set, out of this one.
        FirebaseDatabase.reset();
        LastLocationProvider.setLocation(null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("places.server");
    }

    /**
     * Grants fine location, enables the network provider and reports a fix at the given
     * coordinates before Home is built, so the fix already exists when Home is created. setup()
     * then runs create, start and resume, and the idle runs whatever Home posted to the main
     * looper.
     */
    private HomeActivity startHomeAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * RecyclerView adds no children until it is measured and laid out, so the grid is forced to
     * 480 by 4000 pixels first. With no scroll, child index equals adapter position: position 2 is
     * the third group from the top. A position whose row does not fit in 4000 pixels has no child
     * and comes back null.
     */
    private static View row(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recyclerExplore);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid.getChildAt(position);
    }

    /** Runs the main looper while the app's background work goes on, until a screen is started. */
    private static Intent nextStartedScreen(HomeActivity home) throws InterruptedException {
        // Each round idles the main looper, checks for a started activity, then sleeps 25 ms, so
        // 400 rounds give roughly 10 seconds before the AssertionError. getNextStartedActivity
        // removes the intent it returns, so two calls in one test yield the first started screen
        // and then the second.
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void launcherShowsTheCategoryGridAndTheDrawer() {
        HomeActivity home = startHomeAt(51.5074, -0.1278);

        RecyclerView grid = home.findViewById(R.id.recyclerExplore);
        View firstGroup = row(home, 0);
        // At this fix the grid holds nine groups. The first is eat and drink, with restaurant in
        // its first slot and its fourth slot hidden, so a group can fill fewer slots than its row
        // offers.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.eatAndDrink), ((TextView) firstGroup.findViewById(R.id.categoryName)).getText().toString());
        assertEquals(home.getString(R.string.explore_category_restaurant), ((TextView) firstGroup.findViewById(R.id.category_name1)).getText().toString());
        assertEquals(View.GONE, firstGroup.findViewById(R.id.category4).getVisibility());

        Menu drawer = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        // findItem returns null for an id the menu lacks, so each listed entry must be present for
        // assertNotNull to pass.
        for (int item : new int[]{R.id.drawer_explore, R.id.drawer_personal_places, R.id.menu_settings,
                R.id.menu_help, R.id.menu_share, R.id.menu_rate, R.id.menu_upgrade}) {
            assertNotNull(drawer.findItem(item));
        }
        // Explore is the checked entry, marking the section Home itself shows.
        assertTrue(drawer.findItem(R.id.drawer_explore).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecycledRowShowsItsNamesAtTheSizesOfANewRow() {
        HomeActivity home = startHomeAt(51.5074, -0.1278);
        RecyclerView grid = home.findViewById(R.id.recyclerExplore);
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder fresh = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(fresh, 0);
        // A row scrolled back to the top has shown the other groups first.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(grid, 0);
        // Binding from the last position down ends at position 0. With nine groups the holder is
        // bound 8, 7, down to 0, so it shows the same group as fresh and differs only in what it
        // showed before.
        for (int position = adapter.getItemCount() - 1; position >= 0; position--) {
            adapter.bindViewHolder(recycled, position);
        }
        for (int name : new int[]{R.id.category_name1, R.id.category_name2, R.id.category_name3}) {
            // A zero tolerance means any size left over from an earlier binding fails the check.
            assertEquals(((TextView) fresh.itemView.findViewById(name)).getTextSize(),
                    ((TextView) recycled.itemView.findViewById(name)).getTextSize(), 0f);
        }
    }

    @Test
    public void aCategoryTapOpensTheResultsViewByPreferenceElseTheLastViewUsed() throws Exception {
        // "list" pins the first tap to the list screen regardless of what was used last.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefPlaceResultsView", "list").apply();
        HomeActivity home = startHomeAt(51.5074, -0.1278);

        row(home, 0).findViewById(R.id.category1).performClick();
        Intent list = nextStartedScreen(home);
        assertEquals(PlacesListActivity.class.getName(), list.getComponent().getClassName());
        // Row 0's first slot is restaurant, so the list screen must receive a category query for
        // RESTAURANT under place_search_params. The check relies on CategoryQuery's equals.
        assertEquals(new SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), list.getParcelableExtra("place_search_params"));

        // "Ask me each time" falls back to the view used last.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefPlaceResultsView", "default")
                .putString("prefsLastView", "prefsLastViewMap").apply();
        // The preferences change while Home is already running. The map screen opening shows that
        // the choice is read when the slot is tapped, not when Home starts.
        row(home, 0).findViewById(R.id.category3).performClick();
        assertEquals(PlacesMapActivity.class.getName(), nextStartedScreen(home).getComponent().getClassName());
    }

    @Test
    public void freeUsersGetTheUpgradeScreenForKeywordSearchesAndProCategories() throws Exception {
        // Built without startHomeAt: no permission is granted and no fix is reported before setup.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The search intent reaches the running activity as a new intent. The keyword search then
        // starts the upgrade screen, tagged keyword_search, instead of showing results.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pizza"));
        Intent upgrade = nextStartedScreen(home);
        assertEquals(UpgradeToProActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("keyword_search", upgrade.getStringExtra("upgrade_source_extra"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        row(home, 2).findViewById(R.id.category5).performClick(); // tourist attractions
        // Permission is granted before this tap, and the category still leads to the upgrade
        // screen. The call returns this tap's screen because the search's intent was already
        // taken.
        assertEquals("tourist_attractions", nextStartedScreen(home).getStringExtra("upgrade_source_extra"));
    }

    @Test
    public void inTheNorthPenninesTheHeritageCategoryOpensTheHeritagePlaces() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefPlaceResultsView", "list").apply();
        // "list" is set, so any results screen would be the list. The heritage tap below ends up
        // on a different screen anyway.
        HomeActivity home = startHomeAt(54.7797, -2.2700);
        // The next fix (from GPS, which is on) tells Home where it is.
        Location update = new Location(LocationManager.GPS_PROVIDER);
        update.setLatitude(54.7797);
        update.setLongitude(-2.2700);
        update.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(update);
        // Polls for at most 200 rounds of idle plus a 25 ms sleep, about 5 seconds, for the grid
        // to grow from 9 groups to 10. On timeout the loop just ends, and the title check below
        // fails instead. The added heritage group is expected at row 0.
        for (int i = 0; i < 200 && ((RecyclerView) home.findViewById(R.id.recyclerExplore)).getAdapter().getItemCount() != 10; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        View heritage = row(home, 0);
        assertEquals(home.getString(R.string.north_pennines_title), ((TextView) heritage.findViewById(R.id.categoryName)).getText().toString());

        heritage.findViewById(R.id.category1).performClick();
        // The heritage group's first slot opens the heritage list rather than a places results
        // screen.
        assertEquals(HeritageListActivity.class.getName(), nextStartedScreen(home).getComponent().getClassName());
    }

    @Test
    public void theDrawerSharesAndRatesTheApp() throws Exception {
        HomeActivity home = startHomeAt(51.5074, -0.1278);
        Menu drawer = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();

        // performIdentifierAction runs the drawer's item handler as a tap on that entry would.
        drawer.performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = nextStartedScreen(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT. Its text must contain the
        // store URL string resource.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.playStoreUrl)));

        // No store app here: the store's web page opens.
        drawer.performIdentifierAction(R.id.menu_rate, 0);
        // The started intent's data is exactly the store URL string.
        assertEquals(home.getString(R.string.playStoreUrl), nextStartedScreen(home).getDataString());
    }

    @Test
    public void onlyTheFreeEditionShowsAds() {
        // PrideZo started the ads SDK, because this is the free edition.
        assertNotNull(MobileAds.getInitializationStatus());
        // Called with the test application's own context, which reports its real package name.
        assertTrue(ProVersion.showsAds(app));
        // Only getPackageName is overridden, so the contrast with the call above rests on the
        // package name alone; everything else comes from app.
        Context paid = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "app.EvmeBex.WorldAroundMe";
            }
        };
        // showsAds must return false once the context reports this package name.
        assertFalse(ProVersion.showsAds(paid));
    }
}
