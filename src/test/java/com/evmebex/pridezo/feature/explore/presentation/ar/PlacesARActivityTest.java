/*
 * Starts PlacesARActivity on a restaurant category query at a fixed point in London, with a local
 * PlacesServer answering, camera permission granted and one camera present. The tests check the
 * billboards on the AR view and the radar, the distance bar, paging, the help and calibration
 * dialogs, the view spinner and what a tapped billboard opens. start sets the server's address
 * property and the last location before building the activity, then pumps the main looper until
 * billboards appear. stop clears the property again. The true-north test drives CompassTracker on
 * its own with sensor events it sends itself.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity;
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import places.server.PlacesServer;
import unnamed.Billboard;
import unnamed.CompassTracker;
import unnamed.LastLocationProvider;
import unnamed.NetworkModule;
import unnamed.PlaceCategory;
import unnamed.SearchQuery;

/** The places AR screen, started from its Intent on places from the places server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PlacesARActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private PlacesServer server;
    private PlacesARActivity activity;
    private ARView arView;

    @Before
    public void start() throws IOException, InterruptedException {
        server = new PlacesServer(0);
        server.start();
        // Set before the activity is built, so the search it starts goes to this server and not
        // elsewhere.
        System.setProperty(NetworkModule.PLACES_SERVER, server.url());
        Location here = new Location("test");
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        // Every distance, bearing order and count asserted below is measured from this point.
        LastLocationProvider.setLocation(here);
        // the device: a back camera the user lets the app use
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers camera 0 with a default CameraInfo, so the activity has a camera to open. The
        // first test's check that the preview frame holds one child depends on it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        Intent intent = PlacesARActivity.createIntent(app, new SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT));
        activity = Robolectric.buildActivity(PlacesARActivity.class, intent).setup().get();
        arView = activity.findViewById(R.id.arview);
        // The search runs off the main thread; its result is posted back to it.
        for (int i = 0; i < 200 && arView.getBillboards().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps a later test from reading the address of a server that is
        // now stopped.
        System.clearProperty(NetworkModule.PLACES_SERVER);
    }

    /**
     * Keeps the names of the billboards whose hidden flag equals hidden, in list order. Each
     * billboard's data is cast to PlacesARItemViewEntity to read its name.
     */
    private List<String> names(List<Billboard> billboards, boolean hidden) {
        List<String> names = new ArrayList<>();
        for (Billboard billboard : billboards) {
            if (billboard.isHidden() == hidden) {
                names.add(((PlacesARItemViewEntity) billboard.getData()).getName());
            }
        }
        return names;
    }

    @Test
    public void theRestaurantsAroundStandAsBillboardsOverTheCameraAndOnTheRadar() {
        RadarView radar = activity.findViewById(R.id.radarview);
        List<String> restaurants = Arrays.asList("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria");
        // Compared as sets because these checks are about which places are shown on each view.
        // Their order on the AR view is checked separately below.
        assertEquals(new HashSet<>(restaurants), new HashSet<>(names(arView.getBillboards(), false)));
        assertEquals(new HashSet<>(restaurants), new HashSet<>(names(radar.getBillboards(), false)));
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildCount());
        // In bearing order, from the north-west round to the south-east.
        assertEquals(Arrays.asList("Soho Kitchen", "Riverside Grill", "Northern Trattoria", "Thames Bistro"),
                names(arView.getBillboards(), false));
        // The distance bar reaches the farthest place, 6.1 km away; all four are counted.
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // A range rather than an exact value, since the maximum follows a computed distance around
        // the 6.1 km of the farthest place.
        assertTrue(seekBar.getMax() > 6000 && seekBar.getMax() < 6200);
        assertEquals("4", ((TextView) activity.findViewById(R.id.distance_text)).getText().toString());
        // These restaurant results leave the Google attribution hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.poweredbygoogle).getVisibility());
    }

    @Test
    public void theDistanceBarHidesThePlacesBeyondIt() {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        RadarView radar = activity.findViewById(R.id.radarview);
        // Calls the bar's listener directly, as a drag by the user would (fromUser true), with
        // progress 1000. Only Northern Trattoria then becomes hidden on both views, and the
        // counter falls from 4 to 3.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);

        assertEquals(Arrays.asList("Northern Trattoria"), names(arView.getBillboards(), true));
        assertEquals(Arrays.asList("Northern Trattoria"), names(radar.getBillboards(), true));
        assertEquals("3", ((TextView) activity.findViewById(R.id.distance_text)).getText().toString());
    }

    @Test
    public void pagesHelpCalibrationAndTheOtherViews() {
        // More places than rows: the arrow to the next page shows and turns the page.
        activity.onPageStateChanged(true, false);
        View more = activity.findViewById(R.id.imageview_showmoreplaces_ar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout_showmorepreviousplaces_ar).getVisibility());
        assertEquals(Boolean.TRUE, more.getTag());
        View previous = activity.findViewById(R.id.imageview_showpreviousplaces_ar);
        assertEquals(Boolean.FALSE, previous.getTag());
        more.performClick();
        // The previous arrow's tag turns TRUE only after a draw, so one is forced onto a bitmap of
        // the view's own size.
        arView.draw(new Canvas(Bitmap.createBitmap(arView.getWidth(), arView.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(Boolean.TRUE, previous.getTag());

        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken one per frame
        activity.findViewById(R.id.helpARButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by tag after idling, since the dialog is shown through a fragment transaction
        // that runs on the main looper.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("helpARDialogFragment"));

        // A compass of low accuracy asks for calibration until it is accurate again.
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The activity's own accuracy callback is called directly with a magnetic field sensor:
        // LOW adds the calibration dialog and HIGH removes it again.
        activity.onAccuracyChanged(compass, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sensorCalibrationDialogFragment"));
        activity.onAccuracyChanged(compass, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sensorCalibrationDialogFragment"));

        Spinner views = activity.findViewById(R.id.spinnerInToolbar);
        // Position 1 of the toolbar spinner starts PlacesListActivity once the selection callback
        // has run on the idled looper.
        views.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlacesListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void theCompassHeadingIsFromTrueNorth() {
        Location seattle = new Location("test");
        seattle.setLatitude(47.6062);
        seattle.setLongitude(-122.3321);
        // Seattle's declination is over 10 degrees, so a heading left relative to magnetic north
        // would miss the asserted value by far more than the 0.5 tolerance.
        LastLocationProvider.setLocation(seattle);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        List<Double> headings = new ArrayList<>();
        // Gravity and magnetic field sensors are registered on the shadow SensorManager before the
        // tracker is built and started, so it finds them when it starts listening.
        CompassTracker compass = new CompassTracker(app);
        compass.setListener(new CompassTracker.Listener() {
            @Override public void onHeadingChanged(double heading) {
                headings.add(heading);
            }

            @Override public void onPitchChanged(double pitch) {
            }

            @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override public void onRotationVectorActive() {
            }
        });
        compass.start();

        // Held upright, the camera facing magnetic north: the field points north (out of the back)
        // and down.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[]{0, 9.81f, 0}).setTimestamp(1).build());
        // Gravity is sent first and the magnetic reading second, with rising timestamps. The check
        // uses the last heading the listener received.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{0, -50, -18}).setTimestamp(2).build());
        compass.stop();

        // Declination at the same point, at zero altitude and the current time. With the camera on
        // magnetic north, a heading from true north should equal it within half a degree.
        float declination = new GeomagneticField(47.6062f, -122.3321f, 0, System.currentTimeMillis()).getDeclination();
        assertTrue(declination > 10);
        assertEquals(declination, headings.get(headings.size() - 1), 0.5);
    }

    @Test
    public void aTappedPlaceOpensTheUpgradeScreenInTheFreeEdition() {
        // Taps the first billboard in bearing order. In this edition that opens
        // UpgradeToProActivity rather than the place's details, and the AR screen stays open under
        // it.
        activity.onBillboardClick(arView.getBillboards().get(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeToProActivity.class.getName(), details.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}
