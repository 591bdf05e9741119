/*
 * Drives the hotel screens under Robolectric against a local PlacesServer, with the device placed
 * on the Strand both as AppConstants' last location and as a simulated GPS fix. Each test builds
 * the hub through hub(), which waits for all six hotels. The test then builds the next screen from
 * the Intent the hub recorded, so that screen gets exactly the extras the hub sent. Filter choices
 * live in FilterCriteria's static lists, so setUp empties them before every test. tearDown stops
 * the server and clears its property, and any RecyclerView is laid out by layOut before its rows
 * are read.
 */
package com.EvmeBex.WAMLibrary.hotel;

import static com.EvmeBex.WAMLibrary.OldScreensTest.face;
import static com.EvmeBex.WAMLibrary.OldScreensTest.tap;
import static com.EvmeBex.WAMLibrary.OldScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import places.server.PlacesServer;
import unnamed.AppConstants;
import unnamed.NetworkModule;

/**
 * The hotels screens, each started from an Intent as the hub HotelsList starts it, over the hotels
 * server replacement (the device on the Strand in London: five hotels within a kilometre, one 4 km
 * north).
 */
@RunWith(RobolectricTestRunner.class)
public class HotelScreensTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private PlacesServer server;

    @Before
    public void setUp() throws Exception {
        // The server's url is published under NetworkModule.PLACES_SERVER before any activity is
        // built; tearDown clears it so a stopped server's address does not reach later tests.
        server = new PlacesServer(0);
        server.start();
        System.setProperty(NetworkModule.PLACES_SERVER, server.url());
        // One point, 51.5079, -0.1281, is both stored as the last location and fed to the enabled
        // GPS provider with fine-location permission granted, so either source gives the screens
        // the same point.
        Location here = new Location("gps");
        here.setLatitude(51.5079);
        here.setLongitude(-0.1281);
        AppConstants.setLastLocation(here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // A rotation-vector sensor is registered for the AR screen that the last two tests open.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // the filters' choices outlive the filter screen, as in the app's process
        for (List<?> list : Arrays.asList(FilterCriteria.starRatingKeys, FilterCriteria.starRatingSelected,
                FilterCriteria.propertyTypeIds, FilterCriteria.propertyTypeNames, FilterCriteria.propertyTypeSelected,
                FilterCriteria.featureIds, FilterCriteria.featureNames, FilterCriteria.featureSelected,
                FilterCriteria.themeIds, FilterCriteria.themeNames, FilterCriteria.themeSelected, FilterCriteria.dealIds,
                FilterCriteria.dealNames, FilterCriteria.dealSelected, FilterCriteria.radiusSelected)) {
            // Without this, a star, feature or radius chosen in one test would still be marked as
            // selected when the next test opens the filter.
            list.clear();
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(NetworkModule.PLACES_SERVER);
    }

    @Test
    public void hubListsTheHotelsAroundNearestFirstAndOpensATappedOne() {
        HotelsList hub = hub();

        // The expected order is nearest first: Trafalgar Grand, 127 m away, leads and Camden Lock
        // Hotel, the one 4 km north, comes last.
        assertEquals(Arrays.asList("Trafalgar Grand", "Embankment Apartments", "Thames View Hostel", "Covent Garden Inn",
                "Strand Palace Rooms", "Camden Lock Hotel"), names(hub.hotels));
        ListView list = hub.findViewById(R.id.hotelsList);
        // Position 0 is Trafalgar Grand; the row view is passed as null, so the click rests only
        // on the position and id.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(hub).getNextStartedActivity();
        assertEquals(HotelDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("H4", details.getStringExtra("hotelId"));
        assertEquals("127 m", details.getStringExtra("hotelDistance"));
        // The destination parameter carries the device's own coordinates printed to six decimals:
        // 51.5079 becomes 51.507900 and -0.1281 becomes -0.128100.
        assertEquals("&destination=51.507900,-0.128100", details.getStringExtra("destinationParam"));
    }

    @Test
    public void filterChoicesComeBackAsItsResultAndNarrowTheHub() {
        HotelsList hub = hub();
        hub.findViewById(R.id.hotelsListFilter).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        // The filter is built from the Intent the hub recorded, so its result can later go back to
        // the hub through receiveResult with that same Intent.
        HotelFilter filter = Robolectric.buildActivity(HotelFilter.class, opened).setup().get();
        RecyclerView choices = filter.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no child views and getChildAt
        // returns null.
        layOut(choices);

        // star ratings, the highest first
        assertEquals("5 stars (1)", ((TextView) choices.getChildAt(0)).getText().toString());
        choices.getChildAt(0).performClick();
        filter.findViewById(R.id.hotelFilterCriteriaFeature).performClick();
        // Switching to the feature criteria replaces the list's rows, so the list is laid out
        // again before row 3 is read.
        layOut(choices);
        assertEquals("Restaurant (3)", ((TextView) choices.getChildAt(3)).getText().toString());
        choices.getChildAt(3).performClick();
        filter.findViewById(R.id.hotelFilterDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The params hold values, not row positions: the Restaurant row sits at index 3 yet its
        // param is "4", and an untouched radius gives an empty string.
        assertEquals("5", result.getStringExtra("starRatingParams"));
        assertEquals("4", result.getStringExtra("featureParams"));
        assertEquals("", result.getStringExtra("radiusParams"));
        shadowOf(hub).receiveResult(opened, Activity.RESULT_OK, result);
        // receiveResult hands the filter's Intent to the hub as its activity result; waitFor then
        // holds until the hub's list is down to Trafalgar Grand, the one hotel with five stars and
        // a restaurant.
        waitFor(() -> names(hub.hotels).equals(Arrays.asList("Trafalgar Grand")));
    }

    @Test
    public void radiusIsOneChoiceAndClearDropsEveryChoiceAndRecounts() {
        HotelsList hub = hub();
        hub.findViewById(R.id.hotelsListFilter).performClick();
        HotelFilter filter = Robolectric.buildActivity(HotelFilter.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        RecyclerView choices = filter.findViewById(R.id.recyclerView);
        filter.findViewById(R.id.hotelFilterCriteriaRadius).performClick();
        layOut(choices);
        // Radius is a single choice: tapping row 2 and then row 1 leaves only row 1, so the result
        // read back is "500" and not two radii.
        choices.getChildAt(2).performClick();
        choices.getChildAt(1).performClick();
        // A back press also sets a result here, and its radiusParams is read straight after.
        filter.onBackPressed();
        assertEquals("500", shadowOf(filter).getResultIntent().getStringExtra("radiusParams"));

        choices.getChildAt(3).performClick();
        // Clear drops the row 3 radius picked just before, leaving no true entry in the shared
        // radiusSelected list.
        filter.findViewById(R.id.filterClearButton).performClick();
        assertFalse(FilterCriteria.radiusSelected.contains(true));
        // The test waits for the done button to show again before pressing back, and the back
        // press still returns RESULT_OK, now with an empty radius.
        waitFor(() -> filter.doneButton.getVisibility() == View.VISIBLE);
        filter.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("radiusParams"));
    }

    @Test
    public void detailsShowTheHotelsRoomsAndBookOne() throws Exception {
        HotelsList hub = hub();
        ((ListView) hub.findViewById(R.id.hotelsList)).performItemClick(null, 4, 4);
        HotelDetails details = Robolectric.buildActivity(HotelDetails.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        LinearLayout rooms = details.findViewById(R.id.hotelDetailsRoomsList);
        // Rooms arrive after the activity is set up, so the test waits for the first row before
        // counting.
        waitFor(() -> rooms.getChildCount() > 0);

        // eight rooms, six shown, the cheapest first
        assertEquals(6, rooms.getChildCount());
        View cheapest = rooms.getChildAt(0);
        assertEquals("Single room", text(cheapest, R.id.hotelDetailsRoomsListRowTitle));
        assertEquals("£ 120", text(cheapest, R.id.hotelDetailsRoomsListRowBookButton));
        assertEquals("372 Strand, London • 555 m", text(details.getWindow().getDecorView(), R.id.hotelsDetailsBasicAddress));
        assertEquals("Excellent", text(details.getWindow().getDecorView(), R.id.hotelsDetailsBasicReviewSentiment));
        cheapest.findViewById(R.id.hotelDetailsRoomsListRowBookButton).performClick();
        Intent book = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        // Only the fixed start (hotel H1, room 0, provider 1) and the fixed end of the booking
        // link are checked; the part after checkin= is left open. The data string is passed as the
        // message, so a failure prints the link.
        assertTrue(book.getDataString(), book.getDataString().startsWith("https://www.hotelscombined.com/Book?hotel=H1&room=0&provider=1&checkin="));
        assertTrue(book.getDataString().endsWith("&rooms=1&languageCode=en"));

        details.findViewById(R.id.hotelDetailsViewMoreRooms).performClick();
        // More rooms hands on the full list, all eight rooms as a JSON array string, together with
        // the currency symbol as a separate extra.
        Intent more = shadowOf(details).getNextStartedActivity();
        assertEquals(HotelRoomsList.class.getName(), more.getComponent().getClassName());
        assertEquals(8, new JSONArray(more.getStringExtra("roomsJsonArray")).length());
        assertEquals("£", more.getStringExtra("currencySymbol"));
        ViewPager photos = details.findViewById(R.id.hotelDetailsPhotosPager);
        assertEquals(3, photos.getAdapter().getCount());
    }

    @Test
    public void roomsListShowsEveryRoomAndBooksATappedOne() {
        HotelsList hub = hub();
        ((ListView) hub.findViewById(R.id.hotelsList)).performItemClick(null, 4, 4);
        HotelDetails details = Robolectric.buildActivity(HotelDetails.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        // Both the more-rooms button and the room rows are awaited, so the click is made only
        // after the rooms have loaded and the button is shown.
        waitFor(() -> details.findViewById(R.id.hotelDetailsViewMoreRooms).getVisibility() == View.VISIBLE
                && ((LinearLayout) details.findViewById(R.id.hotelDetailsRoomsList)).getChildCount() > 0);
        details.findViewById(R.id.hotelDetailsViewMoreRooms).performClick();
        HotelRoomsList list = Robolectric.buildActivity(HotelRoomsList.class, shadowOf(details).getNextStartedActivity())
                .setup().get();
        RecyclerView rooms = list.findViewById(R.id.recyclerView);
        layOut(rooms);

        // Unlike the six rows on the details screen, the rooms list adapter holds all eight rooms.
        assertEquals(8, rooms.getAdapter().getItemCount());
        View cheapest = rooms.getChildAt(0);
        assertEquals("Breakfast included • Pay later", text(cheapest, R.id.hotelDetailsRoomsListRowDescription));
        assertEquals("1 room left", text(cheapest, R.id.hotelDetailsRoomsListRowRoomsLeft));
        assertEquals("RoomFinder • Includes all taxes", text(cheapest, R.id.hotelDetailsRoomsListRowProviderName));
        // A tap on the whole row books, opening the same H1 room 0 link as the details screen.
        cheapest.performClick();
        Intent book = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        assertTrue(book.getDataString().startsWith("https://www.hotelscombined.com/Book?hotel=H1&room=0&"));
    }

    @Test
    public void photosPageThroughTheHotelsPhotos() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("https://www.hotelscombined.com/images/H1-1.png",
                "https://www.hotelscombined.com/images/H1-2.png", "https://www.hotelscombined.com/images/H1-3.png"));
        Intent intent = new Intent(app, HotelPhotos.class).putExtra("hotelName", "Strand Palace Rooms")
                .putExtra("currentIndex", 1).putStringArrayListExtra("imageUrls", urls);
        HotelPhotos photos = Robolectric.buildActivity(HotelPhotos.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.hotelPhotosViewPager);

        // currentIndex is zero-based while the label is one-based: index 1 shows "2 / 3", and
        // after moving to page 2 it shows "3 / 3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", photos.indexText.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3 / 3", photos.indexText.getText().toString());
        assertEquals("Strand Palace Rooms", photos.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void mapMarksTheHotelsAndOpensATappedOne() {
        HotelsList hub = hub();
        hub.findViewById(R.id.hotelsListMap).performClick();
        HotelMap map = Robolectric.buildActivity(HotelMap.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> ready[0] = m);
        // Waits until the map is ready and carries six markers, one per hotel.
        waitFor(() -> ready[0] != null && ready[0].getMarkers().size() == 6);

        Marker hostel = ready[0].getMarkers().get(2);
        // Marker 2 matches the hub's third hotel, Thames View Hostel; the title starts with
        // U+200E, the left-to-right mark.
        assertEquals("\u200EThames View Hostel", hostel.getTitle());
        // An info-window click opens that hotel's details, H3.
        ready[0].performInfoWindowClick(hostel);
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals("H3", details.getStringExtra("hotelId"));
    }

    @Test
    public void arShowsABillboardPerHotelWithinTheDistance() {
        HotelsList hub = hub();
        hub.findViewById(R.id.hotelsListAr).performClick();
        HotelsAR ar = Robolectric.buildActivity(HotelsAR.class, shadowOf(hub).getNextStartedActivity()).setup().get();

        // Geometry 0 is H4, Trafalgar Grand, the nearest; a file named H6.png must also exist in
        // the screen's cache directory.
        assertEquals("H4", ar.poiGeometries[0].getName());
        assertTrue(new File(ar.getCacheDir(), "H6.png").isFile());
        SeekBar distance = ar.findViewById(R.id.seekBar);
        // The bar's maximum is the distance of the sixth, farthest hotel; at 1000 m the five
        // hotels within a kilometre stay rendered and index 5, 4 km north, does not.
        assertEquals((int) ar.hotelDistances.get(5), distance.getMax());
        distance.setProgress(1000);
        assertTrue(ar.poiGeometries[4].getIsRendered());
        assertFalse(ar.poiGeometries[5].getIsRendered());
    }

    @Test
    public void aTapOnTheArViewOpensTheBillboardsHotelAndOnTheRadarTheDistanceBar() {
        HotelsList hub = hub();
        hub.findViewById(R.id.hotelsListAr).performClick();
        HotelsAR ar = Robolectric.buildActivity(HotelsAR.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The taps go to the parent of seek_distance, the view the test uses as the AR screen's
        // surface.
        View arView = (View) ar.findViewById(R.id.seek_distance).getParent();
        face(83);

        // A tap at the horizontal centre, 300 px down, opens Embankment Apartments, H5, with both
        // its id and its name in the Intent.
        tap(arView, arView.getWidth() / 2f, 300);
        Intent details = shadowOf(ar).getNextStartedActivity();
        assertEquals("H5", details.getStringExtra("hotelId"));
        assertEquals("Embankment Apartments", details.getStringExtra("hotelName"));
        // A tap at (50, 170), where the test expects the radar, shows the distance bar.
        tap(arView, 50, 170);
        assertEquals(View.VISIBLE, ar.findViewById(R.id.seek_distance).getVisibility());
    }

    private HotelsList hub() {
        // HotelsList is started with no Intent, as the app's entry screen, and waitFor holds until
        // its list has the six hotels every test expects.
        HotelsList hub = Robolectric.buildActivity(HotelsList.class).setup().get();
        waitFor(() -> hub.hotels.size() == 6);
        return hub;
    }

    private static List<String> names(List<HotelsList.Hotel> hotels) {
        // Names are kept in list order, so comparing them checks the hub's sorting as well as its
        // content.
        List<String> names = new ArrayList<>();
        for (HotelsList.Hotel hotel : hotels) {
            names.add(hotel.getName());
        }
        return names;
    }

    private static String text(View parent, int id) {
        // Passing the window's decor view as parent lets the same helper read views outside a row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void layOut(View view) {
        // A fixed, exact 480 by 1600 size laid out at the origin lets a RecyclerView bind enough
        // rows for the indexes the tests read, up to 3.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }
}
