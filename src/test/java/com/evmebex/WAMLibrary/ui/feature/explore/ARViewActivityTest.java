/*
 * Runs PlacesARActivity under Robolectric against a local PlacesServer, with a back camera and
 * camera permission in place. Tests start the screen in one of two ways: on a stored restaurants
 * answer, copied from the server into the shared preferences file and paired with
 * LastLocationProvider's location, or on a search link that waits for a location fix. Each test
 * must call start, which keeps the controller, AR view and radar view that the assertions and stop
 * use. stop destroys the activity, empties PlacesCache and stops the server.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.data.api.model.explore.Result;
import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsActivity;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import places.server.PlacesServer;
import unnamed.Billboard;
import unnamed.LastLocationProvider;
import unnamed.NetworkModule;
import unnamed.PlacesCache;

/**
 * The older places AR screen, started from its Intent on the last places search the older screens kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ARViewActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final Location here = new Location(LocationManager.GPS_PROVIDER);
    private PlacesServer server;
    private ActivityController<PlacesARActivity> controller;
    private PlacesARActivity activity;
    private ARView arView;
    private RadarView radarView;

    @Before
    public void startTheServerAndTheDevice() throws Exception {
        server = new PlacesServer(0);
        server.start();
        System.setProperty(NetworkModule.PLACES_SERVER, server.url());
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        here.setTime(System.currentTimeMillis());
        // the device: a back camera the user lets the app use
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Camera 0 is registered with a default CameraInfo, giving the screen one camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        // Emptying PlacesCache keeps an answer held in memory by one test from reaching the next
        // test's screen.
        PlacesCache.put(null);
        server.stop();
        System.clearProperty(NetworkModule.PLACES_SERVER);
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(PlacesARActivity.class, intent).setup();
        activity = controller.get();
        arView = activity.findViewById(R.id.arview);
        radarView = activity.findViewById(R.id.radarview);
    }

    private void startOnTheLastSearch() throws Exception {
        // the restaurants search answer as the older search screens keep it
        String answer;
        // The answer is fetched over HTTP from the same server, for a restaurant search ranked by
        // distance around the device's point.
        try (InputStream in = new URL(server.url() + "maps.googleapis.com/maps/api/place/search/json"
                + "?location=51.5074,-0.1278&rankby=distance&type=restaurant").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // commit writes before returning, unlike apply, so the answer is stored before the
        // activity is built.
        app.getSharedPreferences("gplaces_response_file", Context.MODE_PRIVATE).edit()
                .putString("gplaces_response_key", answer).commit();
        LastLocationProvider.setLocation(here);
        start(new Intent(app, PlacesARActivity.class).putExtra("type", "restaurant"));
    }

    /**
     * Collects the names of billboards whose hidden flag equals the argument, reading each name
     * from the Result the billboard carries.
     */
    private static List<String> names(List<Billboard> billboards, boolean hidden) {
        List<String> names = new ArrayList<>();
        for (Billboard billboard : billboards) {
            if (billboard.isHidden() == hidden) names.add(((Result) billboard.getData()).getName());
        }
        return names;
    }

    @Test
    public void theSearchedPlacesStandAsBillboardsOverTheCameraAndOnTheRadar() throws Exception {
        startOnTheLastSearch();
        List<String> restaurants = Arrays.asList("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria");
        // Compared as sets: the test fixes which places appear, not their order.
        assertEquals(new HashSet<>(restaurants), new HashSet<>(names(arView.getBillboards(), false)));
        assertEquals(new HashSet<>(restaurants), new HashSet<>(names(radarView.getBillboards(), false)));
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
        // The distance bar reaches the farthest place, 6.1 km away; all four are counted.
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertTrue(seekBar.getMax() > 6000 && seekBar.getMax() < 6200);
        assertEquals("4", ((TextView) activity.findViewById(R.id.distance_text)).getText().toString());

        // The visible-name index equals the index in the full billboard list only while no
        // billboard is hidden, as holds right after start.
        Billboard thames = arView.getBillboards().get(names(arView.getBillboards(), false).indexOf("Thames Bistro"));
        activity.onBillboardClick(thames);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("L4", details.getBundleExtra("bundle").getString("reference"));
        // The details bundle carries the place's reference and the billboard's distance as an int.
        assertEquals(thames.getDistance(), details.getBundleExtra("bundle").getInt("place_distance"));
    }

    @Test
    public void theDistanceBarHidesThePlacesBeyondIt() throws Exception {
        startOnTheLastSearch();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The listener is called directly with progress 2000 and fromUser true, as a drag would
        // call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);

        // At 2000 m only Northern Trattoria, the 6.1 km place, is hidden on both views, and the
        // count drops from 4 to 3.
        assertEquals(Arrays.asList("Northern Trattoria"), names(arView.getBillboards(), true));
        assertEquals(Arrays.asList("Northern Trattoria"), names(radarView.getBillboards(), true));
        assertEquals("3", ((TextView) activity.findViewById(R.id.distance_text)).getText().toString());
    }

    @Test
    public void aSearchLinkSearchesAroundTheFirstLocationFix() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The screen starts from a search link with no type extra, and the location fix is
        // simulated only after it has started.
        start(new Intent(app, PlacesARActivity.class).setData(Uri.parse("https://example.org/search/restaurant")));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The search runs on Volley's threads; its answer is posted back to the main thread.
        for (int i = 0; i < 200 && arView.getBillboards().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new HashSet<>(Arrays.asList("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria")),
                new HashSet<>(names(arView.getBillboards(), false)));
    }

    @Test
    public void theRadarHidesTheDistanceBarBeforeASearchLinkHasPlaces() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(new Intent(app, PlacesARActivity.class).setData(Uri.parse("https://example.org/search/restaurant")));
        // With no fix yet there are no places, and a radar click leaves the distance bar
        // invisible.
        radarView.performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seek_distance).getVisibility());
    }

    @Test
    public void aScreenStartedInANewProcessShowsTheLastSearch() throws InterruptedException {
        // The first run searches through the link; its screen is then destroyed.
        aSearchLinkSearchesAroundTheFirstLocationFix();
        controller.pause().stop().destroy();
        // the process ends: the answer kept in memory goes with it
        PlacesCache.put(null);

        // The new start has only the type extra and no fix, so its four places must come from what
        // the first run left outside PlacesCache.
        start(new Intent(app, PlacesARActivity.class).putExtra("type", "restaurant"));

        assertEquals(new HashSet<>(Arrays.asList("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria")),
                new HashSet<>(names(arView.getBillboards(), false)));
    }
}
