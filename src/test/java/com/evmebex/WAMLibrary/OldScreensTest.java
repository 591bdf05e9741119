/*
 * Drives the older screens end to end under Robolectric. Before each test a local PlacesServer is
 * started and its url is put in the system property that NetworkModule names; the device is fixed
 * at one point with a GPS fix and a rotation vector sensor. Each test builds an activity from the
 * Intent the app would send. Home's searches fill the places content provider, and the list, map,
 * AR and details screens read it back, so tests either go through Home or seed rows with
 * storePlaces. The static helpers storePlaces, results, face, tap and waitFor are also used by
 * MapsV2Test.
 */
package com.EvmeBex.WAMLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.Maps.MapsV2;
import com.EvmeBex.WAMLibrary.preferences.OpenSourceLicences;
import com.EvmeBex.WAMLibrary.providers.PlacesProviderLite;
import com.evmebex.pridezo.ui.base.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import places.server.PlacesServer;
import unnamed.AppConstants;
import unnamed.NetworkModule;

/**
 * The oldest screens, each started from an Intent as the app starts them, over the places server
 * replacement (a point on the Strand in London).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectionChangeSpinnerShadow.class)
public class OldScreensTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private PlacesServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server that tearDown stops, so a test that stops it early, such
        // as aFailedSearchSaysSoAndOpensNothing, leaves the next test unaffected.
        server = new PlacesServer(0);
        server.start();
        // The url is published only after start; tearDown clears the property so no later test
        // class sees this test's address.
        System.setProperty(NetworkModule.PLACES_SERVER, server.url());
        Location here = new Location("gps");
        here.setLatitude(51.5079);
        here.setLongitude(-0.1281);
        // The same point is stored in AppConstants and simulated on the GPS provider below, so
        // every screen sees one location whichever source it reads.
        AppConstants.setLastLocation(here);
        // The permission grant and the enabled GPS provider are set before any activity is built,
        // so each screen starts with both in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // Robolectric's SensorManager starts with no sensors; without this one, getDefaultSensor
        // in face would return null.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetworkModule.PLACES_SERVER);
    }

    @Test
    public void homeCategoryStoresItsPlacesAndOpensTheResultsView() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        GridView grid = (GridView) home.getSupportFragmentManager().findFragmentById(R.id.homeListFragment).getView();
        // Clicking before the grid's adapter holds its 9 categories would hit an empty grid.
        waitFor(() -> grid.getAdapter().getCount() == 9);

        // The view may be null because performItemClick only forwards it to the listener; position
        // 0 is the category whose type is asserted below as EAT_AND_DRINK_TYPES.
        grid.performItemClick(null, 0, 0);

        // peek leaves the Intent queued, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent results = shadowOf(home).getNextStartedActivity();
        assertEquals(Wams.class.getName(), results.getComponent().getClassName());
        assertEquals(AppConstants.EAT_AND_DRINK_TYPES, results.getStringExtra("type"));
        // By the time the results screen is started, the six names from the server's answer are
        // already in the provider.
        assertEquals(Arrays.asList("Riverside Grill", "Corner Cafe", "Thames Bistro", "The Old Bell", "Soho Kitchen",
                "Northern Trattoria"), storedNames());
    }

    @Test
    public void keywordSearchStoresThePlacesFound() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        // Idling lets the action bar's menu be built before findItem looks up the search item.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = home.findViewById(R.id.action_bar);
        SearchView search = (SearchView) actionBar.getMenu().findItem(R.id.menu_search).getActionView();

        // what the platform's search delivers for the typed query
        search.setQuery("grill", false);
        // setQuery with false submits nothing; newIntent delivers the ACTION_SEARCH Intent that
        // actually starts the search.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "grill"));

        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AppConstants.SEARCH_TYPES, shadowOf(home).getNextStartedActivity().getStringExtra("type"));
        // For "grill", Riverside Grill is the only place left in the provider.
        assertEquals(Arrays.asList("Riverside Grill"), storedNames());
    }

    @Test
    public void aFailedSearchSaysSoAndOpensNothing() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        GridView grid = (GridView) home.getSupportFragmentManager().findFragmentById(R.id.homeListFragment).getView();
        waitFor(() -> grid.getAdapter().getCount() == 9);
        // Stopping the server after the categories have loaded makes only the search itself fail.
        server.stop();

        // Position 8 is the last of the nine categories.
        grid.performItemClick(null, 8, 8);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.placesSearchFailed), ShadowToast.getTextOfLatestToast());
        // The failure path must clear the loading flag as well as showing the toast.
        assertFalse(home.loading);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void onlyNamedPlacesOfAnAnswerThatIsOkAreStored() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The two %s slots take name and place_id; the answer's own %s takes the status, so one
        // template serves both the ZERO_RESULTS and the OK case.
        String place = "{\"name\":\"%s\",\"place_id\":\"%s\",\"vicinity\":\"Strand\",\"types\":[\"bar\"],"
                + "\"geometry\":{\"location\":{\"lat\":51.51,\"lng\":-0.13}}}";
        String answer = "{\"status\":\"%s\",\"html_attributions\":[\"Listings by <a href=\\\"x\\\">X</a>\"],"
                + "\"results\":[" + String.format(place, ".", "A") + "," + String.format(place, "The Old Bell", "L2") + "]}";

        // A ZERO_RESULTS answer still parses as true but stores nothing, even though it carries
        // two results.
        assertTrue(home.parsePlacesResponse(new JSONObject(String.format(answer, "ZERO_RESULTS"))));
        assertEquals(new ArrayList<String>(), storedNames());
        // Under OK the place named "." is not stored; only The Old Bell is.
        assertTrue(home.parsePlacesResponse(new JSONObject(String.format(answer, "OK"))));
        assertEquals(Arrays.asList("The Old Bell"), storedNames());
        // An OK answer without a results array makes parsePlacesResponse return false.
        assertFalse(home.parsePlacesResponse(new JSONObject("{\"status\":\"OK\"}")));
    }

    @Test
    public void aPlaceWithoutTypesStoresNoneAfterOneWithTypes() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The third slot holds either a types field with its trailing comma or nothing, so Corner
        // Cafe has no types key at all.
        String place = "{\"name\":\"%s\",\"place_id\":\"%s\",\"vicinity\":\"Strand\",%s"
                + "\"geometry\":{\"location\":{\"lat\":51.51,\"lng\":-0.13}}}";
        String answer = "{\"status\":\"OK\",\"html_attributions\":[],\"results\":["
                + String.format(place, "The Old Bell", "L2", "\"types\":[\"bar\"],") + ","
                + String.format(place, "Corner Cafe", "L3", "") + "]}";

        // The Old Bell's types must not carry over to the next place; the query below checks that
        // L3's types column is null.
        assertTrue(home.parsePlacesResponse(new JSONObject(answer)));
        try (Cursor places = app.getContentResolver().query(BaseActivity.PLACES_URI, null, "ref_id = ?",
                new String[] {"L3"}, null)) {
            assertTrue(places.moveToFirst());
            assertNull(places.getString(places.getColumnIndex("types")));
        }
    }

    @Test
    public void resultsViewIsThePreferredOneElseTheLastUsed() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // commit writes synchronously, so createViewIntent on the next line sees the value; with
        // no preferred view set, the last used view, the map, decides.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefsLastView", "prefsLastViewMap")
                .commit();
        assertEquals(MapsV2.class.getName(), home.createViewIntent().getComponent().getClassName());

        // Once prefPlaceResultsView is list, it wins over prefsLastView, which still says map.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefPlaceResultsView", "list").commit();
        assertEquals(PlacesList.class.getName(), home.createViewIntent().getComponent().getClassName());
    }

    @Test
    public void listShowsTheStoredPlacesAndOpensATappedOne() {
        storePlaces();
        PlacesList list = Robolectric.buildActivity(PlacesList.class, results(PlacesList.class)).setup().get();
        ListView rows = ((ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.placesListFragment))
                .getListView();

        // Three rows for the three stored places and none for attributions, since results passes
        // an empty list.
        assertEquals(3, rows.getAdapter().getCount());
        PlaceItem first = (PlaceItem) rows.getAdapter().getItem(0);
        assertEquals("Riverside Grill", first.name);
        assertEquals("120 m", first.distance);

        // Row 1 is Corner Cafe, so the details Intent carries L3.
        rows.performItemClick(null, 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaceDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("L3", details.getBundleExtra("bundle").getString("reference"));
    }

    @Test
    public void aTapOnTheListsAttributionOpensNoPlace() {
        storePlaces();
        Intent intent = results(PlacesList.class).putStringArrayListExtra("htmlAttributions",
                new ArrayList<>(Arrays.asList("Listings by <a href=\"x\">X</a>")));
        PlacesList list = Robolectric.buildActivity(PlacesList.class, intent).setup().get();
        ListView rows = ((ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.placesListFragment))
                .getListView();

        // Four rows: the three places plus one for the single attribution string.
        assertEquals(4, rows.getCount());
        // Clearing drops anything started during setup, so the null below means the tap itself
        // started nothing.
        shadowOf(list).clearNextStartedActivities();
        // Position 3 is the attribution row, after the three places.
        rows.performItemClick(null, 3, 3);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void listArrowsPointAtThePlacesTrueBearing() {
        storePlaces();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Both sensors are added before the activity is built, so the list can find them when it
        // starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        PlacesList list = Robolectric.buildActivity(PlacesList.class, results(PlacesList.class)).setup().get();
        PlacesListFragment fragment = (PlacesListFragment) list.getSupportFragmentManager()
                .findFragmentById(R.id.placesListFragment);

        // the device lies flat, its top facing magnetic north
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, 9.81f}).build());
        // The field has no x part and a positive y, so its horizontal part lies along the device's
        // top; the negative z is its downward dip.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[] {0, 20, -40}).build());

        Location here = AppConstants.getLastLocation();
        Location cafe = new Location("");
        cafe.setLatitude(51.5090);
        cafe.setLongitude(-0.1300);
        // Declination at the fixed point, at sea level and now, turns a magnetic heading into a
        // true one.
        float declination = new GeomagneticField((float) here.getLatitude(), (float) here.getLongitude(), 0,
                System.currentTimeMillis()).getDeclination();
        // Index 1 is Corner Cafe, about 122 m north and 132 m west of here, so bearingTo gives
        // about -47 degrees; with the heading at magnetic north the expected arrow is about 313
        // minus the declination.
        assertEquals(here.bearingTo(cafe) + 360 - declination, fragment.bearings[1], 0.1);
    }

    @Test
    public void listOpensWithNoStoredPlaces() {
        // Empties the provider; the selection "1" is true for every row.
        app.getContentResolver().delete(PlacesProviderLite.CONTENT_URI, "1", null);
        PlacesList list = Robolectric.buildActivity(PlacesList.class, results(PlacesList.class)).setup().get();
        ListView rows = ((ListFragment) list.getSupportFragmentManager().findFragmentById(R.id.placesListFragment))
                .getListView();

        // With nothing stored and an empty attribution list, the list has no rows at all.
        assertEquals(0, rows.getCount());
    }

    @Test
    public void arShowsABillboardPerStoredPlaceWithinTheChosenDistance() {
        storePlaces();
        Wams ar = Robolectric.buildActivity(Wams.class, results(Wams.class)).setup().get();

        // Geometries are named by ref_id: L1 is the first and L6, Northern Trattoria, the third.
        assertEquals("L1", ar.geometries[0].getName());
        assertEquals("L6", ar.geometries[2].getName());
        // The L1 billboard is written to the cache directory as L1.png.
        assertTrue(new File(ar.getCacheDir(), "L1.png").isFile());
        SeekBar distance = ar.findViewById(R.id.seekBar);
        assertEquals((int) ar.distances.get(2), distance.getMax());

        // Progress 1000 lies between the Strand places' displacements of 120 and 180 and Northern
        // Trattoria's 6000, so geometry 1 (L3) stays rendered and geometry 2 (L6) does not.
        distance.setProgress(1000);
        assertTrue(ar.geometries[1].getIsRendered());
        assertFalse(ar.geometries[2].getIsRendered());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arGivesABillboardToAPlaceWhoseFirstWordFillsTheLine() {
        // Only this one place is stored. NATIVE graphics measures text for real, so a first word
        // of 1500 W characters cannot fit on one line, and the L1 billboard must still be made.
        app.getContentResolver().delete(PlacesProviderLite.CONTENT_URI, "1", null);
        app.getContentResolver().insert(PlacesProviderLite.CONTENT_URI,
                place("W".repeat(1500) + " Cafe", "51.5090", "-0.1281", "L1", "4.6", 120));
        Wams ar = Robolectric.buildActivity(Wams.class, results(Wams.class)).setup().get();

        assertEquals("L1", ar.geometries[0].getName());
    }

    @Test
    public void aTapOnTheArViewOpensTheBillboardsPlaceAndOnTheRadarTheDistanceBar() {
        storePlaces();
        Wams ar = Robolectric.buildActivity(Wams.class, results(Wams.class)).setup().get();
        View arView = (View) ar.findViewById(R.id.seek_distance).getParent();
        // 313 is about Corner Cafe's true bearing from here (-47 degrees, see
        // listArrowsPointAtThePlacesTrueBearing), which puts its billboard near the centre of the
        // view.
        face(313);

        // Seventy percent of the way across is right of the centred billboard, so no place opens.
        tap(arView, arView.getWidth() * 0.7f, 300);
        assertNull(shadowOf(ar).getNextStartedActivity());
        tap(arView, arView.getWidth() / 2f, 300);
        assertEquals("L3", shadowOf(ar).getNextStartedActivity().getBundleExtra("bundle").getString("reference"));
        // Near the top-left corner, where the radar is, a tap shows the distance bar instead of
        // opening a place.
        tap(arView, 50, 50);
        assertEquals(View.VISIBLE, ar.findViewById(R.id.seek_distance).getVisibility());
    }

    @Test
    public void detailsShowThePlaceFetchedAndOpenItsPhotos() {
        Bundle place = new Bundle();
        place.putString("place_name", "Riverside Grill");
        place.putString("reference", "L1");
        place.putInt("place_distance", 120);
        PlaceDetails details = Robolectric.buildActivity(PlaceDetails.class,
                new Intent(app, PlaceDetails.class).putExtra("bundle", place)).setup().get();
        TextView address = details.findViewById(R.id.placeInfoAddress);

        // The title is the place name with two leading spaces.
        assertEquals("  Riverside Grill", details.getSupportActionBar().getTitle().toString());
        // The address comes from the server's details answer, so wait until the view has any text
        // at all.
        waitFor(() -> address.getText().length() > 0);
        assertEquals("1 Strand, London", address.getText().toString());

        details.findViewById(R.id.placeInfoPhotos).performClick();
        Intent photos = shadowOf(details).getNextStartedActivity();
        // The photo references are the server's two for L1, in its order.
        assertEquals(Arrays.asList("grill-front", "grill-room"), photos.getStringArrayListExtra("photoReferences"));
    }

    @Test
    public void photosPageThroughThePlacePhotos() {
        ArrayList<String> references = new ArrayList<>(Arrays.asList("grill-front", "grill-room"));
        // All four lists are passed, two of them empty; the second photo's attribution is an empty
        // string.
        Intent intent = new Intent(app, PlacePhotos.class).putStringArrayListExtra("photoReferences", references)
                .putStringArrayListExtra("photoAttributes", new ArrayList<>(Arrays.asList("Riverside Grill", "")))
                .putStringArrayListExtra("foursquarePhotos", new ArrayList<String>())
                .putStringArrayListExtra("foursquarePhotoClickers", new ArrayList<String>());
        PlacePhotos photos = Robolectric.buildActivity(PlacePhotos.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.pager);

        assertEquals(2, pager.getAdapter().getCount());
        // Each photo url ends in a photoreference parameter taken from the Intent's references.
        assertTrue(photos.photoUrls.get(1).endsWith("&photoreference=grill-room"));
        // The title counts from 1, so page 0 of 2 reads "1 of 2".
        assertEquals("1 of 2", photos.titleView.getText().toString());
        // Changing the page must update the title as well.
        pager.setCurrentItem(1);
        assertEquals("2 of 2", photos.titleView.getText().toString());
    }

    @Test
    public void helpAndLicencesOpen() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        // Both screens use a custom action bar view whose actionbar_title holds the screen's name
        // string.
        TextView helpTitle = help.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        assertEquals(app.getString(R.string.help), helpTitle.getText().toString());

        OpenSourceLicences licences = Robolectric.buildActivity(OpenSourceLicences.class).setup().get();
        TextView licencesTitle = licences.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        assertEquals(app.getString(R.string.openSourceLicences), licencesTitle.getText().toString());
    }

    /** Three places as Home stores them: two by the Strand and one 6 km north. */
    public static void storePlaces() {
        Application app = ApplicationProvider.getApplicationContext();
        // Latitude, longitude and rating are strings; Northern Trattoria's rating is empty and its
        // displacement, 6000, is by far the largest.
        ContentValues[] places = {place("Riverside Grill", "51.5090", "-0.1281", "L1", "4.6", 120),
                place("Corner Cafe", "51.5090", "-0.1300", "L3", "3.8", 180),
                place("Northern Trattoria", "51.5600", "-0.1500", "L6", "", 6000)};
        // Deleting first means the provider holds exactly these three rows, whatever was stored
        // before.
        app.getContentResolver().delete(PlacesProviderLite.CONTENT_URI, "1", null);
        app.getContentResolver().bulkInsert(PlacesProviderLite.CONTENT_URI, places);
    }

    /**
     * Every fixture shares the same short_address, types and localised_types; only name,
     * coordinates, ref_id, rating and displacement vary.
     */
    private static ContentValues place(String name, String latitude, String longitude, String id, String rating,
                                       int displacement) {
        ContentValues place = new ContentValues();
        place.put("name", name);
        place.put("latitude", latitude);
        place.put("longitude", longitude);
        place.put("ref_id", id);
        place.put("rating", rating);
        place.put("short_address", "Strand, London");
        place.put("types", "[\"restaurant\",\"point_of_interest\"]");
        place.put("localised_types", "RESTAURANT");
        place.put("displacement", displacement);
        return place;
    }

    /**
     * Each results screen gets the eat-and-drink type and an empty attribution list; a test that
     * needs an attribution replaces that extra.
     */
    public static Intent results(Class<?> screen) {
        return new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("type", AppConstants.EAT_AND_DRINK_TYPES)
                .putStringArrayListExtra("htmlAttributions", new ArrayList<String>());
    }

    /**
     * Collects the name column of every row in cursor order, for comparison with expected lists;
     * the cursor is closed by try-with-resources.
     */
    private ArrayList<String> storedNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor places = app.getContentResolver().query(BaseActivity.PLACES_URI, null, null, null, null)) {
            while (places.moveToNext()) {
                names.add(places.getString(places.getColumnIndex("name")));
            }
        }
        return names;
    }

    /** Holds the device upright, its camera facing the bearing, as its rotation vector sensor tells. */
    public static void face(double bearing) {
        SensorManager sensors = ApplicationProvider.getApplicationContext().getSystemService(SensorManager.class);
        // A quaternion uses half angles, and the bearing is negated because a clockwise compass
        // bearing is a counter-clockwise turn about the vertical.
        double half = Math.toRadians(-bearing) / 2;
        // Scaling by the square root of one half adds a 90 degree tilt about x after the turn:
        // bearing 0 gives (0.707, 0, 0, 0.707), upright and facing north, and bearing 313 gives
        // about (-0.648, -0.282, -0.282, -0.648).
        float cos = (float) (Math.cos(half) * Math.sqrt(0.5));
        float sin = (float) (Math.sin(half) * Math.sqrt(0.5));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), new float[] {cos, sin, sin, cos}).build());
    }

    /** Taps the view at (x, y), the touch handed down from the window. */
    public static void tap(View view, float x, float y) {
        int[] origin = new int[2];
        // The window offset turns view-relative (x, y) into window coordinates, so the touch can
        // be dispatched from the root and pass through the parents as a real one would.
        view.getLocationInWindow(origin);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down followed by an up at the same point makes a click.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, origin[0] + x, origin[1] + y, 0));
        }
    }

    /** Runs the main looper until the condition holds: answers and tasks come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each an idle plus a 10 ms sleep, so about five seconds of waiting
        // before the final check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads, such as the server's, time to answer before
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(condition.getAsBoolean());
    }
}
