/*
 * Shows up to twenty hotels, taken from the launching intent, as augmented-reality billboards over
 * a GPS-tracked camera view, along with a radar, a distance seek bar and scale labels. onCreate
 * copies the hotels into parallel lists that share one index, and that index also addresses
 * poiGeometries, poiOverlayGeometries and hotelDistances. setupAugmentedView builds one geometry
 * per hotel and hands each HotelAnnotation to the annotated geometries group. AnnotationCallback
 * turns each annotation into a drawn billboard texture and names the billboard and its geometry
 * with the hotel id. Location updates queue a rebuild on the render surface, heading updates
 * toggle the point-up hint, and magnetometer accuracy shows or dismisses a calibration dialog.
 * Picking a billboard opens that hotel's details by matching its name against the ids.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.UiThread;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;
import com.EvmeBex.WAMLibrary.ARView;
import com.EvmeBex.WAMLibrary.VolleySingleton;
import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdSize;
import com.velrora.sdk.VelroraDebug;
import com.velrora.sdk.SensorsComponentAndroid;
import com.velrora.sdk.jni.EGEOMETRY_TYPE;
import com.velrora.sdk.jni.IAnnotatedGeometriesGroup;
import com.velrora.sdk.jni.IAnnotatedGeometriesGroupCallback;
import com.velrora.sdk.jni.IGeometry;
import com.velrora.sdk.jni.IVelroraSDKCallback;
import com.velrora.sdk.jni.IRadar;
import com.velrora.sdk.jni.LLACoordinate;
import com.velrora.sdk.jni.Vector3d;
import com.velrora.tools.io.AssetsManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppLogger;
import unnamed.DistanceUtils;
import unnamed.HelpDialog;
import unnamed.SensorCalibrationDialog;

public class HotelsAR extends ARView implements SensorEventListener, SensorsComponentAndroid.Callback, HelpDialog.HelpListener {
    /**
     * A fixed pixel count, not scaled by density like the dp margins, that computeMaxRows
     * subtracts from the screen height.
     */
    private final static int RADAR_HEIGHT_PX = 250;
    private final static int TOP_MARGIN_DP = 24;
    private final static int BOTTOM_MARGIN_DP = 24;
    private NumberFormat distanceFormat;
    private NumberFormat integerFormat;
    private LayoutInflater layoutInflater;
    private RequestQueue requestQueue;
    private ImageView upPointerImage;
    private TextView upPointerText;
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    private Bitmap defaultBillboardBitmap;
    private Bitmap billboardBitmap;
    private int billboardNameFontSize;
    private int billboardDistanceFontSize;
    /**
     * Holds this activity. onCreate attaches it to the distance seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new DistanceSeekBarListener(this);
    /**
     * Keeps calibrationDialog.show from being called again while a low-accuracy episode lasts. It
     * is reset when the dialog is dismissed automatically.
     */
    private boolean isCalibrationDialogShown = false;
    private SensorCalibrationDialog calibrationDialog;
    protected TextView distanceText;
    private IAnnotatedGeometriesGroup annotatedGeometriesGroup;
    private IRadar radar;
    /**
     * Entry i belongs to list entry i. The capacity of 40 exceeds the cap of 20 hotels set in
     * onCreate. An entry stays null when createPoiGeometry finds no model file, so every reader
     * checks for null.
     */
    IGeometry[] poiGeometries = new IGeometry[40];
    /**
     * The billboard that AnnotationCallback created for hotel i. It is null when the texture could
     * not be written.
     */
    IGeometry[] poiOverlayGeometries = new IGeometry[40];
    /**
     * The name, latitude, longitude, id and rating lists are filled together in onCreate, in the
     * order of the intent's hotel list. Index i therefore also addresses hotels.get(i).
     */
    private List<String> hotelNames = new ArrayList<>();
    private List<Double> hotelLatitudes = new ArrayList<>();
    private List<Double> hotelLongitudes = new ArrayList<>();
    /**
     * The distance to each hotel in whole metres. createGeometries appends to it and
     * refreshGeometries replaces entries in place. refreshGeometries compares it with the seek bar
     * progress, and updateDistanceText shows its size.
     */
    List<Integer> hotelDistances = new ArrayList<>();
    private List<String> hotelIds = new ArrayList<>();
    private List<String> hotelRatings = new ArrayList<>();
    /**
     * Either "mi" or "km" once setupAugmentedView runs. While it is still empty, formatDistance
     * falls through to metric.
     */
    private String distanceUnit = "";
    private float textScaleFactor = 1.0F;
    /**
     * Starts at 0, so the seek bar opens with an empty range. It is only ever raised, by
     * updateSeekBarMax.
     */
    private int maxDistance = 0;
    private ArrayList<HotelsList.Hotel> hotels = new ArrayList<>();
    private String destinationParam = "";
    private String radiusParam = "";
    private long sessionId;
    private String currencyCode;
    /**
     * Chooses which thresholds onHeadingSensorChanged applies. It is refreshed in
     * onConfigurationChanged.
     */
    private int orientation;
    /**
     * True while the point-up hint is showing. showUpPointer acts only when this turns from false
     * to true, and hideUpPointer queues a radar refresh only when it turns from true to false.
     */
    boolean isFacingTarget;
    /**
     * Set at the end of setupAugmentedView; heading updates are ignored until then.
     */
    private boolean isReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Assets are extracted only while bluedot.png has no path yet, so later launches reuse
            // the extracted files. An IOException is printed and creation goes on.
            if (AssetsManager.getAssetPath("bluedot.png") == null) {
                AssetsManager.extractAllAssets(getApplicationContext(), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The "GPS" configuration places content by location rather than by image tracking. The
        // SDK's return value is only logged.
        VelroraDebug.log("Tracking data loaded: " + velroraSDK.setTrackingConfiguration("GPS"));
        layoutInflater = LayoutInflater.from(getApplicationContext());
        setupToolbar();
        orientation = getResources().getConfiguration().orientation;
        // Get the ArrayList of hotels from the bundle extras
        final Intent intent = getIntent();
        // The launching intent is expected to carry the hotel list under "hotelsList", because
        // hotels.size() is read a few lines below.
        hotels = intent.getParcelableArrayListExtra("hotelsList");
        // The session id defaults to 1 when the extra is absent.
        sessionId = intent.getLongExtra("sessionId", 1);
        currencyCode = intent.getStringExtra("currencyCode");
        destinationParam = intent.getStringExtra("destinationParam");
        radiusParam = intent.getStringExtra("radiusParam");
        final int MAX_HOTELS_SHOWN = 20;
        // Caps the copy at twenty: 35 hotels give 20 entries, while 5 hotels give 5.
        final int limit = Math.min(MAX_HOTELS_SHOWN, hotels.size());
        for (int i = 0; i < limit; i++) {
            final HotelsList.Hotel hotel = hotels.get(i);
            hotelNames.add(hotel.getName());
            hotelLatitudes.add(hotel.getLatitude());
            hotelLongitudes.add(hotel.getLongitude());
            hotelIds.add(hotel.getId());
            String rating = hotel.getRating();
            // A rating containing a hyphen is stored as empty, which createBillboardTexture treats
            // as no rating. Any other rating is parsed as a double when the billboard is drawn.
            if (rating.contains("-")) {
                rating = "";
            }
            hotelRatings.add(rating);
        }
        // Number formatters
        final NumberFormat englishDecimalFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        englishDecimalFormat.setMaximumFractionDigits(1);
        englishDecimalFormat.setMinimumFractionDigits(1);
        // distanceFormat always shows one decimal and integerFormat shows none, both in the device
        // locale. In an English locale, a rating of 8 becomes "8.0 / 10" on the billboard.
        distanceFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        distanceFormat.setMinimumFractionDigits(1);
        distanceFormat.setMaximumFractionDigits(1);
        integerFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        integerFormat.setMinimumFractionDigits(0);
        integerFormat.setMaximumFractionDigits(0);
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        final Bitmap tempBillboard = BitmapFactory.decodeFile(
                AssetsManager.getAssetPath(this, getString(R.string.asset_name_billboard)));
        // This is the background every billboard texture copies. If it fails to decode,
        // setupAugmentedView creates no geometries and no radar.
        billboardBitmap = tempBillboard;
        AssetsManager.getAssetPath(this, getString(R.string.asset_name_star));
        billboardNameFontSize = getResources().getInteger(R.integer.billboard_name_font_size);
        billboardDistanceFontSize = getResources().getInteger(R.integer.billboard_rating_distance_font_size);
        // Scales the 18-pixel gap between the two lines of a long hotel name.
        textScaleFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);
        defaultBillboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bb_lodging);
        requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        arUpPointerLayout = (LinearLayout) overlayView.findViewById(R.id.arUpPointerLayout);
        upPointerImage = (ImageView) overlayView.findViewById(R.id.arUpPointer);
        upPointerText = (TextView) overlayView.findViewById(R.id.arPointUpText);
        ImageView helpButton = (ImageView) overlayView.findViewById(R.id.helpARButton);
        helpButton.setOnClickListener(new HelpClickListener(this));
        radarContextualHelpLayout = (RelativeLayout) overlayView.findViewById(R.id.ar_radar_contextual_help_relative_layout);
        seekDistanceLayout = (RelativeLayout) overlayView.findViewById(R.id.seek_distance);
        distanceText = (TextView) overlayView.findViewById(R.id.distance_text);
        scaleFrameLayout = (LinearLayout) overlayView.findViewById(R.id.seekbar_scale_frame_linear_layout);
        scaleDistancesLayout = (RelativeLayout) overlayView.findViewById(R.id.ar_seekbar_scale_distances_relative_layout);
        distanceSeekBar = (SeekBar) overlayView.findViewById(R.id.seekBar);
        // maxDistance is still 0 here. updateSeekBarMax sets the real range once the distances are
        // known.
        distanceSeekBar.setMax(maxDistance);
        distanceSeekBar.setProgress(maxDistance);
        distanceSeekBar.incrementProgressBy(10);
        distanceSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // These raw sensors are used only for their accuracy callbacks. They are registered in
        // onResume and unregistered in onPause.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Makes the overlay's toolbar the action bar with a back icon. onConfigurationChanged calls it
     * again, and onOptionsItemSelected handles its home button.
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) overlayView.findViewById(R.id.hotelArToolbar);
        toolbar.setNavigationIcon(R.drawable.ar_back_button);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.stay));
        }
    }

    @Override
    protected void onPause() {
        // Unregisters the raw sensors and detaches and pauses the SDK sensors, mirroring onResume.
        // The hint is then hidden while isFacingTarget may still be true, which queues a radar
        // refresh. The flag is reset so the next heading update can show the hint again.
        mSensorManager.unregisterListener(this, mAccelerometer);
        mSensorManager.unregisterListener(this, mMagnetometer);
        super.onPause();
        if (sensors != null) {
            sensors.registerCallback(null);
            sensors.pause();
        }
        hideUpPointer();
        isFacingTarget = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches this activity as the SDK sensor callback and registers the raw sensors at
        // game rate. Their accuracy changes reach onAccuracyChanged.
        if (sensors != null) {
            sensors.registerCallback(this);
            sensors.resume();
        }
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onDestroy() {
        // The group is detached from the callback before the native callback object is deleted, so
        // the group never calls into a deleted object. super.onDestroy runs last.
        if (annotatedGeometriesGroup != null) {
            annotatedGeometriesGroup.registerCallback(null);
        }
        if (annotationCallback != null) {
            annotationCallback.delete();
            annotationCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every queued network request tagged with this activity.
        requestQueue.cancelAll(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like Back. Every item returns true, so no menu selection falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onLocationSensorChanged(final LLACoordinate location) {
        // Null fixes are ignored. The rebuild is queued on the render surface only once the first
        // geometry exists, which means setupAugmentedView has run and the model file loaded.
        if (location != null) {
            updateGeometryPositions(location);
            if (poiGeometries[0] != null && surfaceView != null) {
                surfaceView.queueEvent(new UpdateGeometriesTask(this));
            }
        }
    }

    /**
     * Rebuilds every hotel's geometry and annotation against the current SDK location, then hides
     * the hotels beyond the seek bar's progress. With progress 1500, a hotel 2300 m away is hidden
     * and one 900 m away is shown.
     */
    final void refreshGeometries() {
        for (int i = 0; i < hotelNames.size(); i++) {
            final int index = i;
            if (poiGeometries[index] != null) {
                // The annotation billboard is unloaded while the group can still look it up from
                // the old geometry, before that geometry is removed and unloaded.
                velroraSDK.unloadGeometry(annotatedGeometriesGroup.getAnnotationForGeometry(poiGeometries[index]));
                annotatedGeometriesGroup.removeGeometry(poiGeometries[index]);
                velroraSDK.unloadGeometry(poiGeometries[index]);
            }
            final LLACoordinate poiCenter = new LLACoordinate(hotelLatitudes.get(index), hotelLongitudes.get(index),
                    0d, 0d);
            // The distance is rounded to the nearest metre, so 1234.6 becomes 1235.
            final double distanceToUser = Math.round(sensors.getLocation().distanceTo(poiCenter));
            // Removing and re-adding at the same index replaces the entry without shifting the
            // others. This relies on createGeometries having already filled every index.
            hotelDistances.remove(index);
            hotelDistances.add(index, (int) distanceToUser);
            final String poiDistanceString = formatDistance((int) distanceToUser);
            final Bitmap billboard = defaultBillboardBitmap;
            HotelAnnotation newAnnotation = new HotelAnnotation(this, index, hotelNames.get(index),
                                                           hotelIds.get(index), poiDistanceString,
                                                           hotelRatings.get(index), billboard);
            poiGeometries[index] = createPoiGeometry(poiCenter);
            annotatedGeometriesGroup.addGeometry(poiGeometries[index], newAnnotation);
            radar.add(poiGeometries[index]);
        }
        final int distanceProgress = distanceSeekBar.getProgress();
        // Entries whose geometry is null are left alone, because the model file may be missing.
        for (int i = 0; i < hotelDistances.size(); i++) {
            if (hotelDistances.get(i) > distanceProgress) {
                if (poiGeometries[i] != null) {
                    poiGeometries[i].setVisible(false);
                }
            } else {
                if (poiGeometries[i] != null) {
                    poiGeometries[i].setVisible(true);
                }
            }
        }
    }

    /**
     * Imperial formatting is used only when distanceUnit is exactly "mi". Any other value,
     * including the empty value before setup, formats in metric.
     */
    private String formatDistance(final int distance) {
        return distanceUnit.contentEquals("mi") ?
                DistanceUtils.formatImperial(distance, getString(R.string.mi), getString(R.string.yd)) :
                DistanceUtils.formatMetric(distance, getString(R.string.km), getString(R.string.m));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.hotel_ar;
    }

    @Override
    protected IVelroraSDKCallback createVelroraCallback() {
        // No SDK callback is supplied for this view.
        return null;
    }

    @Override
    protected void setupAugmentedView() {
        // The LLA rendering limits and the near and far clipping planes are set before any
        // geometry is created.
        velroraSDK.setLLAObjectRenderingLimits(5, 200);
        velroraSDK.setRendererClippingPlaneLimits(10, 220000);
        annotatedGeometriesGroup = velroraSDK.createAnnotatedGeometriesGroup();
        // All four colour components are zero.
        annotatedGeometriesGroup.setDefaultConnectingLineColor(0, 0, 0, 0);
        // Called again here because the call in onConfigurationChanged does nothing until the
        // group exists.
        updateAnnotationLimits();
        annotationCallback = new AnnotationCallback(this);
        annotatedGeometriesGroup.registerCallback(annotationCallback);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String distanceUnitPreferenceKey = "prefDistanceUnit";
        final String kilometres = getString(R.string.kilometres);
        final String distanceUnitPreferenceValue = preferences.getString(distanceUnitPreferenceKey, kilometres);
        // Any stored value containing the localized word for miles selects "mi". Everything else,
        // including the default kilometres string, selects "km".
        if (distanceUnitPreferenceValue.contains(getString(R.string.miles))) {
            distanceUnit = "mi";
        } else {
            distanceUnit = "km";
        }
        if (billboardBitmap != null) {
            // createGeometries appends, so the list is emptied first to keep entry i aligned with
            // hotel i.
            hotelDistances.clear();
            createGeometries(0);
            // Each geometry is placed at its own hotel's coordinates. The coordinates come from
            // the hotel lists, not from the location argument.
            updateGeometryPositions(sensors.getLocation());
            radar = velroraSDK.createRadar();
            radar.setBackgroundTexture(AssetsManager.getAssetPath("radar.png"));
            radar.setObjectsDefaultTexture(AssetsManager.getAssetPath("bluedot.png"));
            // The radar is anchored to the top-left corner and offset 7 pixels across and
            // radarMarginTop down.
            radar.setRelativeToScreen(IGeometry.ANCHOR_TL);
            radar.setTranslation(
                new Vector3d(
                    7,
                    getResources().getInteger(R.integer.radarMarginTop),
                    0),
                true);
            radar.setScale(0.8f);
            radar.setObjectsScale(0.4f);
            radar.setVisible(true);
            // With picking on, a touch on the radar can arrive as a picked geometry of radar type,
            // which onGeometryPicked answers by toggling the seek-distance panel.
            radar.setPickingEnabled(true);
            // Geometries that are null because the model file was missing are skipped.
            for (int index = 0; index < hotelNames.size(); index++) {
                if (poiGeometries[index] != null) {
                    radar.add(poiGeometries[index]);
                }
            }
        }
        // Set even when billboardBitmap was null, so the point-up hint works without any hotel
        // geometries.
        isReady = true;
    }

    /**
     * Builds geometries and annotations from startingIndex to the end, appending each distance.
     * hotelDistances must hold exactly startingIndex entries beforehand for indices to stay
     * aligned, which is why setupAugmentedView clears it and passes 0.
     */
    private void createGeometries(int startingIndex) {
        int i = startingIndex;
        while (i < hotelNames.size()) {
            final Bitmap billboard = defaultBillboardBitmap;
            LLACoordinate poiCenter = new LLACoordinate(hotelLatitudes.get(i), hotelLongitudes.get(i), 0d, 0d);
            Double distanceToUser = sensors.getLocation().distanceTo(poiCenter);
            hotelDistances.add((int) Math.round(distanceToUser));
            final String poiDistanceString = formatDistance((int) Math.round(distanceToUser));
            // This HotelAnnotation is the object that AnnotationCallback.createAnnotation casts
            // its annotationObject to.
            HotelAnnotation newAnnotation = new HotelAnnotation(this, i, hotelNames.get(i),
                                                           hotelIds.get(i), poiDistanceString,
                                                           hotelRatings.get(i), billboard);
            poiGeometries[i] = createPoiGeometry(poiCenter);
            annotatedGeometriesGroup.addGeometry(poiGeometries[i], newAnnotation);
            i++;
        }
        // Runs once, after all distances are known, so the seek bar spans the farthest hotel.
        updateSeekBarMax();
    }

    /**
     * Raises maxDistance to the largest distance, then sets both the bar's max and its progress to
     * it so every hotel starts visible. Distances of 800, 2300 and 1500 with maxDistance 0 give a
     * range of 2300. The scale labels are rebuilt afterwards.
     */
    private void updateSeekBarMax() {
        for (int i = 0; i < hotelDistances.size(); i++) {
            if (hotelDistances.get(i) > maxDistance) {
                maxDistance = hotelDistances.get(i);
            }
        }
        if (distanceSeekBar != null) {
            distanceSeekBar.setMax(maxDistance);
            distanceSeekBar.setProgress(maxDistance);
        }
        updateScaleLayout();
    }

    /**
     * Loads the bundled model file at the hotel's coordinates, scaled to 0.1 and opted into the
     * LLA rendering limits set in setupAugmentedView. It returns null when the asset has no path,
     * so callers must check.
     */
    private IGeometry createPoiGeometry(final LLACoordinate coord) {
        IGeometry geometry = null;
        final String geometryFilename = "ExamplePOI.obj";
        // Only create geometry if the file exists
        String geometryPath = AssetsManager.getAssetPath(getApplicationContext(), geometryFilename);
        if (geometryPath != null) {
            geometry = velroraSDK.createGeometry(geometryPath);
            geometry.setTranslationLLA(coord);
            geometry.setLLALimitsEnabled(true);
            geometry.setScale(0.1f);
        }

        return geometry;
    }

    /**
     * Decides whether to show the radar hint from what is on screen. No rendered hotel geometry
     * shows it, and two or more hide it. With exactly one, the hint is shown only if that hotel's
     * billboard exists but is not rendered. A null billboard counts as rendered and hides the
     * hint.
     */
    final void updateContextualHelp() {
        int numBillboardsOnScreen = 0;
        int numBillboardsNotOnScreen = 0;
        int indexOfBillboardOnScreen = -1;
        for (int i = 0; i < hotelNames.size(); i++) {
            if (poiGeometries[i] != null && poiGeometries[i].getIsRendered()) {
                numBillboardsOnScreen++;
                indexOfBillboardOnScreen = i;
            } else {
                numBillboardsNotOnScreen++;
            }
        }
        AppLogger.debug("numBillboardsNotOnScreen: " + numBillboardsNotOnScreen);
        AppLogger.debug("numBillboardsOnScreen: " + numBillboardsOnScreen);
        if (numBillboardsOnScreen == 0) {
            showRadarHelp();
        } else if (numBillboardsOnScreen == 1 && indexOfBillboardOnScreen > -1) {
            AppLogger.debug("numBillboardsInScreen = 1");
            final boolean indexIsOutsideLngLatLimits =
                poiOverlayGeometries[indexOfBillboardOnScreen] != null
                    && !poiOverlayGeometries[indexOfBillboardOnScreen].getIsRendered();
            if (indexIsOutsideLngLatLimits) {
                AppLogger.debug(poiGeometries[indexOfBillboardOnScreen].getName() + " is not rendered");
                showRadarHelp();
            } else {
                AppLogger.debug(poiGeometries[indexOfBillboardOnScreen].getName() + " is rendered");
                hideRadarHelp();
            }
        } else {
            hideRadarHelp();
        }
    }

    /**
     * Nothing happens while the seek-distance panel is visible, so the hint and the panel never
     * appear together. runOnUiThread lets callers on any thread use this.
     */
    private void showRadarHelp() {
        AppLogger.trace("showRadarContextualHelp");
        if (seekDistanceLayout.getVisibility() != View.VISIBLE) {
            runOnUiThread(new ShowRadarHelpTask(this));
        }
    }

    /**
     * Unlike showRadarHelp, this hides the hint whether or not the panel is visible.
     */
    private void hideRadarHelp() {
        AppLogger.trace("hideRadarContextualHelp");
        runOnUiThread(new HideRadarHelpTask(this));
    }

    private void queueRadarRefresh() {
        // The refresh task runs on the render surface's event queue rather than the UI thread.
        surfaceView.queueEvent(new RefreshRadarTask(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toolbar and billboard limits are recomputed for the new screen size, a visible help
        // dialog is re-shown, and a layout listener is added to the scale frame. orientation is
        // updated last and is read by onHeadingSensorChanged.
        super.onConfigurationChanged(newConfig);
        setupToolbar();
        updateAnnotationLimits();
        refreshHelpDialog();
        registerLayoutListener();
        orientation = newConfig.orientation;
    }

    /**
     * Turns the free screen area into the group's row limit and total billboard limit. Before
     * setupAugmentedView creates the group, the values are computed and discarded.
     */
    private void updateAnnotationLimits() {
        final int numBillboardRows = computeMaxRows();
        final int numTotalBillboards = computeMaxBillboards(numBillboardRows);
        if (annotatedGeometriesGroup != null) {
            annotatedGeometriesGroup.setMaximumNumberOfAnnotatedGeometries(numTotalBillboards);
            annotatedGeometriesGroup.setMaximumNumberOfAnnotationRows(numBillboardRows);
            annotatedGeometriesGroup.setBottomPadding(getBottomPadding());
        }
    }

    private int computeMaxRows() {
        final int screenHeightPixels = getResources().getDisplayMetrics().heightPixels;
        final int topMargin = dpToPx(TOP_MARGIN_DP);
        final int toolbar = getToolbarHeight();
        final int bottomPadding = dpToPx(BOTTOM_MARGIN_DP);
        final int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        final int billboardHeightPixels = getResources()
            .getInteger(R.integer.billboard_file_height);
        // Example at density 3: a top margin of 72, a toolbar of 168, the radar's 250, a bottom
        // margin of 72 and a 150-pixel ad occupy 712 pixels. A 1920-pixel screen then leaves 1208,
        // which gives 6 rows of 200-pixel billboards.
        final int occupiedHeight = topMargin + toolbar + RADAR_HEIGHT_PX + bottomPadding + adHeight;
        final int heightPixels = screenHeightPixels - occupiedHeight;
        // The number of billboard rows that can be displayed along the y-axis of the screen
        final int numBillboardRows = heightPixels / billboardHeightPixels;
        AppLogger.debug("Ad: " + adHeight);
        AppLogger.debug("bottom padding: " + bottomPadding);
        AppLogger.debug("Radar: " + RADAR_HEIGHT_PX);
        AppLogger.debug("Toolbar: " + toolbar);
        AppLogger.debug("Height pixels: " + screenHeightPixels);
        AppLogger.debug("Billboard height: " + billboardHeightPixels);
        AppLogger.debug("Occupied height: " + occupiedHeight);
        AppLogger.debug("Num billboards: " + numBillboardRows);
        return numBillboardRows;
    }

    private int getToolbarHeight() {
        final int actionBarSize;
        final TypedValue tv = new TypedValue();
        final int attr = android.R.attr.actionBarSize;
        // Uses the theme's actionBarSize when it resolves, and falls back to the app's
        // toolbar_height dimension otherwise.
        if (getTheme().resolveAttribute(attr, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarSize = getFallbackToolbarHeight();
        }

        return actionBarSize;
    }

    private int getFallbackToolbarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    private int computeMaxBillboards(final int billboardRows) {
        final int screenWidthPixels = getResources().getDisplayMetrics().widthPixels;
        final int billboardWidthPixels = getResources().getInteger(R.integer.billboard_file_width);
        // Integer division: a 1080-pixel width with 360-pixel billboards gives 3 columns, so 6
        // rows allow 18 billboards.
        final int billboardColumns = screenWidthPixels / billboardWidthPixels;
        AppLogger.debug("Width pixels: " + screenWidthPixels);
        AppLogger.debug("Billboard width: " + billboardWidthPixels);
        AppLogger.debug("numBillboardColumns: " + billboardColumns);
        return billboardColumns * billboardRows;
    }

    private int getBottomPadding() {
        // Uses the same 24 dp as the bottom margin in computeMaxRows, so the row count and the
        // group's padding agree.
        return dpToPx(BOTTOM_MARGIN_DP);
    }

    /**
     * Draws a hotel's billboard into a PNG in the cache directory and returns its path, or null on
     * any failure. The shared background is copied and gets the thumbnail, the name on one or two
     * lines, the distance and an optional rating. The file is named from textureName, not from the
     * display name.
     */
    private String createBillboardTexture(String name, final String distance, final String rating,
                                          final Bitmap thumbnail, final String textureName) {
        FileOutputStream fileOutputStream;
        String billboardTexturePath;
        try {
            if (name.contains("/")) {
                name = name.replaceAll("/", "-"); // Slash is an invalid character for file save
            }
            // Names for which DistanceUtils.needsReordering holds are passed through
            // DistanceUtils.reorder before measuring and drawing.
            if (DistanceUtils.needsReordering(name)) {
                name = DistanceUtils.reorder(name);
            }
            // Keep only the last 250 characters of the file name
            final int SAFE_LIMIT = 250;
            int startingIndex = 0;
            // A 300-character texture name keeps characters 50 to 299.
            if (textureName.length() > SAFE_LIMIT) {
                startingIndex = textureName.length() - SAFE_LIMIT;
            }
            billboardTexturePath = getCacheDir() + "/" + textureName.substring(startingIndex) + ".png";
            final Bitmap thisThumbnail = thumbnail != null ? thumbnail : defaultBillboardBitmap;
            final Bitmap billboard = billboardBitmap;
            // We don't recycle() the original bitmap because all the annotations share it
            final Bitmap billboardResult = billboard.copy(Bitmap.Config.ARGB_8888, true);
            Canvas tempCanvas = new Canvas(billboardResult);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(billboardNameFontSize);
            textPaint.setTypeface(mediumTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);
            final Rect textBounds = new Rect();
            textPaint.getTextBounds(name, 0, name.length(), textBounds);
            // Example for a 400-pixel-wide background and a 100-pixel thumbnail: the text starts
            // at x 132 and textEndX is 400 - 60 - 100 = 240.
            float textX = (thisThumbnail.getWidth() + (billboard.getWidth() * 0.08f));
            // Adjust text y value to vertical center text
            float textY = (billboard.getHeight() * 0.26f) - textBounds.top;
            float thumbX = billboard.getWidth() * 0.05f;
            float thumbY = billboard.getHeight() * 0.2f;
            int textEndX = (int) (billboard.getWidth() - (billboard.getWidth() * 0.15f) -
                thisThumbnail.getWidth());
            // When the whole name is wider than textEndX, the first line moves up to 10% of the
            // height. For reordered names it moves an extra 18 scaled pixels down, because their
            // second line is later drawn above it, which swaps the two lines' order.
            if (textBounds.right > textEndX) {
                // Name is too long for a single line. Draw two lines instead.
                if (DistanceUtils.needsReordering(name)) {
                    float unicodeNameTextY = (billboard.getHeight() * 0.1f) - textBounds.top + (18 * textScaleFactor);
                    textY = unicodeNameTextY;
                } else {
                    float namePartTwoY = (billboard.getHeight() * 0.1f) - textBounds.top;
                    textY = namePartTwoY;
                }
            }
            tempCanvas.drawBitmap(thisThumbnail, thumbX, thumbY, null);
            // Words are measured cumulatively, with a space added after every word but the last.
            // Each word that keeps the running width within textEndX is drawn at textX plus the
            // width before it.
            String[] splitString = name.trim().split(" ");
            float currentTextLength = 0;
            String secondLinePartOne = "";
            float xOffset = 0;
            Rect partOneBounds = new Rect();
            for (int i = 0; i < splitString.length; i++) {
                textPaint.getTextBounds(splitString[i], 0, splitString[i].length(), partOneBounds);
                currentTextLength += partOneBounds.right;
                if (i + 1 < splitString.length) {
                    currentTextLength += textPaint.measureText(" ");
                }
                if (currentTextLength <= textEndX) {
                    tempCanvas.drawText(splitString[i] + " ", textX + xOffset, textY, textPaint);
                    xOffset = currentTextLength;
                } else {
                    // The second line starts after the space that follows the previous word at its
                    // own position in the trimmed name.
                    if (i > 0) {
                        String reverseString;
                        int endingIndex = 0;
                        // endingIndex ends up at the start of word i-1. The space after that word
                        // then marks where the second line begins. For "Grand Plaza Hotel
                        // Downtown" overflowing at i = 2, endingIndex is 6, indexOf(" ", 7) is 11,
                        // and the second line is "Hotel Downtown".
                        for (int k = 0; k < i - 1; k++) {
                            endingIndex += splitString[k].length() + 1;
                        }
                        reverseString = name.trim().substring(name.trim().indexOf(" ", endingIndex + 1) + 1);
                        secondLinePartOne = reverseString;
                        if (DistanceUtils.needsReordering(name)) {
                            textY = textY - (18 * textScaleFactor);
                            secondLinePartOne = DistanceUtils.reorder(secondLinePartOne);
                        } else {
                            textY = textY + (18 * textScaleFactor);
                        }
                    } else {
                        // When even the first word does not fit, nothing has been drawn yet. The
                        // whole trimmed name goes on a single line at 42% of the height instead.
                        float firstLineOnlyY = billboard.getHeight() * 0.42f;
                        textY = firstLineOnlyY;
                        secondLinePartOne = name.trim().substring(0);
                    }
                    // breakText counts how many characters fit within textEndX. If some do not,
                    // the text is broken again 20 pixels shorter so that the appended "..." still
                    // fits.
                    int measuredWidth = textPaint.breakText(secondLinePartOne, true, textEndX, null);
                    if (measuredWidth < secondLinePartOne.length()) {
                        // The name is still too long, chop off the end
                        measuredWidth = textPaint.breakText(secondLinePartOne, true, textEndX - 20, null);
                        String chopped = secondLinePartOne.substring(0, measuredWidth) + "...";
                        tempCanvas.drawText(chopped, textX, textY, textPaint);
                    } else {
                        tempCanvas.drawText(secondLinePartOne.substring(0, measuredWidth), textX, textY, textPaint);
                    }
                    // Ends the word loop, since the rest of the name was drawn as the second line.
                    i = splitString.length;
                    currentTextLength = 0;
                    xOffset = 0;
                }
            }

            // The distance is drawn right-aligned near the bottom-right corner in the smaller
            // regular font. A rating shares its baseline, drawn left-aligned at one twentieth of
            // the width.
            float distanceY = billboard.getHeight() * 0.9f;
            float distanceX = billboard.getWidth() * 0.95f;
            textPaint.setTextSize(billboardDistanceFontSize);
            textPaint.setTypeface(regularTypeface);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            tempCanvas.drawText(distance, distanceX, distanceY, textPaint);

            if (rating != null && !rating.contentEquals("")) {
                // A rating that is not numeric throws here. The outer catch then returns null, so
                // that hotel gets no billboard.
                Double ratingValue = Double.parseDouble(rating);
                String ratingString =
                    String.format("%s / %s", distanceFormat.format(ratingValue), integerFormat.format(10));
                float ratingY = (billboard.getHeight() * 0.9f);
                float ratingX = billboard.getWidth() / 20;
                textPaint.setTextAlign(Paint.Align.LEFT);
                tempCanvas.drawText(ratingString, ratingX, ratingY, textPaint);
            }
            try {
                // PNG output is lossless, so the quality argument has no effect. If writing fails,
                // the copy is recycled and null is returned.
                fileOutputStream = new FileOutputStream(billboardTexturePath);
                billboardResult.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                System.out.println("Failed to save texture file");
                e.printStackTrace();
                billboardTexturePath = null;
                billboardResult.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            billboardTexturePath = null;
        }

        return billboardTexturePath;
    }

    /**
     * Places every non-null geometry at its hotel's coordinates. The location argument is not
     * read.
     */
    private void updateGeometryPositions(final LLACoordinate location) {
        for (int i = 0; i < hotelNames.size(); i++) {
            if (poiGeometries[i] != null) {
                poiGeometries[i].setTranslationLLA(
                    new LLACoordinate(hotelLatitudes.get(i), hotelLongitudes.get(i), 0d, 0d));
            }
        }
    }

    @Override
    protected void onGeometryPicked(final IGeometry geometry) {
        // A touch on the radar toggles the seek-distance panel. Any other picked geometry is
        // treated as a hotel billboard.
        if (geometry.getType() == EGEOMETRY_TYPE.EGEOMETRY_TYPE_RADAR) {
            toggleRadarHelp();
        } else {
            openHotelDetails(geometry);
        }
    }

    /**
     * Hiding the panel queues a radar refresh. Showing it hides the radar hint, because
     * showRadarHelp refuses to act while the panel is visible.
     */
    private void toggleRadarHelp() {
        if (seekDistanceLayout.getVisibility() == View.VISIBLE) {
            seekDistanceLayout.setVisibility(View.INVISIBLE);
            queueRadarRefresh();
        } else {
            seekDistanceLayout.setVisibility(View.VISIBLE);
            hideRadarHelp();
        }
    }

    private void openHotelDetails(final IGeometry geometry) {
        // The geometry's name is the hotel id assigned in AnnotationCallback. indexOf returns the
        // first match, so a duplicate id opens the earlier hotel, and a name matching no id does
        // nothing.
        final int hotelIndex = hotelIds.indexOf(geometry.getName());
        if (hotelIndex != -1) {
            final Intent intent = new Intent(HotelsAR.this, HotelDetails.class);
            // hotelIds was copied in order from the start of hotels, so the same index addresses
            // the full hotel here.
            final HotelsList.Hotel hotel = hotels.get(hotelIndex);
            intent.putExtra("hotelId", hotel.getId());
            intent.putExtra("hotelName", hotel.getName());
            intent.putExtra("hotelDistance", hotel.getDistance());
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("currencyCode", currencyCode);
            intent.putExtra("destinationParam", destinationParam);
            intent.putExtra("radiusParam", radiusParam);
            startActivity(intent);
            trackEvent("Hotels Ar", "Hotel Click", hotel.getName());
        }
    }

    @Override
    public void onGravitySensorChanged(float[] values) {

    }

    @Override
    public void onHeadingSensorChanged(float[] values) {
        // Ignored until setup has finished. In portrait the hint shows when |values[1]| < 64, so
        // -40 shows it and 70 hides it. In landscape both |values[2]| < 75 and |values[1]| < 90
        // must hold. Other orientations change nothing.
        if (upPointerImage != null && isReady) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (Math.abs(values[1]) < 64) {
                    showUpPointer();
                    isFacingTarget = true;
                } else {
                    hideUpPointer();
                    isFacingTarget = false;
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                final boolean upright = Math.abs(values[2]) < 75;
                final boolean facing = Math.abs(values[1]) < 90;
                if (upright && facing) {
                    showUpPointer();
                    isFacingTarget = true;
                } else {
                    hideUpPointer();
                    isFacingTarget = false;
                }
            }
        }
    }

    /**
     * Acts only when leaving the not-facing state, since the caller sets isFacingTarget to true
     * right after. The views are shown, the animation started and the radar hint hidden once per
     * transition. The pointer's drawable must be an AnimationDrawable.
     */
    private void showUpPointer() {
        if (!isFacingTarget) {
            if (upPointerImage.getVisibility() == View.INVISIBLE) {
                upPointerImage.setVisibility(View.VISIBLE);
                upPointerText.setVisibility(View.VISIBLE);
                arUpPointerLayout.setVisibility(View.VISIBLE);
            }
            ((AnimationDrawable) upPointerImage.getDrawable()).start();
            hideRadarHelp();
        }
    }

    /**
     * Always hides the views. isFacingTarget still holds the previous state here, because callers
     * update it afterwards, so the radar refresh is queued only when the device stops facing the
     * target.
     */
    private void hideUpPointer() {
        upPointerImage.setVisibility(View.INVISIBLE);
        upPointerText.setVisibility(View.INVISIBLE);
        arUpPointerLayout.setVisibility(View.INVISIBLE);
        if (isFacingTarget) {
            queueRadarRefresh();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The dialog opens when magnetometer accuracy drops below 2 and closes automatically only
        // when it rises above 2. An accuracy of exactly 2 leaves the dialog as it is. Every call
        // also logs the sensor's vendor, name and version, with an empty label for other sensor
        // types.
        final int VALIDITY_THRESHOLD = 2;
        // 0: unreliable, 1: low, 2: medium, 3: high
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD && accuracy < VALIDITY_THRESHOLD) {
            ensureCalibrationDialog();
            if (calibrationDialog != null && !isCalibrationDialogShown) {
                calibrationDialog.show(getSupportFragmentManager(), "sensorCalibrationDialogFragment");
                isCalibrationDialogShown = true;
                trackEvent("Sensor Calibration Hotel AR", "dialog shown", "");
            }
        }
        final boolean sensorBecameValid = sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD &&
            accuracy > VALIDITY_THRESHOLD;
        if (sensorBecameValid && calibrationDialog != null && isCalibrationDialogShown) {
            calibrationDialog.dismiss();
            isCalibrationDialogShown = false;
            trackEvent("Sensor Calibration Hotel AR", "dialog dismissed automatically", "");
        }
        String accuracyLabel = "";
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accuracyLabel = "Accelerometer: " + accuracy;
        } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            accuracyLabel = "Magnetometer: " + accuracy;
        }
        final String infoText = "m" + sensor.getVendor() + " n" + sensor.getName() + " v" + sensor.getVersion();
        trackEvent("Sensor Calibration Hotel AR", infoText, accuracyLabel);
    }

    private void ensureCalibrationDialog() {
        // Creates the dialog lazily and reuses one instance afterwards.
        if (calibrationDialog == null) {
            calibrationDialog = new SensorCalibrationDialog();
        }
    }

    /**
     * Called from HelpClickListener, which holds this activity.
     */
    final void showHelp() {
        showHelpDialog();
        trackEvent("Hotels Ar", "help", "");
    }

    private void showHelpDialog() {
        // The dialog is created on first use and kept, so refreshHelpDialog can re-show the same
        // instance after rotation.
        if (helpDialog == null) {
            helpDialog = HelpDialog.newInstance(true);
        }
        helpDialog.show(getSupportFragmentManager(), "helpARDialogFragment");
    }

    private void refreshHelpDialog() {
        // We need to refresh the dialog on device rotation
        if (helpDialog != null && helpDialog.isVisible()) {
            helpDialog.dismiss();
            helpDialog.show(getSupportFragmentManager(), "helpARDialogFragment");
        }
    }

    @Override
    public void onHelpEvent(String text) {
        trackEvent("AR Help","Hotels Ar", text);
    }

    final void updateScaleLayout() {
        Rect scaleRect = new Rect();
        // Reads the scale frame's current drawing width and posts label creation to the UI thread
        // with it.
        scaleFrameLayout.getDrawingRect(scaleRect);
        AppLogger.debug("Width: " + scaleRect.width());
        final float scaleWidth = scaleRect.width();
        runOnUiThread(new ScaleLabelsTask(this, scaleWidth));
    }

    @UiThread
    void createScaleLabels(float scaleWidth) {
        View scaleDistanceStart = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                                                         scaleDistancesLayout, false);
        scaleLabelStart = (TextView) scaleDistanceStart.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelStart.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleDistanceStart);
        View oneThird = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                                               scaleDistancesLayout, false);
        scaleLabelOneThird = (TextView) oneThird.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelOneThird.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(oneThird);
        View twoThird = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                                               scaleDistancesLayout, false);
        scaleLabelTwoThirds = (TextView) twoThird.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelTwoThirds.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(twoThird);
        View scaleDistanceEnd = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                                                       scaleDistancesLayout, false);
        scaleLabelEnd = (TextView) scaleDistanceEnd.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelEnd.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleDistanceEnd);
        positionScaleLabels(scaleWidth);
    }

    @UiThread
    private void positionScaleLabels(float scaleWidth) {
        final int marginPixels = getResources()
            .getDimensionPixelSize(R.dimen.ar_seekbar_scale_margin_left_right);
        AppLogger.debug("scaleMargin: " + marginPixels);
        String scaleStartText = formatDistance(0);
        float scaleTextWidthStart = scaleLabelStart.getPaint().measureText(scaleStartText);
        float scaleLabelStartX = marginPixels - (scaleTextWidthStart / 2);
        scaleLabelStart.setX(scaleLabelStartX);
        scaleLabelStart.setText(scaleStartText);
        String scaleLabelOneThirdText = formatDistance(maxDistance / 3);
        float scaleTextWidthOneThird = scaleLabelOneThird.getPaint().measureText(scaleLabelOneThirdText);
        float scaleLabelOneThirdX = marginPixels + (scaleWidth / 3) - (scaleTextWidthOneThird / 2);
        scaleLabelOneThird.setX(scaleLabelOneThirdX);
        scaleLabelOneThird.setText(scaleLabelOneThirdText);
        String scaleTwoThirdsText = formatDistance((maxDistance * 2) / 3);
        float scaleTextWidthTwoThird = scaleLabelTwoThirds.getPaint().measureText(scaleTwoThirdsText);
        float scaleLabelTwoThirdsX = marginPixels + ((scaleWidth * 2) / 3) - (scaleTextWidthTwoThird / 2);
        scaleLabelTwoThirds.setX(scaleLabelTwoThirdsX);
        scaleLabelTwoThirds.setText(scaleTwoThirdsText);
        String scaleEndText = formatDistance(maxDistance);
        float scaleTextWidthEnd = scaleLabelStart.getPaint().measureText(scaleEndText);
        float scaleLabelEndX = marginPixels + scaleWidth - (scaleTextWidthEnd / 2);
        scaleLabelEnd.setX(scaleLabelEndX);
        scaleLabelEnd.setText(scaleEndText);
    }

    private void registerLayoutListener() {
        // Another listener is added on each configuration change, and each holds this activity.
        scaleFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScaleLayoutListener(this));
    }

    @UiThread
    final void updateDistanceText() {
        // Shows how many hotel distances are held, not a distance.
        distanceText.setText(String.valueOf(hotelDistances.size()));
    }

    /**
     * These views are found in onCreate and are set before any UI task uses them.
     */
    private HelpDialog helpDialog;
    RelativeLayout radarContextualHelpLayout;
    protected RelativeLayout seekDistanceLayout;
    protected SeekBar distanceSeekBar;
    RelativeLayout scaleDistancesLayout;
    LinearLayout scaleFrameLayout;
    TextView scaleLabelStart;
    TextView scaleLabelOneThird;
    TextView scaleLabelTwoThirds;
    TextView scaleLabelEnd;
    private LinearLayout arUpPointerLayout;
    private AnnotationCallback annotationCallback;
    /**
     * Shared by every billboard drawing. Each drawing sets the size, typeface and alignment again,
     * and the colour stays white from the name step.
     */
    private Paint textPaint = new Paint();
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;

    private int dpToPx(int dp) {
        // Rounds to whole pixels: 24 dp at density 2.75 gives 66.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Gives the annotated geometries group each hotel's billboard: its texture drawn from the
     * HotelAnnotation, and the hotel id as the name of the billboard and of its geometry, which is
     * how a touched one finds its hotel.
     */
    class AnnotationCallback extends IAnnotatedGeometriesGroupCallback {
        /**
         * The argument is not stored. As an inner class, the callback reaches the activity through
         * its enclosing instance.
         */
        AnnotationCallback(HotelsAR activity) {
        }

        @Override
        public IGeometry createAnnotation(IGeometry geometry, Object annotationObject) {
            final HotelAnnotation annotation = (HotelAnnotation) annotationObject;
            final String texturePath = createBillboardTexture(annotation.name, annotation.distance,
                    annotation.rating, annotation.thumbnail, annotation.id);
            final IGeometry billboard = texturePath == null ? null
                    : velroraSDK.createGeometryFromImage(texturePath, true);
            if (geometry != null) {
                geometry.setName(annotation.id);
            }
            if (billboard != null) {
                billboard.setName(annotation.id);
            }
            poiOverlayGeometries[annotation.index] = billboard;
            return billboard;
        }
    }
}
