/*
 * Robolectric tests that drive the add-place form and the list of places the user added against a
 * local ParseServer, then read the saved Place objects back from that server. Each test starts its
 * own server, points Parse at it through the parse.server system property and sets Parse up again;
 * tearDown undoes these steps in turn. Form input goes through fill, which types the fields, picks
 * a category and taps the map. List rows are found by name with rowOf.
 */
package com.EvmeBex.WAMLibrary;

import static com.EvmeBex.WAMLibrary.OldScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.Application.WamLibraryApplication;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.Parse;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import parse.server.ParseServer;

/**
 * The oldest "add a place" form and "places added" list over the Parse server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPlaceTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ParseServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParseServer(0);
        server.start();
        // Set before WamLibraryApplication.initParse runs below, and cleared in tearDown.
        System.setProperty("parse.server", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        resetParse();
        WamLibraryApplication.initParse(app);
    }

    @After
    public void tearDown() {
        resetParse();
        System.clearProperty("parse.server");
        server.stop();
    }

    /** Parse is set up once a process: the tests set it up again for their server and a new user. */
    private static void resetParse() {
        // its queue of commands to send comes a moment after it
        waitFor(() -> ReflectionHelpers.getStaticField(Parse.class, "eventuallyQueue") != null);
        // The queue and destroy are reached by name through reflection, so a rename inside Parse
        // fails here at run time rather than at compile time.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(Parse.class, "eventuallyQueue"), "pause");
        ReflectionHelpers.setStaticField(Parse.class, "eventuallyQueue", null);
        ReflectionHelpers.callStaticMethod(Parse.class, "destroy");
    }

    @Test
    public void aPlaceSentFromTheFormIsListedWithItsStatus() throws Exception {
        PlacesAddedList list = Robolectric.buildActivity(PlacesAddedList.class).setup().get();
        list.findViewById(R.id.placesAddedEmptyStateImage).performClick();
        // The intent captured here both starts the form and is later handed back with the result,
        // as when the list opens the form itself.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        AddPlaceActivity form = fill(Robolectric.buildActivity(AddPlaceActivity.class, opened.intent).setup().get(),
                "Moorside Tea Room", true);

        form.findViewById(R.id.bReview).performClick();
        // The confirmation dialog appears asynchronously, so the test polls for it before pressing
        // its positive button.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        // The form's result code is returned to the list with no data intent.
        shadowOf(list).receiveResult(opened.intent, shadowOf(form).getResultCode(), null);

        ListView rows = list.findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        // One row: the list holds only the place just sent.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Moorside Tea Room", text(row, R.id.placeAddedListItemName));
        assertEquals("Market Place", text(row, R.id.placeAddedListItemAddress));
        // A place just sent, which is stored with status NEW below, is shown as in queue.
        assertEquals(app.getString(R.string.statusInQueue), text(row, R.id.placeAddedListItemStatus));

        ParseObject sent = ParseQuery.getQuery("Place").getFirst();
        assertEquals(54.5431, sent.getParseGeoPoint("location").getLatitude(), 1e-9);
        assertEquals(-1.9194, sent.getParseGeoPoint("location").getLongitude(), 1e-9);
        // The type comes from the spinner, the phone and website from the fields, and the city and
        // country from the geocoder stub in fill.
        assertEquals(Arrays.asList("cafe", "01833 690000", "http://moorside.example", "Barnard Castle", "England",
                        "free", "NEW"),
                Arrays.asList(sent.getString("type"), sent.getString("phone"), sent.getString("website"),
                        sent.getString("city"), sent.getString("country"), sent.getString("flavor"),
                        sent.getString("status")));
        // The place points to the current user, who can read it. The user is fetched again from
        // the server to see that the counter rose to one.
        assertEquals(ParseUser.getCurrentUser().getObjectId(), sent.getParseUser("user").getObjectId());
        assertTrue(sent.getACL().getReadAccess(ParseUser.getCurrentUser()));
        assertEquals(1, ParseUser.getCurrentUser().fetch().getNumber("numPlacesAdded").intValue());
    }

    @Test
    public void aSecondPointWithoutAnAddressIsSentWithoutTheFirstPointsCountryAndCity() throws Exception {
        AddPlaceActivity form = fill(Robolectric.buildActivity(AddPlaceActivity.class).setup().get(),
                "Moorside Tea Room", true);
        // Replaced only after fill has waited for the first country to arrive, so only the second
        // tap geocodes to nothing.
        shadowOf((Geocoder) ReflectionHelpers.getField(form, "geocoder")).setFromLocation(Collections.emptyList());
        SupportMapFragment map = (SupportMapFragment) form.getSupportFragmentManager().findFragmentById(R.id.mapSetLocation);
        map.getMapAsync(ready -> ready.performMapClick(new LatLng(54.6484, -2.1811)));
        // Exact equality works because the same double is passed to the map tap.
        waitFor(() -> ((ParseGeoPoint) ReflectionHelpers.getField(form, "location")).getLatitude() == 54.6484);

        form.findViewById(R.id.bReview).performClick();
        // Only the dialog is awaited here; the query below expects the Place to be stored by then.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ParseObject sent = ParseQuery.getQuery("Place").getFirst();
        assertEquals(54.6484, sent.getParseGeoPoint("location").getLatitude(), 1e-9);
        assertNull(sent.getString("country"));
        assertNull(sent.getString("city"));
    }

    @Test
    public void aFormWithNoNameOrUnchosenCategoryIsNotSent() throws Exception {
        // the spinner shows its first category by itself, but the user has not chosen one
        AddPlaceActivity form = fill(Robolectric.buildActivity(AddPlaceActivity.class).setup().get(), "", false);
        Spinner category = form.findViewById(R.id.spinnerType);

        form.findViewById(R.id.bReview).performClick();

        // Invalid inputs are marked by an animation on their view: the empty name and the unchosen
        // category each get one, and the filled address does not.
        assertTrue(form.findViewById(R.id.etName).getAnimation() != null);
        assertTrue(category.getAnimation() != null);
        assertNull(form.findViewById(R.id.etAddress).getAnimation());
        // The review button stays visible and nothing reaches the server.
        assertEquals(View.VISIBLE, form.findViewById(R.id.bReview).getVisibility());
        assertEquals(0, ParseQuery.getQuery("Place").find().size());
    }

    @Test
    public void eachStatusShowsInItsOwnWordsAndAnAddedPlaceOpensItsDetails() throws Exception {
        // The three places are saved straight to the server under the current user before the list
        // is built, so the list has them to show.
        List<String> statuses = Arrays.asList("GOOGLE_MODERATION_PENDING", "ADDED", "FAILED");
        for (String status : statuses) {
            Place place = new Place();
            place.setName(status);
            place.setLocation(new com.parse.ParseGeoPoint(54.5431, -1.9194));
            place.put("status", status);
            place.put("googlePlaceId", "G-" + status);
            place.put("user", ParseUser.getCurrentUser());
            place.save();
        }
        // numPlacesAdded is raised by hand, since these places bypass the form.
        ParseUser.getCurrentUser().increment("numPlacesAdded", 3);
        ParseUser.getCurrentUser().save();

        PlacesAddedList list = Robolectric.buildActivity(PlacesAddedList.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        // Three rows, one per saved place.
        assertEquals(3, rows.getAdapter().getCount());
        // words and colours line up with statuses by index: GOOGLE_MODERATION_PENDING shows
        // statusInReview in orangeInReview.
        int[] words = {R.string.statusInReview, R.string.statusAdded, R.string.statusFailed};
        int[] colours = {R.color.orangeInReview, R.color.greenPassed, R.color.redFailed};
        for (int i = 0; i < 3; i++) {
            // Rows are found by name because the test does not assume the adapter's order.
            View row = rows.getAdapter().getView(rowOf(rows, statuses.get(i)), null, rows);
            TextView status = row.findViewById(R.id.placeAddedListItemStatus);
            assertEquals(app.getString(words[i]), status.getText().toString());
            assertEquals(app.getColor(colours[i]), status.getCurrentTextColor());
        }

        // A FAILED place opens nothing; an ADDED one opens PlaceDetails with its googlePlaceId as
        // the reference.
        rows.performItemClick(null, rowOf(rows, "FAILED"), 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(null, rowOf(rows, "ADDED"), 0);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaceDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("G-ADDED", details.getBundleExtra("bundle").getString("reference"));
    }

    /**
     * Matches each item's toString against the given name; if nothing matches, it fails with an
     * AssertionError that carries the name.
     */
    private static int rowOf(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).toString().equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    /** Fills the form as a user does: fields, the category "cafe", a point tapped on the map (geocoded). */
    private static AddPlaceActivity fill(AddPlaceActivity form, String name, boolean chooseCategory) {
        // The stub gives every geocode made by the form this one UK address.
        Address address = new Address(Locale.UK);
        address.setLocality("Barnard Castle");
        address.setCountryName("England");
        shadowOf((Geocoder) ReflectionHelpers.getField(form, "geocoder")).setFromLocation(Collections.singletonList(address));
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        ((EditText) form.findViewById(R.id.etAddress)).setText("Market Place");
        ((EditText) form.findViewById(R.id.etPhone)).setText("01833 690000");
        ((EditText) form.findViewById(R.id.etWebsite)).setText("http://moorside.example");
        Spinner category = form.findViewById(R.id.spinnerType);
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP touch at (1,1) counts as the user choosing. Without it, the setSelection
        // below leaves the category unchosen, as the empty-form test expects.
        if (chooseCategory) category.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The index of cafe in the form's categoryNames, or -1 if it is missing.
        category.setSelection(Arrays.asList(form.categoryNames).indexOf("cafe"));
        SupportMapFragment map = (SupportMapFragment) form.getSupportFragmentManager().findFragmentById(R.id.mapSetLocation);
        map.getMapAsync(ready -> ready.performMapClick(new LatLng(54.5431, -1.9194)));
        // Waits until the tapped point has been geocoded into the form's country field.
        waitFor(() -> "England".equals(ReflectionHelpers.getField(form, "country")));
        return form;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
