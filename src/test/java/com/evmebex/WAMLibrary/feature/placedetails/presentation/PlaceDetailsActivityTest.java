/*
 * Tests the package's place details and photos activities against a local PlacesServer whose url
 * is handed to NetworkModule through a system property around each test. Each test builds
 * PlaceDetailsActivity from a bundle of reference, name, distance and coordinates, then pumps the
 * main looper until the fetched text appears. The tests cover a phone layout, a sw600dp tablet
 * layout, leaving and returning while loading, and a place the server does not know. The texts
 * helper gathers every TextView string under a view, so the assertions do not depend on how the
 * reviews are laid out.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import places.server.PlacesServer;
import unnamed.NetworkModule;

/**
 * The older versions' place details and photos, started from their Intents, over the places server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private final PlacesServer server = new PlacesServer(0);

    /**
     * When a field initializer can throw a checked exception, every constructor has to declare it,
     * which is why this empty constructor declares throws Exception.
     */
    public PlaceDetailsActivityTest() throws Exception {
    }

    @Before
    public void startServer() {
        server.start();
        System.setProperty(NetworkModule.PLACES_SERVER, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetworkModule.PLACES_SERVER);
    }

    /**
     * Latitude and longitude go in as strings; the distance is always the int 120.
     */
    private static Intent details(String placeId, String name, String latitude, String longitude) {
        Bundle bundle = new Bundle();
        bundle.putString("reference", placeId);
        bundle.putString("place_name", name);
        bundle.putInt("place_distance", 120);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        return new Intent(ApplicationProvider.getApplicationContext(), PlaceDetailsActivity.class).putExtra("bundle", bundle);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            // idleFor also advances the looper clock by 10 ms, so delayed posts run too; 1500
            // rounds allow about 15 seconds of sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A depth-first walk that takes each TextView's text, parent before children, so subclasses
     * such as buttons count as well.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void showsThePlacesDetailsHoursReviewsAndPhotos() throws Exception {
        PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class,
                details("L1", "Riverside Grill", "51.5079", "-0.1281")).setup().get();
        View root = activity.findViewById(R.id.descriptionFramePhone);
        // The wait ends once this review text appears, which means the details answer has been
        // rendered.
        waitFor(() -> texts(root).contains("Ask for the river table."));

        TextView phone = activity.findViewById(R.id.placeDetailsPhone);
        // endsWith allows a prefix in front of the number.
        assertTrue(phone.getText().toString().endsWith("020 7946 0001"));
        assertEquals("1 Strand, London", ((TextView) activity.findViewById(R.id.placeDetailsAddress)).getText().toString());
        assertEquals("4.6", ((TextView) activity.findViewById(R.id.placeDetailsRating)).getText().toString());
        assertEquals("Moderate", ((TextView) activity.findViewById(R.id.placeDetailsPriceTier)).getText().toString());
        assertTrue(texts(root).containsAll(List.of("Ann Lee", "Great fish, friendly staff.", "Sam Roe")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.descriptionCall).getVisibility());

        // today's hours, and a tap shows the week
        activity.findViewById(R.id.descriptionOpeningHoursFrame).performClick();
        // Two ranges on one day are joined by a middle dot; timings0 is the row showing the closed
        // label.
        assertEquals("12:00 - 15:00 \u00B7 18:00 - 23:00",
                ((TextView) activity.findViewById(R.id.openinghours_listitem_timings1)).getText().toString());
        assertEquals(activity.getString(R.string.closed),
                ((TextView) activity.findViewById(R.id.openinghours_listitem_timings0)).getText().toString());

        // the Google photo, counted with the Foursquare one; a tap opens the photos
        waitFor(() -> activity.findViewById(R.id.descriptionPhoto) != null);
        ImageView photo = activity.findViewById(R.id.descriptionPhoto);
        // The drawable must be a BitmapDrawable with a bitmap, so the photo has been loaded and
        // set.
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The count of 2 covers both photo sources, though only the one reference is passed to the
        // photos screen.
        assertEquals("2 photos", ((TextView) activity.findViewById(R.id.descriptionPhotoText)).getText().toString());
        photo.performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.of("grill-front"), photos.getStringArrayListExtra("mPhotoReferences"));

        // The photos screen is built from the very Intent the details screen started, and its
        // pager holds both photos.
        PlacePhotosActivity photosActivity = Robolectric.buildActivity(PlacePhotosActivity.class, photos).setup().get();
        ViewPager pager = photosActivity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Waits until the first page's image view has a drawable, that is, its photo has arrived.
        waitFor(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.placeImage)).getDrawable() != null);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void showsReviewsAndTipsInlineOnTablets() throws Exception {
        PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class,
                details("L1", "Riverside Grill", "51.5079", "-0.1281")).setup().get();
        View reviews = activity.findViewById(R.id.descriptionReviewsContainerTablet);
        waitFor(() -> texts(reviews).contains("Ask for the river table."));

        assertTrue(texts(reviews).containsAll(List.of("Ann Lee", "Great fish, friendly staff.", "Sam Roe")));
        // On tablets the title is the bare name, with no leading spaces.
        assertEquals("Riverside Grill", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabletDetailsActions).getVisibility());
        waitFor(() -> activity.findViewById(R.id.descriptionPhoto) != null);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void detailsStillLoadingWhenTheUserLeavesShowOnReturn() throws Exception {
        ActivityController<PlaceDetailsActivity> controller = Robolectric.buildActivity(PlaceDetailsActivity.class,
                details("L1", "Riverside Grill", "51.5079", "-0.1281")).setup();
        // Leaves and comes back straight after setup, before any waiting, so the details arrive
        // only around or after the return and must still be shown.
        controller.pause().stop();
        controller.restart().start().resume();

        View reviews = controller.get().findViewById(R.id.descriptionReviewsContainerTablet);
        waitFor(() -> texts(reviews).contains("Ask for the river table."));
    }

    @Test
    public void tellsWhenThePlaceCantBeFound() throws Exception {
        // The server does not know X9, and the screen answers with the network timeout string as a
        // toast.
        Robolectric.buildActivity(PlaceDetailsActivity.class, details("X9", "Nowhere", "0", "0")).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.networkTimedOut), ShadowToast.getTextOfLatestToast());
    }
}
