/*
 * Runs a camera-based augmented-reality screen that draws nearby places as bitmap billboards over
 * a live camera preview and on a radar, placed by the device's location and compass heading.
 * onCreate binds the views and reads the place category from the starting intent or from a
 * deep-link path. A normal launch then draws billboards at once from the cached places response. A
 * deep-link launch waits for the first location fix, then requests places through loadPlaces, and
 * the request manager reports back through the PlacesRequestListener callbacks. Permission checks
 * in onStart and onResume start the camera and location updates, and onPause stops them; later
 * fixes redraw from PlacesCache, while heading and pitch callbacks turn the views and swap
 * billboards for a hold-up pointer. The layout id must be stored with setLayoutResId before
 * onCreate reaches setContentView.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.EvmeBex.WAMLibrary.data.api.model.explore.Result;
import com.EvmeBex.WAMLibrary.ui.base.LibraryBaseActivity;
import com.EvmeBex.WAMLibrary.ui.view.CameraPreview;
import com.EvmeBex.WAMLibrary.ui.widget.RetryToast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.instantapps.InstantApps;
import com.google.gson.Gson;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.AdRequestFactory;
import unnamed.CameraHelper;
import unnamed.CompassTracker;
import unnamed.DistanceUtils;
import unnamed.DropDownAdapter;
import unnamed.HelpDialog;
import unnamed.LastLocationProvider;
import unnamed.LocationPriority;
import unnamed.LocationProvider;
import unnamed.LocationRequestConfig;
import unnamed.LocationUpdateListener;
import unnamed.PermissionRationaleDialog;
import unnamed.PlaceLabels;
import unnamed.PlaceCategoryDomainMapper;
import unnamed.PlacesCache;
import unnamed.PreviewSizeHelper;
import unnamed.SearchQuery;
import unnamed.SensorCalibrationDialog;
import unnamed.TextShaper;
import com.EvmeBex.WAMLibrary.VolleySingleton;

/**
 * Implements both the fused (onLocationChanged) and the legacy (onLocationUpdated) location
 * listener, and both feed handleLocationUpdate. It is also the single click listener for the five
 * views wired in onCreate, and onClick tells them apart by view id.
 */
public abstract class ARViewActivity extends LibraryBaseActivity implements LocationUpdateListener, LocationListener,
        ARView.BillboardListener, CompassTracker.Listener, HelpDialog.HelpListener,
        PlacesRequestListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Uses the runtime subclass's simple name. It tags the place requests in loadPlaces and
     * loadMorePlaces, and onStop passes the same tag to cancelRequests so that pending requests
     * are dropped.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Farthest billboard distance in metres, and the seek bar's maximum. It starts at 0, so the
     * bar set up in onCreate has no range until updateSeekBarMax runs. In the code shown it only
     * grows and is never lowered when results change.
     */
    private int maxDistance = 0;

    /**
     * One Paint shared by every drawBillboard call. Each call sets color, size, typeface and
     * alignment for the name, then switches to the rating settings, so no state from the last
     * billboard carries over.
     */
    private Paint textPaint = new Paint();

    private CameraPreview mPreview;
    private LayoutInflater layoutInflater;
    private LocationRequest locationRequest;
    private RadarView radarView;
    private ARView arView;
    private SeekBar distanceSeekBar;
    private TextView distanceText;
    private ImageView showMoreButton;
    private ImageView showPreviousButton;
    private LinearLayout showPreviousLayout;
    private CompassTracker orientationTracker;
    private SensorCalibrationDialog calibrationDialog;
    /**
     * True only while a calibration dialog opened here is on screen. Repeated low-accuracy
     * callbacks use it to avoid a second show, and high-accuracy callbacks use it so they only
     * dismiss a dialog that was shown.
     */
    private boolean isCalibrationDialogShown = false;
    private ProgressBar progressBar;
    private TextView retryText;
    private RelativeLayout progressCircleLayout;
    private RelativeLayout retryLayout;
    private Toolbar toolbar;
    private Spinner arSpinner;
    private ImageView upPointerImage;
    private TextView upPointerText;
    private LinearLayout upPointerLayout;
    private RelativeLayout radarHelpLayout;
    private RelativeLayout seekDistanceLayout;
    private Bitmap activeArrowBitmap;
    private Bitmap inactiveArrowBitmap;
    private Bitmap billboardBitmap;
    private Bitmap ratingStarBitmap;
    /**
     * Fixed icon used for every billboard when the intent's type maps to one icon. It stays null
     * for group categories and searches, and getPlaceIcon then picks an icon per result from that
     * result's types.
     */
    @Nullable
    private Bitmap categoryBitmap;
    private Bitmap placeholderBitmap;
    private NumberFormat numberFormat;
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    private AdView adView;
    private RelativeLayout scaleDistancesLayout;
    /**
     * Labels for the four scale points under the seek bar. They stay null until addScaleLabels
     * inflates them, and the global-layout listener sets them back to null so that refreshScale
     * builds them again.
     */
    TextView scaleLabelLeft;
    TextView scaleLabelMidLeft;
    TextView scaleLabelMidRight;
    TextView scaleLabelRight;
    private LinearLayout scaleFrame;
    /**
     * The first fix either starts the deep-link place load or does nothing further. Only later
     * fixes rebuild billboards, because a normal launch has already drawn them in onCreate.
     */
    private boolean isFirstLocationUpdate = true;
    private int screenWidth;
    private int screenHeight;
    private Camera camera;
    private String distanceUnit;
    private float density;

    // Font sizes and star padding for the billboard text.
    private float billboardNameFontSize;
    /**
     * Computed once in onCreate from integer resources divided by the density fraction and
     * multiplied by screen density; all three are in pixels.
     */
    private float billboardRatingFontSize;
    private float billboardRatingStarPadding;

    /**
     * Both flags are captured once in onCreate. The permission-result callbacks do not change
     * them, so onResume, onPause and onStop act on the grant state the activity was created with.
     */
    private boolean locationPermissionGranted;
    private boolean cameraPermissionGranted;
    private FrameLayout cameraFrame;
    /**
     * This and holdUpStartTime stay 0 unless checkFirstArLaunch copies activityStartTime into
     * them. A value of 0 turns off the matching timing event, and each timing clears its value
     * back to 0 after sending once.
     */
    private long firstClickTime = 0;
    /**
     * Set right after each place request is started. The response, error and retry callbacks
     * subtract it from the current time to report how long the network took.
     */
    private long requestStartTime;
    private long holdUpStartTime = 0;
    private long activityStartTime;
    private boolean isDeepLink;
    private int layoutResId;
    private boolean billboardsHidden;
    /**
     * Query parameters appended to the place search URI. handleDeepLink adds either "type" or
     * "keyword", and the first location fix adds "location" as "lat,lng".
     */
    private Map<String, String> requestParams = new HashMap<>();
    private HelpDialog helpDialogFragment;
    private SharedPreferences preferences;
    private GoogleApiClient googleApiClient;
    private String placeType;
    private String placeTitle;
    PlacesRequestManager<PlacesRequestListener> placesRequestManager;

    /**
     * The client is built on the application context and connect() is asynchronous. Fused updates
     * start only once onConnected confirms the connection, and stopLocationUpdates disconnects it.
     */
    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        googleApiClient.connect();
    }

    protected void setLayoutResId(int layoutResId){
        this.layoutResId = layoutResId;
    }

    /**
     * Used only by the fused path: a 15-second interval, a 15-metre minimum movement and high
     * accuracy. The legacy path in startLegacyLocationUpdates builds the same distance and
     * interval with its own config type.
     */
    private void setupLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(15 * 1000);        // 15 seconds, in milliseconds
        locationRequest.setSmallestDisplacement(15);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Read in onCreate before onStart can reach startCamera, so preview-size matching has real
     * dimensions. It is read again on configuration change because width and height swap on
     * rotation.
     */
    private void updateScreenSize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses two thresholds with a gap. Accuracy at or below LOW shows the calibration dialog, and
     * accuracy above MEDIUM dismisses it. MEDIUM itself leaves the dialog as it is, so a reading
     * sequence LOW, MEDIUM, HIGH shows the dialog at LOW, keeps it at MEDIUM and dismisses it at
     * HIGH.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        AppLogger.debug("onAccuracyChanged: %s Accuracy: %d", sensor.getName(), accuracy);
        if (accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            ensureCalibrationDialog();
            if (calibrationDialog != null && !isCalibrationDialogShown) {
                isCalibrationDialogShown = true;
                calibrationDialog.show(getSupportFragmentManager(), "sensorCalibrationDialogFragment");
                sendEvent("Sensor Calibration AR", "dialog shown", "");
            }
        }
        if (accuracy > SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            if (calibrationDialog != null && isCalibrationDialogShown) {
                isCalibrationDialogShown = false;
                calibrationDialog.dismiss();
                sendEvent("Sensor Calibration AR", "dialog dismissed automatically", "");
            }
        }

    }

    /**
     * Creates the dialog lazily and once; later low-accuracy events reuse the same instance.
     */
    private void ensureCalibrationDialog() {
        if (calibrationDialog == null) {
            calibrationDialog = new SensorCalibrationDialog();
        }
    }

    /**
     * The retry notice shows a toast, so the work is posted to the UI thread instead of running in
     * whatever thread delivers this callback.
     */
    @Override
    public void onPlacesRequestRetryAttempt() {
        AppLogger.info("onPlacesRequestRetryAttempt");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                retryPlacesOnUiThread();
            }
        });

    }

    private void retryPlacesOnUiThread() {
        AppLogger.info("onPlacesRequestRetryAttemptOnUiThread");
        RetryToast.create(getApplicationContext()).show();

        sendEvent("Retry after network timeout", "AR", "");

        // Elapsed time from the start of the request that timed out to the retry, sent as a timing
        // event.
        long networkTimeoutTime = System.currentTimeMillis() - requestStartTime;

        sendTiming("AR", "Retry after Network Timeout", "", networkTimeoutTime);
    }

    /**
     * Order matters here. The screen size is refreshed first so that later layout uses the new
     * dimensions. The ad view is destroyed and rebuilt because a smart banner is sized to the
     * current width. A new one-shot layout listener rebuilds the distance labels after the next
     * layout pass at the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPreview != null) {
            mPreview.setCameraDisplayOrientation(this, CameraHelper.getCameraInstance());
        }
        updateScreenSize();
        setupToolbar();
        destroyAdView();
        loadAdBanner();
        reshowHelpDialog();
        addScaleLayoutListener();
    }

    /**
     * The preference defaults to true, so this branch runs only on the first AR launch after the
     * flag is unset. It arms the first-click and hold-up timings and then stores false, so later
     * launches leave those timings at 0 and send nothing.
     */
    private void checkFirstArLaunch() {
        if (preferences.getBoolean("isFirstARLaunch", true)) {
            resetStartTimes();
            preferences.edit().putBoolean("isFirstARLaunch", false).apply();
        }
    }

    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Inflates four copies of the same label layout with attachToRoot false and adds each one by
     * hand. positionScaleLabels then sets their text and x offsets, so the labels have no position
     * until that posted runnable runs.
     */
    private void addScaleLabels() {
        View scaleLabelLeftView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelLeft = (TextView) scaleLabelLeftView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelLeft.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelLeftView);

        View scaleLabelMidLeftView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelMidLeft = (TextView) scaleLabelMidLeftView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelMidLeft.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelMidLeftView);

        View scaleLabelMidRightView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelMidRight = (TextView) scaleLabelMidRightView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelMidRight.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelMidRightView);

        View scaleLabelRightView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelRight = (TextView) scaleLabelRightView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelRight.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelRightView);

        positionScaleLabels();
    }

    /**
     * Inflates the labels on first use and only repositions them afterwards. It always refreshes
     * the place count as well, so a new response updates both the scale and the number.
     */
    private void refreshScale() {
        if (scaleLabelLeft == null) {
            addScaleLabels();
        } else {
            positionScaleLabels();
        }
        updateDistanceCount();
    }


    private void logFpsRange() {
        int[] fpsRange = new int[2];
        camera.getParameters().getPreviewFpsRange(fpsRange);
        AppLogger.debug("FpsRange: %d - %d", fpsRange[0], fpsRange[1]);
    }

    private void logPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        AppLogger.debug("PreviewSize: %d x %d", previewSize.width, previewSize.height);
    }

    /**
     * Counts billboards whose isShowing is true. onHeadingChanged uses a count of 0 to decide
     * whether to show the radar hint.
     */
    private int countVisibleBillboards() {
        int visibleBillboardCount = 0;
        for (int i = 0; i < arView.getBillboards().size(); i++) {
            Billboard arBillboard = arView.getBillboards().get(i);
            if (arBillboard.isShowing())
                visibleBillboardCount++;
        }
        return visibleBillboardCount;
    }

    // Sets the place title for the current type and returns its billboard icon, or -1 for categories and searches.
    private int resolvePlaceIcon() {

        // placeType must be non-null, since contentEquals is called on it. Group categories set
        // only the title and fall through to -1; the fourth and seventh groups instead return the
        // gas and lodging icons directly. A type that matches no branch leaves placeTitle
        // unchanged.
        if (placeType.contentEquals(LastLocationProvider.firstCategory)) {
            placeTitle = getResources().getString(R.string.eatAndDrink);

        } else if (placeType.contentEquals(AppConstants.TYPE_RESTAURANT)) {
            placeTitle = getResources().getString(R.string.restaurant);
            return R.drawable.bb_restaurant;
        } else if (placeType.contentEquals(AppConstants.TYPE_BAR)) {
            placeTitle = getResources().getString(R.string.bar);
            return R.drawable.bb_bar;
        } else if (placeType.contentEquals(AppConstants.TYPE_CAFE)) {
            placeTitle = getResources().getString(R.string.cafe);
            return R.drawable.bb_cafe;
        } else if (placeType.contentEquals(LastLocationProvider.secondCategory)) {
            placeTitle = getResources().getString(R.string.money);

        } else if (placeType.contentEquals(AppConstants.TYPE_BANK)) {
            placeTitle = getResources().getString(R.string.bank);
            return R.drawable.bb_bank;
        } else if (placeType.contentEquals(AppConstants.TYPE_ATM)) {
            placeTitle = getResources().getString(R.string.atm);
            return R.drawable.bb_atm;
        } else if (placeType.contentEquals(LastLocationProvider.thirdCategory)) {
            placeTitle = getResources().getString(R.string.enjoy);

        } else if (placeType.contentEquals(AppConstants.TYPE_MOVIE_THEATER)) {
            placeTitle = getResources().getString(R.string.movie_theater);
            return R.drawable.bb_movie;
        } else if (placeType.contentEquals(AppConstants.TYPE_MUSEUM)) {
            placeTitle = getResources().getString(R.string.museum);
            return R.drawable.bb_museum;
        } else if (placeType.contentEquals(AppConstants.TYPE_ART_GALLERY)) {
            placeTitle = getResources().getString(R.string.artGalleries);
            return R.drawable.bb_art;
        } else if (placeType.contentEquals(AppConstants.TYPE_PARK)) {
            placeTitle = getResources().getString(R.string.park);
            return R.drawable.bb_park;
        } else if (placeType.contentEquals(LastLocationProvider.fourthCategory)) {
            placeTitle = getResources().getString(R.string.fuel);
            return R.drawable.bb_gas;
        } else if (placeType.contentEquals(AppConstants.TYPE_GAS_STATION)) {
            placeTitle = getResources().getString(R.string.gas);
            return R.drawable.bb_gas;
        } else if (placeType.contentEquals(LastLocationProvider.fifthCategory)) {
            placeTitle = getResources().getString(R.string.move);

        } else if (placeType.contentEquals(AppConstants.TYPE_SUBWAY_STATION)) {
            placeTitle = getResources().getString(R.string.subway);
            return R.drawable.bb_subway;
        } else if (placeType.contentEquals(AppConstants.TYPE_BUS_STATION)) {
            placeTitle = getResources().getString(R.string.busStops);
            return R.drawable.bb_bus;
        } else if (placeType.contentEquals(AppConstants.TYPE_TAXI_STAND)) {
            placeTitle = getResources().getString(R.string.taxiStands);
            return R.drawable.bb_taxi;
        } else if (placeType.contentEquals(AppConstants.TYPE_TRAIN_STATION)) {
            placeTitle = getResources().getString(R.string.trainStations);
            return R.drawable.bb_train;
        } else if (placeType.contentEquals(AppConstants.TYPE_AIRPORT)) {
            placeTitle = getResources().getString(R.string.airports);
            return R.drawable.bb_airport;
        } else if (placeType.contentEquals(LastLocationProvider.sixthCategory)) {
            placeTitle = getResources().getString(R.string.health);

        } else if (placeType.contentEquals(AppConstants.TYPE_DOCTOR)) {
            placeTitle = getResources().getString(R.string.doctor);
            return R.drawable.bb_doctor;
        } else if (placeType.contentEquals(AppConstants.TYPE_DENTIST)) {
            placeTitle = getResources().getString(R.string.dentists);
            return R.drawable.bb_dentist;
        } else if (placeType.contentEquals(AppConstants.TYPE_HOSPITAL)) {
            placeTitle = getResources().getString(R.string.hospitals);
            return R.drawable.bb_hospital;
        } else if (placeType.contentEquals(AppConstants.TYPE_PHARMACY)) {
            placeTitle = getResources().getString(R.string.pharmacy);
            return R.drawable.bb_pharmacy;
        } else if (placeType.contentEquals(AppConstants.TYPE_GYM)) {
            placeTitle = getResources().getString(R.string.gym);
            return R.drawable.bb_gym;
        } else if (placeType.contentEquals(AppConstants.TYPE_SPA)) {
            placeTitle = getResources().getString(R.string.spa);
            return R.drawable.bb_spa;
        } else if (placeType.contentEquals(LastLocationProvider.seventhCategory)) {
            placeTitle = getResources().getString(R.string.stay);
            return R.drawable.bb_lodging;
        } else if (placeType.contentEquals(AppConstants.TYPE_LODGING)) {
            placeTitle = getResources().getString(R.string.lodging);
            return R.drawable.bb_lodging;
        } else if (placeType.contentEquals(LastLocationProvider.eighthCategory)) {
            placeTitle = getResources().getString(R.string.shop);

        } else if (placeType.contentEquals(AppConstants.TYPE_SHOPPING_MALL)) {
            placeTitle = getResources().getString(R.string.shoppingMalls);
            return R.drawable.bb_mall;
        } else if (placeType.contentEquals(AppConstants.TYPE_CONVENIENCE_STORE)) {
            placeTitle = getResources().getString(R.string.convenienceStores);
            return R.drawable.bb_grocery;
        } else if (placeType.contentEquals(AppConstants.TYPE_CLOTHING_STORE)) {
            placeTitle = getResources().getString(R.string.clothing_store);
            return R.drawable.bb_clothing;
        } else if (placeType.contentEquals(AppConstants.TYPE_BOOK_STORE)) {
            placeTitle = getResources().getString(R.string.books);
            return R.drawable.bb_book;
        } else if (placeType.contentEquals(AppConstants.TYPE_SHOE_STORE)) {
            placeTitle = getResources().getString(R.string.shoes);
            return R.drawable.bb_shoe;
        } else if (placeType.contentEquals(LastLocationProvider.ninthCategory)) {
            placeTitle = getResources().getString(R.string.pray);

        } else if (placeType.contentEquals(AppConstants.TYPE_CHURCH)) {
            placeTitle = getResources().getString(R.string.church);
            return R.drawable.bb_church;
        } else if (placeType.contentEquals(AppConstants.TYPE_MOSQUE)) {
            placeTitle = getResources().getString(R.string.mosque);
            return R.drawable.bb_mosque;
        } else if (placeType.contentEquals(AppConstants.TYPE_SYNAGOGUE)) {
            placeTitle = getResources().getString(R.string.synagogue);
            return R.drawable.bb_synagogue;
        } else if (placeType.contentEquals(AppConstants.TYPE_HINDU_TEMPLE)) {
            placeTitle = getResources().getString(R.string.temple);
            return R.drawable.bb_temple;
        } else if (placeType.contentEquals("search")) {
            placeTitle = LastLocationProvider.searchTitle;
        }

        return -1;
    }

    /**
     * A one-shot listener: on the first layout pass it clears the old labels, nulls the fields so
     * refreshScale inflates new ones, and then removes itself so later layouts do not rebuild the
     * labels again.
     */
    private void addScaleLayoutListener() {
        scaleFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scaleDistancesLayout.removeAllViews();
                scaleLabelLeft = null;
                scaleLabelMidLeft = null;
                scaleLabelMidRight = null;
                scaleLabelRight = null;
                refreshScale();
                scaleFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Acts only when the help dialog is visible and resumed. Dismissing it and showing it again
     * redraws it in the new configuration.
     */
    private void reshowHelpDialog() {
        if (helpDialogFragment != null && helpDialogFragment.isVisible() && helpDialogFragment.isResumed()) {
            helpDialogFragment.dismiss();
            helpDialogFragment.show(getSupportFragmentManager(), "helpARDialogFragment");
        }
    }

    private void hideRadarHelp() {
        if (radarHelpLayout.getVisibility() != View.INVISIBLE){
            radarHelpLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void hideRetry() {
        retryLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs only in the lite build. With a promo code the upgrade link is hidden and no ad is
     * requested. Otherwise the upgrade link stays visible, opens the upgrade page when tapped, and
     * is hidden once an ad has loaded. If the layout has no ad frame, nothing happens.
     */
    private void loadAdBanner() {
        if (isLiteApp()) {
            final boolean promoEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefPromoCode", false);

            FrameLayout adContainer = (FrameLayout) findViewById(R.id.arAdFrame);

            if (adContainer != null) {
                adContainer.removeAllViews();

                final TextView upgradeView = (TextView) findViewById(R.id.upgradeAr);
                upgradeView.setVisibility(View.VISIBLE);

                if (promoEnabled) {
                    upgradeView.setVisibility(View.GONE);
                } else {
                    upgradeView.setOnClickListener( new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            openUpgradePage(getApplicationContext(), "AR");
                        }
                    } );

                    adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getString(R.string.ad_unit_id_ar));
                    adContainer.addView(adView);
                    adView.loadAd(AdRequestFactory.create());

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            upgradeView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Appends requestParams to a distance-ranked place search and hands the URL to the request
     * manager with this activity's tag. Results return through the listener attached in onCreate,
     * and callers set requestStartTime right after so that the response timing starts here.
     */
    private void loadPlaces() {
        AppLogger.info("loadPlaces");

        Uri nextPageUri = DistanceUtils.buildUri("https://maps.googleapis.com/maps/api/place/search/json?sensor=true&key=YOUR_API_KEY&rankby=distance",
                requestParams);
        placesRequestManager.loadPlaces(nextPageUri.toString(), logTag);
    }

    private void resetStartTimes() {
        // A chained assignment: both timings take activityStartTime as their start.
        holdUpStartTime = firstClickTime = activityStartTime;
    }

    /**
     * Starts at index 20, so the extra page from loadMorePlaces is appended after the first 20
     * billboards instead of redrawing all of them.
     */
    private void onPlacesObjectUpdated() {
        AppLogger.debug("onGPlacesObjectUpdated: ");
        createBillboards(20);
    }

    /**
     * The list screen is looked up by class name at run time. If it is missing, the exception is
     * only printed and the fade transition still runs. A search passes a keyword query built from
     * the search title; any other type is mapped to a category query. Instant apps get an install
     * prompt instead.
     */
    private void openPlacesList() {
        sendEvent("AR Navigation Spinner", "list", placeType);

        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, 301, "instantapp");
        } else {
            try {
                Intent intent = new Intent(this, Class.forName("com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity"));
                intent.putExtra("type", placeType);
                intent.putExtra("place_search_params", placeType.contentEquals("search") ? new SearchQuery.KeywordQuery(LastLocationProvider.searchTitle)
                        : new SearchQuery.CategoryQuery(new PlaceCategoryDomainMapper().map(placeType)));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Same flow as openPlacesList, but it passes only the type string. CLEAR_TOP brings back an
     * existing map screen in the task instead of stacking a new one.
     */
    private void openMapView() {
        sendEvent("AR Navigation Spinner", "map", placeType);
        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, 301, "instantapp");
        } else {
            try {
                Intent intent = new Intent(this, Class.forName("com.EvmeBex.WAMLibrary.ui.feature.explore.MapsActivity"));
                intent.putExtra("type", placeType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Reports how long the hold-up pointer was shown. It fires only when checkFirstArLaunch armed
     * the start time, and it clears that time so the event is sent once per activity.
     */
    private void logHoldUpAnimationTime() {
        if (holdUpStartTime > 0) {
            long holdUpAnimationTime = System.currentTimeMillis() - holdUpStartTime;
            AppLogger.debug("holdUpAnimationDisplayTime: %d", holdUpAnimationTime);
            sendTiming("AR", "Hold Device Up Animation", "", holdUpAnimationTime);
            holdUpStartTime = 0;
        }
    }

    /**
     * Request code 202 is matched in onRequestPermissionsResult to start the camera or show a
     * camera rationale.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, 202);
    }

    /**
     * Request code 201 is the location-only request; 203 in onStart asks for both permissions at
     * once.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
        AppLogger.debug("Permission requested");
    }

    /**
     * The positive button of the camera rationale dialog asks for the permission again and then
     * closes the dialog.
     */
    private DialogInterface.OnClickListener cameraPermissionClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestCameraPermission();
            AppLogger.debug("Permission requested");
            dialog.dismiss();
        }
    };
    /**
     * Used by the rationale variants shown when the system will not show the permission prompt
     * again, so the app's settings page is the only way to grant it.
     */
    private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppLogger.debug("Settings click");
            openAppSettings(ARViewActivity.this);
            dialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener locationPermissionClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestLocationPermission();
            dialog.dismiss();
        }
    };

    /**
     * Posted to the frame so it runs after layout, when the drawing rect has a width. Labels are
     * centred on 0, one third, two thirds and the full width, shifted by the side margin. With
     * width 600, margin 20 and 40-pixel text, the x values are 0, 200, 400 and 600. Label values
     * use integer division, so a maxDistance of 1000 gives 0, 333, 666 and 1000 metres.
     */
    private void positionScaleLabels() {
        scaleFrame.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                scaleFrame.getDrawingRect(rect);
                AppLogger.debug("Width: %d", rect.width());
                AppLogger.debug("Width: %d", scaleFrame.getWidth());
                float rectWidth = rect.width();
                float scaleSideMargin = getResources().getDimensionPixelSize(R.dimen.ar_seekbar_scale_margin_left_right);
                String formattedMinDistance = formatDistance(0);
                float textWidth = scaleLabelLeft.getPaint().measureText(formattedMinDistance);
                float leftMinDistanceX = scaleSideMargin - (textWidth / 2);

                float distanceRange = rectWidth / 3;

                String formattedOneThirdDistance = formatDistance(maxDistance / 3);
                textWidth = scaleLabelMidLeft.getPaint().measureText(formattedOneThirdDistance);
                float leftMidDistanceX = (distanceRange + scaleSideMargin) - (textWidth / 2);


                String formattedTwoThirdsDistance = formatDistance((maxDistance * 2) / 3);
                textWidth = scaleLabelMidRight.getPaint().measureText(formattedTwoThirdsDistance);
                float rightMidDistanceX = (rectWidth * 2 / 3 + scaleSideMargin) - (textWidth / 2);

                String formattedMaxDistance = formatDistance(maxDistance);
                textWidth = scaleLabelLeft.getPaint().measureText(formattedMaxDistance);
                float rightMaxDistanceX = (rectWidth + scaleSideMargin) - (textWidth / 2);

                // In a right-to-left layout the same offsets are mirrored across the frame width.
                if (scaleDistancesLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    // The mirrored position is measured from the right edge. With a frame of 640
                    // and a label at x 0 that is 40 pixels wide, the RTL x becomes 640 - 0 - 40 =
                    // 600.
                    float frameWidth = scaleDistancesLayout.getWidth();
                    leftMinDistanceX = frameWidth - leftMinDistanceX - scaleLabelLeft.getPaint().measureText(formattedMinDistance);
                    leftMidDistanceX = frameWidth - leftMidDistanceX - scaleLabelMidLeft.getPaint().measureText(formattedOneThirdDistance);
                    rightMidDistanceX = frameWidth - rightMidDistanceX - scaleLabelMidRight.getPaint().measureText(formattedTwoThirdsDistance);
                    rightMaxDistanceX = frameWidth - rightMaxDistanceX - textWidth;
                }
                scaleLabelLeft.setX(leftMinDistanceX);
                scaleLabelLeft.setText(formattedMinDistance);

                scaleLabelMidLeft.setX(leftMidDistanceX);
                scaleLabelMidLeft.setText(formattedOneThirdDistance);

                scaleLabelMidRight.setX(rightMidDistanceX);
                scaleLabelMidRight.setText(formattedTwoThirdsDistance);

                scaleLabelRight.setX(rightMaxDistanceX);
                scaleLabelRight.setText(formattedMaxDistance);
            }
        });

    }

    /**
     * Instant apps get no back icon. The spinner adapter shows placeTitle, so resolvePlaceIcon
     * must run before this. Position 0 is the current AR view; 1 and 2 open the list and the map.
     * Any selection, including the initial 0, applies the fade transition, and onResume resets the
     * spinner to 0 so that returning never leaves it on list or map.
     */
    private void setupToolbar() {

        if (InstantApps.isInstantApp(this)) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(R.drawable.ar_back_button);
        }
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        String[] placeResults = getResources().getStringArray(R.array.placeResults);
        DropDownAdapter arSpinnerAdapter = new DropDownAdapter(ARViewActivity.this, R.layout.actionbar_spinner_title_view_ar, placeResults, 0, placeTitle);
        arSpinner.setAdapter(arSpinnerAdapter);
        arSpinner.setSelection(0);

        arSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    openPlacesList();
                } else if (position == 2) {
                    openMapView();
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A single-button dialog whose button asks for the camera permission again through
     * cameraPermissionClickListener.
     */
    private void showCameraRationale() {

        PermissionRationaleDialog.show(ARViewActivity.this, getString(R.string.permission_rationale_camera_dialog_title),
                R.drawable.ic_camera_permission_dialog, getString(R.string.permission_rationale_camera_text),
                getString(R.string.ok), cameraPermissionClickListener);
    }

    /**
     * The settings variant, shown when the system will not show the prompt again. Its button opens
     * app settings; cancel only closes the dialog.
     */
    private void showCameraSettingsRationale() {
        PermissionRationaleDialog.show(ARViewActivity.this, getString(R.string.permission_rationale_camera_dialog_title),
                R.drawable.ic_camera_permission_dialog, getString(R.string.permission_rationale_camera_text),
                getString(R.string.menu_settings), settingsClickListener, getString(R.string.cancel), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * The dialog fragment is created once and reused. The isAdded check stops a second show while
     * it is already attached, for example after a double tap on help.
     */
    private void showHelpDialog() {
        if (helpDialogFragment == null) {
            helpDialogFragment = HelpDialog.newInstance(true);
        }
        if (!helpDialogFragment.isAdded()) {
            helpDialogFragment.show(getSupportFragmentManager(),
                    "helpARDialogFragment");
        }
    }


    private void showLocationRationale() {

        PermissionRationaleDialog.show(ARViewActivity.this, getString(R.string.permission_rationale_location_dialog_title),
                R.drawable.ic_location_permission_dialog, getString(R.string.permission_rationale_location_text),
                getString(R.string.ok), locationPermissionClickListener);
    }

    private void showLocationSettingsRationale() {
        PermissionRationaleDialog.show(ARViewActivity.this, getString(R.string.permission_rationale_location_dialog_title),
                R.drawable.ic_location_permission_dialog, getString(R.string.permission_rationale_location_text),
                getString(R.string.menu_settings), settingsClickListener, getString(R.string.cancel), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Shows the radar hint only when billboards exist and the device is not tilted up. The pitch
     * branch hides billboards and the hint together, so the two never show at once.
     */
    private void showRadarIfBillboards() {
        if (arView.getBillboards().isEmpty()) return;
        if (billboardsHidden) return;
        if (radarHelpLayout.getVisibility() != View.VISIBLE){
            radarHelpLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateDistanceCount() {
        // The shown count is capped at 40, matching the billboards that the seek bar filters.
        // Nothing is shown until PlacesCache holds a response.
        if (PlacesCache.get() == null) {
            return;
        }
        int distanceTextNum = Math.min(PlacesCache.get().getResults().size(), 40);
        distanceText.setText(String.valueOf(distanceTextNum));
    }

    /**
     * Reads the first camera's mounting orientation (camera id 0) to match preview sizes against
     * the screen, applies the fast preview size, and logs sizes before and after. Any old preview
     * view is removed from the frame first, so repeated starts from onResume and permission
     * results do not stack previews.
     */
    private void startCamera() {
        AppLogger.info("startCamera");

        camera = CameraHelper.getCameraInstance();
        if (InstantApps.isInstantApp(this) && camera == null) {
            return;
        }

        List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size previewSize = supportedPreviewSizes.get(i);
            AppLogger.debug("supportedPreviewSizes: %d x %d", previewSize.width, previewSize.height);
        }

        for (int i = 0; i < camera.getParameters().getSupportedPreviewFpsRange().size(); i++) {
            int[] integers = camera.getParameters().getSupportedPreviewFpsRange().get(i);
            AppLogger.debug("supportedPreviewFpsRange: %d - %d", integers[0], integers[1]);
        }

        logPreviewSize();
        logFpsRange();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        Camera.Size optimalPreviewSize = PreviewSizeHelper.getOptimalPreviewSize(info.orientation,
                screenWidth,
                screenHeight,
                camera.getParameters());

        AppLogger.debug("info.orientation: %d", info.orientation);
        AppLogger.debug("mScreenWidth: %d", screenWidth);
        AppLogger.debug("mScreenHeight: %d", screenHeight);
        AppLogger.debug("optimalPreviewSize: %d x %d", optimalPreviewSize.width, optimalPreviewSize.height);

        Camera.Size fastPreviewSize = PreviewSizeHelper.getFastPreviewSize(info.orientation,
                screenWidth,
                screenHeight,
                camera.getParameters());
        AppLogger.debug("fastSize: %d x %d", fastPreviewSize.width, fastPreviewSize.height);

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(fastPreviewSize.width, fastPreviewSize.height);
        camera.setParameters(parameters);

        logPreviewSize();

        mPreview = new CameraPreview(ARViewActivity.this, camera);
        cameraFrame.removeAllViews();
        cameraFrame.addView(mPreview);
    }

    /**
     * Seeds LastLocationProvider with the last known fix, when one exists, before asking for
     * updates, so billboards can be placed before the first new update arrives. Updates come back
     * to onLocationChanged.
     */
    private void startFusedLocationUpdates() {
        AppLogger.info("startGooglePlayServicesLocationUpdates");
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            LastLocationProvider.setLocation(location);
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Returns without starting anything when no location provider is available. It uses high
     * accuracy when GPS is available and medium otherwise, with the same 15-metre and 15-second
     * limits as the fused request. Updates come back to onLocationUpdated.
     */
    private void startLegacyLocationUpdates() {

        AppLogger.info("startLegacyLocationUpdates");

        if (!LocationProvider.create(getApplicationContext()).createDefaultClient().state().isAnyProviderAvailable()) {
            return;
        }
        boolean isGpsOnline = LocationProvider.create(getApplicationContext()).createDefaultClient().state().isGpsAvailable();

        LocationPriority locationPriority;
        if (isGpsOnline) {
            locationPriority = LocationPriority.HIGH;
        } else {
            locationPriority = LocationPriority.MEDIUM;
        }

        LocationRequestConfig.Builder locationRequestBuilder =
                new LocationRequestConfig.Builder();
        locationRequestBuilder.accuracy(locationPriority);
        locationRequestBuilder.distance(15.0F);
        locationRequestBuilder.interval(15_000L);

        LocationRequestConfig locationRequest = locationRequestBuilder.build();
        LocationProvider.LocationClient locationClient = LocationProvider.create(getApplicationContext()).createDefaultClient();

        locationClient.config(locationRequest);
        locationClient.start(this);
    }

    /**
     * Instant apps use the fused provider, which starts later in onConnected; installed builds
     * start the legacy client at once.
     */
    private void startLocationUpdates() {
        if (InstantApps.isInstantApp(this)) {
            buildGoogleApiClient();
        } else {
            startLegacyLocationUpdates();
        }
    }

    /**
     * onPitchChanged calls this before it sets billboardsHidden, so the first tilted event shows
     * the pointer and starts the animation. Later tilted events return at the first check, so the
     * animation is not restarted while the device stays up.
     */
    private void showUpPointer() {
        if (billboardsHidden) return;
        if (upPointerImage.getVisibility() == View.INVISIBLE) {
            upPointerImage.setVisibility(View.VISIBLE);
            upPointerText.setVisibility(View.VISIBLE);
            upPointerLayout.setVisibility(View.VISIBLE);
        }
        ((AnimationDrawable) upPointerImage.getDrawable()).start();
        hideRadarHelp();
        arView.setHideBillboards(true);

    }

    /**
     * Stops the preview and detaches the preview's surface callback before releasing the camera,
     * so that later surface changes are not delivered to the preview. Does nothing when no camera
     * was opened.
     */
    private void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            mPreview.getHolder().removeCallback(mPreview);
            CameraHelper.releaseCamera();
        }
    }

    /**
     * Stops both location paths whichever one was started. The fused removal and disconnect run
     * only when the client exists and is connected.
     */
    private void stopLocationUpdates() {
        AppLogger.info("stopLocationUpdates");


        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }

        LocationProvider.create(getApplicationContext()).createDefaultClient().stop();
    }

    /**
     * The mirror of showUpPointer. onPitchChanged calls it while billboardsHidden is still true,
     * so the first level event unhides the billboards. Later events return before calling
     * setHideBillboards again. The hold-up timing is logged as the pointer hides.
     */
    private void hideUpPointer() {
        if (upPointerLayout.getVisibility() == View.VISIBLE) {
            upPointerImage.setVisibility(View.INVISIBLE);
            upPointerText.setVisibility(View.INVISIBLE);
            upPointerLayout.setVisibility(View.INVISIBLE);
            logHoldUpAnimationTime();
        }
        if (!billboardsHidden) return;
        arView.setHideBillboards(false);
    }

    public void injectDependencies() {

    }

    /**
     * Measured from activityStartTime. onCreate calls it after the initial billboards are drawn,
     * and a deep-link launch, which draws none there, still reports it.
     */
    private void logBillboardsLoadedTime() {

        long billboardsLoadedTime = (System.currentTimeMillis() - activityStartTime);
        AppLogger.debug("billboardsLoadedTime: %d", billboardsLoadedTime);
        sendTiming("AR", "Billboards Loaded", "", billboardsLoadedTime);
    }

    /**
     * Installed builds go to the declared parent activity instead of the previous screen; instant
     * apps use the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (InstantApps.isInstantApp(this)) {
            super.onBackPressed();
        } else {
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imageview_showmoreplaces_ar) {
            onShowMorePlacesClick();
        } else if (v.getId() == R.id.imageview_showpreviousplaces_ar) {
            onShowPreviousPlacesClick();
        } else if (v.getId() == R.id.radarview) {
            onRadarClick();
        } else if (v.getId() == R.id.helpARButton) {
            onHelpButtonClick();
        } else if (v.getId() == R.id.layout_ar_retry) {
            // A retry repeats the same request with the stored parameters, restarts the response
            // timer and hides the retry panel until another error shows it again.
            loadPlaces();
            requestStartTime = System.currentTimeMillis();
            hideRetry();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        AppLogger.info("Location onConnected");
        // Checks the connection again before using the client, since the fused API calls need a
        // connected client.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            startFusedLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLogger.error("Location onConnectionSuspended: %d", i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AppLogger.error("Location onConnectionFailed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("onCreate");
        // Baseline for the billboards-loaded, first-click and hold-up timings.
        activityStartTime = System.currentTimeMillis();

        // Keeps the display on while the AR view is open, so the camera view does not dim.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(layoutResId);

        toolbar = (Toolbar) findViewById(R.id.arToolbar);
        arSpinner = (Spinner) findViewById(R.id.spinnerInToolbar);
        cameraFrame = (FrameLayout) findViewById(R.id.camera_preview);
        radarView = (RadarView) findViewById(R.id.radarview);
        arView = (ARView) findViewById(R.id.arview);

        ImageView helpButton = (ImageView) findViewById(R.id.helpARButton);
        radarHelpLayout = (RelativeLayout) findViewById(R.id.ar_radar_contextual_help_relative_layout);
        upPointerLayout = (LinearLayout) findViewById(R.id.arUpPointerLayout);
        upPointerImage = (ImageView) findViewById(R.id.arUpPointer);
        upPointerText = (TextView) findViewById(R.id.arPointUpText);
        distanceSeekBar = (SeekBar) findViewById(R.id.seekBar);
        seekDistanceLayout = (RelativeLayout) findViewById(R.id.seek_distance);
        distanceText = (TextView) findViewById(R.id.distance_text);
        scaleFrame = (LinearLayout) findViewById(R.id.seekbar_scale_frame_linear_layout);
        scaleDistancesLayout = (RelativeLayout) findViewById(R.id.ar_seekbar_scale_distances_relative_layout);
        showPreviousLayout = (LinearLayout) findViewById(R.id.linearlayout_showmorepreviousplaces_ar);
        showMoreButton = (ImageView) findViewById(R.id.imageview_showmoreplaces_ar);
        showPreviousButton = (ImageView) findViewById(R.id.imageview_showpreviousplaces_ar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressCircleLayout = (RelativeLayout) findViewById(R.id.layout_progress_bar_on_white_circle);
        retryLayout = (RelativeLayout) findViewById(R.id.layout_ar_retry);
        retryText = (TextView) findViewById(R.id.textview_layout_ar_retry);


        radarView.setOnClickListener(this);
        showMoreButton.setOnClickListener(this);
        showPreviousButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        retryLayout.setOnClickListener(this);

        // The manager shares the app-wide request queue. attachView registers this activity for
        // the PlacesRequestListener callbacks, and onDestroy detaches it again.
        placesRequestManager = new PlacesRequestManagerImpl<>(this, VolleySingleton.getInstance(this).getRequestQueue());
        placesRequestManager.attachView(this);

        IndeterminateCircularProgressDrawable indeterminateDrawable = new IndeterminateCircularProgressDrawable(this);
        indeterminateDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        indeterminateDrawable.setTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ActionBarFlat)));
        progressBar.setIndeterminateDrawable(indeterminateDrawable);

        layoutInflater = LayoutInflater.from(getApplicationContext());

        cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        locationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // maxDistance is still 0 here, so the bar starts with no range until updateSeekBarMax
        // widens it.
        distanceSeekBar.setMax(maxDistance);
        distanceSeekBar.setProgress(maxDistance);
        distanceSeekBar.incrementProgressBy(10);
        distanceSeekBar.setOnSeekBarChangeListener(seekBarListener);

        Intent startingIntent = getIntent();
        Uri deepLinkData = startingIntent.getData();
        // Any data URI marks a deep link. That changes the start-up path: no billboards are drawn
        // from the cache, and places load after the first location fix.
        isDeepLink = deepLinkData != null;

        if (isDeepLink) {
            AppLogger.info("Deeplink");
            handleDeepLink(deepLinkData);
        } else {
            AppLogger.info("Not Deeplink");
            placeType = startingIntent.getStringExtra("type");
            // Called here only for the title, which setupToolbar needs next. It is called again
            // below for the icon.
            resolvePlaceIcon();
        }

        setupToolbar();
        setupLocationRequest();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;

        AppLogger.debug("Density: %f" ,density);
        AppLogger.debug("DensityDpi: %d" , displayMetrics.densityDpi);
        AppLogger.debug("ScaledDensity: %f" , displayMetrics.scaledDensity);

        activeArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ar_arrow_more_places_active);
        inactiveArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ar_arrow_more_places_inactive);

        billboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ar_billboard);

        AppLogger.debug("Billboard height: %d" , billboardBitmap.getHeight());
        AppLogger.debug("Billboard width: %d" , billboardBitmap.getWidth());

        float multiplicationFactorByDpi = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);

        billboardNameFontSize = getResources().getInteger(R.integer.billboard_name_font_size);
        // The integer resource is divided by the density fraction and scaled by density. For
        // example, 12 with a fraction of 1.5 at density 3.0 gives 12 / 1.5 * 3.0 = 24 pixels.
        billboardNameFontSize = billboardNameFontSize / multiplicationFactorByDpi * density;

        billboardRatingFontSize = getResources().getInteger(R.integer.billboard_rating_distance_font_size);
        billboardRatingFontSize = billboardRatingFontSize / multiplicationFactorByDpi * density;

        billboardRatingStarPadding = getResources().getInteger(R.integer.billboard_rating_star_padding);
        billboardRatingStarPadding = billboardRatingStarPadding / multiplicationFactorByDpi * density;

        AppLogger.debug("mMultiplicationFactor: %f" , multiplicationFactorByDpi);
        AppLogger.debug("mBillboardNameFontSize: %f" , billboardNameFontSize);
        AppLogger.debug("mBillboardRatingDistanceFontSize: %f" , billboardRatingFontSize);
        AppLogger.debug("mBillboardRatingStarPadding: %f" , billboardRatingStarPadding);

        ratingStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ar_billboard_rating_star);

        // drawBillboard falls back to this icon whenever a result has no category icon.
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bb_search); // default
        // A fixed icon is decoded once here and reused for every billboard; -1 leaves
        // categoryBitmap null so that icons are chosen per result.
        int categoryDrawableResource = resolvePlaceIcon();
        if(categoryDrawableResource != -1){
            categoryBitmap = BitmapFactory.decodeResource(getResources(),
                    categoryDrawableResource);
        }

        // Ratings show exactly one decimal in the device locale, so 3.67 becomes "3.7", or "3,7"
        // in locales that use a decimal comma.
        numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);

        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        String unitpref = preferences.getString("prefDistanceUnit",
                getString(R.string.kilometres));

        // Any stored unit value containing the localised miles string switches to imperial;
        // everything else, including the default, stays metric.
        if (unitpref.contains(getString(R.string.miles))) {
            distanceUnit = "mi";
        } else {
            distanceUnit = "km";
        }

        String numberOfResultspref = preferences.getString("prefNumberOfResults", "20");

        if (!isDeepLink) {
            // Draws from PlacesCache, or from the saved JSON response, and needs a location
            // already stored in LastLocationProvider to measure distances.
            createBillboards(0);
        }

        logBillboardsLoadedTime();

        updateScreenSize();

        if (!isDeepLink) {

            // Initialize sensors
            orientationTracker = new CompassTracker(this);
            orientationTracker.setListener(this);

            GPlacesResponse gPlacesResponse = PlacesCache.get();
            // When the preference asks for 40 results and the cache holds exactly one page of 20,
            // the second page is requested. It arrives through onMorePlacesLoaded and is appended
            // from index 20.
            boolean manyPlacesInPrefs = numberOfResultspref.contentEquals("40");
            if (manyPlacesInPrefs && gPlacesResponse != null && gPlacesResponse.getResults().size() == 20) {
                placesRequestManager.loadMorePlaces(logTag);
            }
        }

        checkFirstArLaunch();
        loadAdBanner();
    }

    @Override
    protected void onDestroy() {
        // Detaching stops the request manager from calling back into a destroyed activity.
        destroyAdView();
        placesRequestManager.detachView();
        super.onDestroy();
    }

    public void onHelpButtonClick() {
        showHelpDialog();
        sendEvent("ar click", "help", "");
    }

    @Override
    public void onLocationChanged(Location location) {
        AppLogger.info("onLocationChanged: Google Play Services");
        handleLocationUpdate(location);
    }

    @Override
    public void onLocationUpdated(Location location) {
        AppLogger.info("onLocationUpdated: Legacy");
        handleLocationUpdate(location);
    }

    /**
     * Every menu item is reported as handled. Home navigates up only in installed builds, so it
     * does nothing in an instant app.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !InstantApps.isInstantApp(this)) {
            NavUtils.navigateUpFromSameTask(this);
        }
        return true;
    }

    @Override
    protected void onPause() {
        AppLogger.info("onPause");
        // Stops hardware and listeners in the reverse role of onResume. The flags are the values
        // captured at creation, so a permission granted later is not reflected here.
        if (cameraPermissionGranted) {
            stopCamera();
        }
        if (locationPermissionGranted) {
            stopLocationUpdates();
        }
        arView.removeListener();
        if (orientationTracker != null) {
            orientationTracker.stop();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Toggles the distance panel. Hiding it also refreshes the scale and count; showing it changes
     * nothing else.
     */
    void onRadarClick() {
        if (seekDistanceLayout.getVisibility() == View.VISIBLE) {
            seekDistanceLayout.setVisibility(View.INVISIBLE);
            refreshScale();
        } else {
            seekDistanceLayout.setVisibility(View.VISIBLE);
        }
        sendEvent("ar click", "radar", "seekbar toggle");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLogger.info("onRequestPermissionsResult");

        // Each request code handles its own permissions. A denial with a rationale allowed
        // re-shows the rationale dialog; without one, it offers the settings page.
        if (requestCode == 202) {     // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.debug("Camera Permission Granted");
                startCamera();
            } else {
                AppLogger.debug("Camera Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    AppLogger.debug("Show Permission Rationale");
                    showCameraRationale();
                } else {
                    AppLogger.debug("Show Permission Rationale with settings button");
                    showCameraSettingsRationale();
                }
            }
        } else if (requestCode == 201) {     // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.debug("Location Permission Granted");
                startLocationUpdates();
            } else {
                AppLogger.debug("Location Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppLogger.debug("Show Permission Rationale");
                    showLocationRationale();
                } else {
                    AppLogger.debug("showPermissionDeniedSnackbar");
                    showLocationSettingsRationale();
                }
            }
        } else if (requestCode == 203) {     // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.debug("Location Permission Granted");
                startLocationUpdates();
            } else {
                AppLogger.debug("Location Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppLogger.debug("Show Permission Rationale");
                    showLocationRationale();
                } else {
                    AppLogger.debug("showPermissionDeniedSnackbar");
                    showLocationSettingsRationale();
                }
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.debug("Camera Permission Granted");
                startCamera();
            } else {
                AppLogger.debug("Camera Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    AppLogger.debug("Show Permission Rationale");
                    showCameraRationale();
                } else {
                    AppLogger.debug("Show Permission Rationale with settings button");
                    showCameraSettingsRationale();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info("onResume");
        // Only permissions granted at creation are checked again here; onStart and the permission
        // results cover the rest. The listener and compass are re-attached because onPause removed
        // them.
        if (cameraPermissionGranted) {
            checkCameraPermission();
        }
        if (locationPermissionGranted) {
            checkLocationPermission();
        }
        arView.setListener(this);
        if (orientationTracker != null) {
            orientationTracker.start();
        }
        if (adView != null) {
            adView.resume();
        }
        arSpinner.setSelection(0);

        SharedPreferences.Editor edit = preferences.edit();
        // Records AR as the last view used, in the shared preferences.
        edit.putString("prefsLastView", "prefsLastViewAR");
        edit.apply();
    }

    void onShowMorePlacesClick() {
        AppLogger.info("onShowMorePlacesClick");
        // The tag is a Boolean stored by onPageStateChanged. This relies on that callback having
        // run before the arrow can be tapped, since the cast unboxes the tag.
        if ((boolean) showMoreButton.getTag()) {
            arView.showMorePlaces();
        }
    }

    void onShowPreviousPlacesClick() {
        AppLogger.info("onShowPreviousPlacesClick");
        if ((boolean) showPreviousButton.getTag()) {
            arView.showPreviousPlaces();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.info("onStart");

        // Only a deep link with both permissions missing asks for both together. Otherwise this is
        // an else-if chain, so with both missing on a normal launch only the camera is checked
        // here.
        if (!cameraPermissionGranted && !locationPermissionGranted && isDeepLink) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                    203);
            AppLogger.debug("Both Permission requested");
        } else if (!cameraPermissionGranted){
            checkCameraPermission();
        } else if (!locationPermissionGranted){
            checkLocationPermission();
        }
    }

    @Override
    protected void onStop() {
        AppLogger.info("onStop");

        if (!cameraPermissionGranted){
            stopCamera();
        }

        if (!locationPermissionGranted) {
            stopLocationUpdates();
        }

        // Drops pending place requests tagged for this activity, so no callbacks arrive while it
        // is stopped.
        placesRequestManager.cancelRequests(logTag);
        super.onStop();
    }

    /**
     * Opens the camera at once when the permission is already granted. Otherwise it shows the
     * rationale when the system allows one, or asks directly, and the outcome comes back with code
     * 202.
     */
    private void checkCameraPermission() {
        AppLogger.debug("Check camera permission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debug("Camera permisison not granted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                AppLogger.debug("Show Camera permission Rationale");
                showCameraRationale();
            } else {
                requestCameraPermission();
                AppLogger.debug("Camera permission requested");
            }
        } else {
            AppLogger.debug("Camera permission already granted");
            startCamera();
        }
    }

    /**
     * Mirrors checkCameraPermission for location: a grant starts updates; a missing permission
     * leads to a rationale or a request with code 201.
     */
    private void checkLocationPermission() {
        AppLogger.debug("Check location permission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debug("Location permisison not granted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppLogger.debug("Show Location permission Rationale");
                showLocationRationale();
            } else {
                requestLocationPermission();
                AppLogger.debug("Location permission requested");
            }
        } else {
            AppLogger.debug("Location permission already granted");
            startLocationUpdates();
        }
    }

    /**
     * A null location is not stored. The first call only clears the flag, except on a deep link
     * with a fix, where it starts the compass and sends the first place request with the "lat,lng"
     * location. Later calls redraw everything from index 0 whenever the cache holds a response.
     */
    private void handleLocationUpdate(Location location) {
        if (location != null) {
            LastLocationProvider.setLocation(location);
        }

        AppLogger.info("onLocationUpdated");

        if (isFirstLocationUpdate) {
            AppLogger.debug("isFirstLocationUpdate");
            isFirstLocationUpdate = false;

            if (location != null && isDeepLink) {
                orientationTracker = new CompassTracker(this);
                orientationTracker.setListener(this);
                orientationTracker.start();

                requestParams.put("location", location.getLatitude() + "," + location.getLongitude());
                loadPlaces();
                requestStartTime = System.currentTimeMillis();
            }
        } else {
            if (PlacesCache.get() != null) {
                createBillboards(0);
            }
        }
    }

    /**
     * startNum 0 rebuilds from scratch by clearing both views first, while a larger value appends.
     * Without a cached response it reads the saved JSON from private preferences and caches it.
     * Each result gets one Billboard object, added to both the AR view and the radar, so both
     * lists keep the same order, which the seek-bar listener relies on.
     */
    private void createBillboards(int startNum) {
        AppLogger.debug("createAndAddBillboardsToView: %d", startNum);

        if (startNum == 0) {
            arView.clearBillboards();
            radarView.clearBillboards();
        }

        GPlacesResponse gPlacesResponse = PlacesCache.get();
        if (gPlacesResponse == null) {
            AppLogger.debug("gPlacesResponse null");

            SharedPreferences savedResponse = getSharedPreferences("gplaces_response_file", MODE_PRIVATE);
            String response = savedResponse.getString("gplaces_response_key", null);
            Gson gson = new Gson();
            gPlacesResponse = gson.fromJson(response, GPlacesResponse.class);

            PlacesCache.put(gPlacesResponse);
        }

        List<Result> results = gPlacesResponse.getResults();

        Location deviceLocation = LastLocationProvider.getLocation();

        double deviceLatitude = deviceLocation.getLatitude();
        double deviceLongitude = deviceLocation.getLongitude();

        // Location.distanceBetween can fill up to three values (distance and two bearings), so the
        // array needs three slots; only the distance in metres is used.
        float[] results1 = new float[3];
        Location tempLocation = new Location("temp");

        for (int i = startNum; i < results.size(); i++) {

            Result result = results.get(i);

            Double placeLatitude = result.getGeometry().getLocation().getLat();
            Double placeLongitude = result.getGeometry().getLocation().getLng();

            Location.distanceBetween(deviceLatitude, deviceLongitude, placeLatitude, placeLongitude, results1);
            // Rounded to whole metres. The same integer drives the seek-bar filter and the
            // formatted distance on the billboard.
            int distanceFromDevice = Math.round(results1[0]);
            tempLocation.setLatitude(placeLatitude);
            tempLocation.setLongitude(placeLongitude);
            // Bearing in degrees from the device to the place, used with the heading to place the
            // billboard.
            float bearing = deviceLocation.bearingTo(tempLocation);
            String formattedDistance = formatDistance(distanceFromDevice);
            Bitmap categoryBitmap = getPlaceIcon(result.getTypes());
            Bitmap billboardBitmap = drawBillboard(result.getName(),
                    formattedDistance,
                    result.getRating(),
                    categoryBitmap);

            Billboard billboard = new Billboard(billboardBitmap, result, distanceFromDevice, bearing);

            arView.addBillboard(billboard);
            radarView.addBillboard(billboard);
        }
        arView.setup();
        radarView.setup();
        updateSeekBarMax(results);
    }

    /**
     * Chooses imperial or metric by the unit read from preferences in onCreate, passing localised
     * unit labels; the input is in metres.
     */
    private String formatDistance(int distance) {
        String formattedDistance;
        if (distanceUnit.contentEquals("mi")) {
            formattedDistance = DistanceUtils.formatImperial(distance,
                    getString(R.string.mi),
                    getString(R.string.yd));
        } else {
            formattedDistance = DistanceUtils.formatMetric(distance,
                    getString(R.string.km),
                    getString(R.string.m));
        }
        return formattedDistance;
    }

    private void showRetryMessage(String message) {
        retryLayout.setVisibility(View.VISIBLE);
        retryText.setText(message);
    }

    @Override
    public void onZeroPlacesForSearchCriteria() {
        AppLogger.info("onZeroPlacesForSearchCriteria");
        showToast(getString(R.string.noResults));
        sendEvent("Zero results", placeType, "AR");
    }

    @Override
    public void onMorePlacesLoadError(Exception e) {
        AppLogger.exception(e, "onMorePlacesLoadError");
        Toast.makeText(this, getResources().getString(R.string.networkTimedOut), Toast.LENGTH_SHORT).show();
        sendEvent("network error", "AR", "");
    }

    /**
     * The extra page is appended from index 20 rather than redrawn.
     */
    @Override
    public void onMorePlacesLoaded() {
        AppLogger.info("onMorePlacesLoaded");
        onPlacesObjectUpdated();
    }

    @Override
    public void showProgressBar() {
        AppLogger.info("showProgressBar");
        progressCircleLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void logOtherError(String error) {
        AppLogger.error("logOtherError: %s", error);
        sendEvent("Load more places error", "AR", error);
    }

    /**
     * A fresh response replaces all billboards.
     */
    @Override
    public void onPlacesLoaded() {
        AppLogger.info("onPlacesLoaded");
        createBillboards(0);
    }

    /**
     * Acts only on user drags. Each of the first 40 billboards beyond the chosen distance is
     * hidden together with the radar billboard at the same index. With progress 500 and distances
     * 120, 480 and 730, the third is hidden and the count shows 2.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int visibleBillboards = 0;
                int upperLimit = Math.min(arView.getBillboards().size(), 40);
                for (int i = 0; i < upperLimit; i++) {
                    Billboard billboard = arView.getBillboards().get(i);
                    Billboard radarBillboard = radarView.getBillboards().get(i);
                    if (billboard.getDistance() > progress) {
                        billboard.setHidden(true);
                        radarBillboard.setHidden(true);

                    } else {
                        billboard.setHidden(false);
                        radarBillboard.setHidden(false);
                        visibleBillboards++;
                    }
                }
                distanceText.setText(String.valueOf(visibleBillboards));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Scans at most the first 40 results, the same limit as the seek-bar filter, and raises
     * maxDistance to the farthest of them. The bar's maximum and progress are then reset so that
     * all billboards show, and the scale labels are redrawn.
     */
    private void updateSeekBarMax(List<Result> results) {
        int totalBillboards = Math.min(results.size(), 40);
        for (int i = 0; i < totalBillboards; i++) {
            Result result = results.get(i);
            Location deviceLocation = LastLocationProvider.getLocation();
            int distance = DistanceUtils.distanceBetween(deviceLocation, result.getGeometry().getLocation());
            if (distance > maxDistance) {
                maxDistance = distance;
            }
        }
        if (distanceSeekBar != null) {
            distanceSeekBar.setMax(maxDistance);
            distanceSeekBar.setProgress(maxDistance);
        }
        refreshScale();
    }

    /**
     * Expects the path /search/term. A term that PlaceLabels names as a place type is sent as
     * "type"; any other term becomes a keyword search. Any other path shows a toast and falls back
     * to a keyword search for pizza.
     */
    private void handleDeepLink(Uri deepLinkData) {
        AppLogger.info("Path: %s", deepLinkData.getPath());
        List<String> listOfKeys = deepLinkData.getPathSegments();
        if (listOfKeys.size() == 2 && listOfKeys.get(0).contentEquals("search")) {
            String searchTerm = listOfKeys.get(1);
            String keyName;
            if(!PlaceLabels.getPlaceTypeName(this, searchTerm).isEmpty()){
                placeType = searchTerm;
                keyName = "type";
            } else {
                placeType = "search";
                LastLocationProvider.searchTitle = searchTerm;
                keyName = "keyword";
            }

            resolvePlaceIcon();
            // resolvePlaceIcon leaves the title null for a type it does not list, so the label
            // name is used instead.
            if(placeTitle == null){
                placeTitle = PlaceLabels.getPlaceTypeName(this, searchTerm);
            }
            requestParams.put(keyName, searchTerm);
        } else {
            AppLogger.error("MalformedUrl");
            showToast("Malformed Url");
            placeType = "search";
            LastLocationProvider.searchTitle = "Pizza";
            resolvePlaceIcon();
            requestParams.put("keyword", "pizza");
        }
    }

    /**
     * The types are joined with commas so that indexOfFirstMatch can find substrings. A fixed
     * category icon, when set, takes priority over per-result matching.
     */
    private Bitmap getPlaceIcon(List<String> types) {
        String typeString = TextUtils.join(", ", types);
        return categoryBitmap == null ? getCategoryBitmap(typeString) : categoryBitmap;
    }

    @Override
    public void onHelpEvent(String behavior) {
        sendEvent("AR Help", "AR", behavior);
        onHelpDone();
    }

    private void onHelpDone() {
    }

    @Override
    public void hideProgressBar() {
        AppLogger.info("hideProgressBar");
        progressCircleLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onErrorResponse(Exception e) {
        AppLogger.exception(e, "onErrorResponse");
        showRetryMessage(getString(R.string.networkTimedOut));
        sendEvent("network error", "AR", "");
        long networkResponseTime = System.currentTimeMillis() - requestStartTime;
        sendTiming("AR", "Api Error", "", networkResponseTime);
        AppLogger.debug("Api Error Time: %d", networkResponseTime);
    }

    @Override
    public void logResponseTime() {
        AppLogger.info("logResponseTime");
        long networkResponseTime = System.currentTimeMillis() - requestStartTime;
        sendTiming("AR", "Api Response", "", networkResponseTime);
        AppLogger.debug("Api Response Time: %d", networkResponseTime);
    }

    @Override
    public void onOtherError(String message, String category, String action, String label) {
        AppLogger.error("onOtherError: %s", message);
        showRetryMessage(message);
        sendEvent(category, action, label);
    }

    @Override
    public void onBillboardClick(Billboard billboard) {
        Result result = (Result) billboard.getData();
        sendEvent("ar click", "billboard - " + placeType, result.getName());

        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("view", "ar");
        dimens.put("category", placeType);
        dimens.put("place_name", result.getName());

        sendTrackingData("places_click", dimens);

        if (firstClickTime > 0) {
            long firstBillboardClickTime = System.currentTimeMillis() - firstClickTime;
            AppLogger.debug("firstBillboardClickTime: %d", firstBillboardClickTime);
            sendTiming("AR", "First Billboard Click", "", firstBillboardClickTime);
            firstClickTime = 0;
        }

        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, 301, "instantapp");
        } else {
            AppLogger.debug("onBillboardClick: %s", result.getName());

            try {
                Intent intent = new Intent(this, Class.forName("com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsActivity"));
                Bundle bundle = new Bundle();
                bundle.putString("place_name", result.getName());
                bundle.putString("reference", result.getPlaceId());
                bundle.putInt("place_distance", (int) billboard.getDistance());
                bundle.putString("type", placeType);
                bundle.putInt("from_screen", 1);
                bundle.putString("latitude", String.valueOf(result.getGeometry().getLocation().getLat()));
                bundle.putString("longitude", String.valueOf(result.getGeometry().getLocation().getLng()));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageStateChanged(boolean hasNextPage, boolean hasPreviousPage) {
        if (!hasNextPage && !hasPreviousPage) {
            if (showPreviousLayout.getVisibility() == View.VISIBLE) {
                showPreviousLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (showPreviousLayout.getVisibility() == View.INVISIBLE) {
                showPreviousLayout.setVisibility(View.VISIBLE);
            }
            if (hasNextPage) {
                showMoreButton.setImageBitmap(activeArrowBitmap);
            } else {
                showMoreButton.setImageBitmap(inactiveArrowBitmap);
            }
            showMoreButton.setTag(hasNextPage);
            if (hasPreviousPage) {
                showPreviousButton.setImageBitmap(activeArrowBitmap);
                showPreviousButton.setRotation(180);
            } else {
                showPreviousButton.setImageBitmap(inactiveArrowBitmap);
                showPreviousButton.setRotation(180);
            }
            showPreviousButton.setTag(hasPreviousPage);
        }
    }

    @Override
    public void onHeadingChanged(double azimuth) {
        // Normalize to the range 0 to 360
        float normalizedAzimuth = (float) (azimuth + 360) % 360;
        radarView.setHeading(normalizedAzimuth);
        arView.setHeading(normalizedAzimuth);

        int visibleBillboardCount = countVisibleBillboards();

        // When no billboard is on screen for the current heading, the radar hint is shown to point
        // the user to it; it hides as soon as one is visible.
        if (visibleBillboardCount == 0) {
            showRadarIfBillboards();
        } else {
            hideRadarHelp();
        }
    }

    @Override
    public void onPitchChanged(double pitch) {

        // A pitch above 30 swaps the billboards for the hold-up pointer. The helpers run before
        // the flag changes, which lets each one act on the first crossing.
        if (pitch > 30) {
            showUpPointer();
            billboardsHidden = true;
        } else {
            hideUpPointer();
            billboardsHidden = false;
        }
    }

    @Override
    public void onRotationVectorActive() {
    }

    // Returns the index of the key that occurs earliest in the type string; the last one wins on ties.
    private int indexOfFirstMatch(String type, String[] keys) {
        // Matching is by substring, and a key that is absent is given 1000. For "bar, restaurant"
        // with keys restaurant, bar and cafe, the positions are 5, 0 and 1000, so the result is 1
        // (bar).
        int[] positions = new int[keys.length];

        for (int i = 0; i < keys.length; i++) {
            positions[i] = type.indexOf(keys[i]);
            if (positions[i] == -1) {
                positions[i] = 1000;
            }
        }

        int pos = positions[0];
        int res = -1;
        for (int index = 0; index < positions.length; index++) {
            if (!(positions[index] > pos)) {
                pos = positions[index];
                res = index;
            }
        }

        return res;
    }

    /**
     * Draws on a mutable ARGB_8888 copy of the billboard background, so the shared base bitmap
     * stays unchanged. Returns null if any step throws. The icon sits at 5% across and 20% down.
     * The name starts after an 8% margin plus the icon width, and its width limit is the bitmap
     * width minus 15% and the icon width: a 400-pixel bitmap with a 64-pixel icon gives nameX 96
     * and a limit of 276.
     */
    private Bitmap drawBillboard(String place,
                                 String distance,
                                 @Nullable Double rating,
                                 Bitmap categoryBitmap) {

        try {

            // Names that TextShaper.needsShaping flags are shaped before measuring, so the bounds
            // match the drawn text.
            boolean placeNameIsRtl = TextShaper.needsShaping(place);
            String processedPlaceName;

            if (placeNameIsRtl) {
                processedPlaceName = TextShaper.shape(place);
            } else {
                processedPlaceName = place;
            }

            Bitmap icon = categoryBitmap != null ? categoryBitmap : placeholderBitmap;

            final Bitmap bm = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(bm);

            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(billboardNameFontSize);
            textPaint.setTypeface(mediumTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);

            Rect billboardNameBounds = new Rect();
            // get bounds for billboard name
            textPaint.getTextBounds(processedPlaceName, 0, processedPlaceName.length(), billboardNameBounds);
            int iconWidth = icon.getWidth();
            float margin = 0.08F * bm.getWidth();
            float nameX = margin + iconWidth;
            float nameY = (0.26F * bm.getHeight()) - billboardNameBounds.top;

            float iconX = bm.getWidth() * 0.05F;
            float iconY = bm.getHeight() * 0.2F;

            int maxTextWidth = (int) (bm.getWidth() - (bm.getWidth() * 0.15F) - iconWidth);

            float firstLineY = nameY;

            // A name that does not fit on one line starts higher up to leave room for a second line.
            if (billboardNameBounds.right > maxTextWidth) {
                if (TextShaper.needsShaping(processedPlaceName)) {
                    // Shaped names get an extra 16dp here, and their second line is drawn 16dp
                    // above the first instead of below.
                    firstLineY = (0.1F * bm.getHeight()) - billboardNameBounds.top + (16 * density);
                } else {
                    firstLineY = (0.1F * bm.getHeight()) - billboardNameBounds.top;
                }
            }

            canvas.drawBitmap(icon, iconX, iconY, null);

            String[] billboardNameArray = processedPlaceName.trim().split(" ");
            float clipWidth = 0;

            Rect tempBounds = new Rect();
            float lastRight = 0;
            // Adds up word widths and spaces. Each word that still fits is drawn after the
            // previous ones. The first word that overflows ends the loop by drawing the rest of
            // the name on a second line. If the very first word overflows, the whole name is drawn
            // on one line at 42% height instead.
            for (int i = 0; i < billboardNameArray.length; i++) {
                String str = billboardNameArray[i];

                textPaint.getTextBounds(str, 0, str.length(), tempBounds);

                lastRight += tempBounds.right;
                if (i + 1 < billboardNameArray.length) {
                    lastRight += textPaint.measureText(" ");
                }
                if (lastRight <= maxTextWidth) {
                    canvas.drawText(str + " ", clipWidth + nameX, firstLineY, textPaint);
                    clipWidth = lastRight;
                } else if (i > 0) {
                    float y;
                    // The second line starts with the word that overflowed. It is located through
                    // the previous word at its own position and the space after it.
                    int phraseStart = 0;
                    for (int k = 0; k < i - 1; k++) {
                        phraseStart += billboardNameArray[k].length() + 1;
                    }
                    int phraseEnd = processedPlaceName.trim().indexOf(" ", phraseStart + 1);
                    String remainingText = processedPlaceName.trim().substring(phraseEnd + 1);
                    if (TextShaper.needsShaping(processedPlaceName)) {
                        y = firstLineY - (16 * density);
                        remainingText = TextShaper.shape(remainingText);
                    } else {
                        y = firstLineY + (16 * density);
                    }
                    // If the remaining text does not fit, it is measured again 20 pixels narrower
                    // to leave room for the ellipsis, then cut and drawn with "...".
                    int numOfChars = textPaint.breakText(remainingText, true, maxTextWidth, null);
                    if (numOfChars < remainingText.length()) {
                        numOfChars = textPaint.breakText(remainingText, true, maxTextWidth - 20, null);
                        remainingText = remainingText.substring(0, numOfChars) + "...";
                        canvas.drawText(remainingText, nameX, y, textPaint);
                    } else {
                        canvas.drawText(remainingText.substring(0, numOfChars), nameX, y, textPaint);
                    }
                    break;
                } else {
                    nameY = 0.42F * bm.getHeight();
                    String remainingText = processedPlaceName.trim().substring(0);
                    int numOfChars = textPaint.breakText(remainingText, true, maxTextWidth, null);
                    if (numOfChars < remainingText.length()) {
                        numOfChars = textPaint.breakText(remainingText, true, maxTextWidth - 20, null);
                        remainingText = remainingText.substring(0, numOfChars) + "...";
                        canvas.drawText(remainingText, nameX, nameY, textPaint);
                    } else {
                        canvas.drawText(remainingText.substring(0, numOfChars), nameX, nameY, textPaint);
                    }
                    break;
                }
            }

            // The distance is drawn right-aligned near the bottom-right corner, at 95% across and
            // 90% down, in the smaller regular font.
            float y = 0.9F * bm.getHeight();
            float x = 0.95F * bm.getWidth();
            textPaint.setTextSize(billboardRatingFontSize);
            textPaint.setTypeface(regularTypeface);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(distance, x, y, textPaint);

            // A missing rating draws nothing. Otherwise the rating text starts at a twentieth of
            // the width, and the star is placed after it plus the padding, raised by the text
            // height so it lines up with the text.
            if (rating != null) {
                y = 0.9F * bm.getHeight();
                x = bm.getWidth() / 20;
                textPaint.setTextAlign(Paint.Align.LEFT);
                String formattedRating = numberFormat.format(rating);
                canvas.drawText(formattedRating, x, y, textPaint);

                Rect textBounds = new Rect();
                textPaint.getTextBounds(formattedRating, 0, formattedRating.length(), textBounds);
                x += textBounds.width() + billboardRatingStarPadding;
                y -= textBounds.height();
                canvas.drawBitmap(ratingStarBitmap, x, y, null);

            }
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks an icon per result from the group named by placeType, using the first type in the
     * string that matches. The fourth and seventh groups are not listed because resolvePlaceIcon
     * gives them fixed icons. A new bitmap is decoded for each result. Each key array and its
     * drawable array must stay the same length and order, since one index selects both.
     */
    @Nullable
    private Bitmap getCategoryBitmap(String place) {

        if (place == null) {
            return null;
        } else {
            String placeLowerCase = place.toLowerCase();
            if (placeType.contentEquals(LastLocationProvider.firstCategory)) {
                String[] subCategory = {AppConstants.TYPE_RESTAURANT, AppConstants.TYPE_BAR, AppConstants.TYPE_CAFE};
                int[] subCategoryDrawable = {R.drawable.bb_restaurant, R.drawable.bb_bar, R.drawable.bb_cafe};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.secondCategory)) {
                String[] subCategory = {AppConstants.TYPE_BANK, AppConstants.TYPE_ATM};
                int[] subCategoryDrawable = {R.drawable.bb_bank, R.drawable.bb_atm};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.thirdCategory)) {
                String[] subCategory = {AppConstants.TYPE_MOVIE_THEATER, AppConstants.TYPE_MUSEUM,
                        AppConstants.TYPE_ART_GALLERY, AppConstants.TYPE_PARK};
                int[] subCategoryDrawable = {R.drawable.bb_movie, R.drawable.bb_museum, R.drawable.bb_art, R.drawable.bb_park};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.fifthCategory)) {
                String[] subCategory = {AppConstants.TYPE_SUBWAY_STATION, AppConstants.TYPE_BUS_STATION,
                        AppConstants.TYPE_TAXI_STAND, AppConstants.TYPE_TRAIN_STATION, AppConstants.TYPE_AIRPORT};
                int[] subCategoryDrawable = {R.drawable.bb_subway, R.drawable.bb_bus, R.drawable.bb_taxi,
                        R.drawable.bb_train, R.drawable.bb_airport};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.sixthCategory)) {
                String[] subCategory = {AppConstants.TYPE_DOCTOR, AppConstants.TYPE_DENTIST,
                        AppConstants.TYPE_HOSPITAL, AppConstants.TYPE_PHARMACY, AppConstants.TYPE_GYM,
                        AppConstants.TYPE_SPA};
                int[] subCategoryDrawable = {R.drawable.bb_doctor, R.drawable.bb_dentist, R.drawable.bb_hospital,
                        R.drawable.bb_pharmacy, R.drawable.bb_gym, R.drawable.bb_spa};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.eighthCategory)) {
                String[] subCategory = {AppConstants.TYPE_SHOPPING_MALL, AppConstants.TYPE_CONVENIENCE_STORE,
                        AppConstants.TYPE_CLOTHING_STORE, AppConstants.TYPE_BOOK_STORE,
                        AppConstants.TYPE_SHOE_STORE};
                int[] subCategoryDrawable = {R.drawable.bb_mall, R.drawable.bb_grocery, R.drawable.bb_clothing,
                        R.drawable.bb_book, R.drawable.bb_shoe};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.ninthCategory)) {
                String[] subCategory = {AppConstants.TYPE_CHURCH, AppConstants.TYPE_MOSQUE,
                        AppConstants.TYPE_SYNAGOGUE, AppConstants.TYPE_HINDU_TEMPLE,
                        AppConstants.TYPE_PLACE_OF_WORSHIP};
                int[] subCategoryDrawable = {R.drawable.bb_church, R.drawable.bb_mosque, R.drawable.bb_synagogue,
                        R.drawable.bb_temple, R.drawable.bb_placeofworship};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LastLocationProvider.keywordSearchCategory)) {
                String[] subCategory = {AppConstants.TYPE_RESTAURANT, AppConstants.TYPE_BAR, AppConstants.TYPE_CAFE,
                        AppConstants.TYPE_BANK, AppConstants.TYPE_ATM, AppConstants.TYPE_MOVIE_THEATER,
                        AppConstants.TYPE_MUSEUM, AppConstants.TYPE_ART_GALLERY, AppConstants.TYPE_PARK,
                        AppConstants.TYPE_GAS_STATION, AppConstants.TYPE_SUBWAY_STATION, AppConstants.TYPE_BUS_STATION,
                        AppConstants.TYPE_TAXI_STAND, AppConstants.TYPE_TRAIN_STATION, AppConstants.TYPE_AIRPORT,
                        AppConstants.TYPE_DOCTOR, AppConstants.TYPE_DENTIST, AppConstants.TYPE_HOSPITAL,
                        AppConstants.TYPE_PHARMACY, AppConstants.TYPE_GYM, AppConstants.TYPE_SPA,
                        AppConstants.TYPE_LODGING, AppConstants.TYPE_SHOPPING_MALL, AppConstants.TYPE_CONVENIENCE_STORE,
                        AppConstants.TYPE_CLOTHING_STORE, AppConstants.TYPE_BOOK_STORE, AppConstants.TYPE_SHOE_STORE,
                        AppConstants.TYPE_CHURCH, AppConstants.TYPE_MOSQUE, AppConstants.TYPE_SYNAGOGUE,
                        AppConstants.TYPE_HINDU_TEMPLE, AppConstants.TYPE_PLACE_OF_WORSHIP, LastLocationProvider.keywordSearchCategory};
                int[] subCategoryDrawable = {R.drawable.bb_restaurant, R.drawable.bb_bar, R.drawable.bb_cafe,
                        R.drawable.bb_bank, R.drawable.bb_atm, R.drawable.bb_movie,
                        R.drawable.bb_museum, R.drawable.bb_art, R.drawable.bb_park,
                        R.drawable.bb_gas, R.drawable.bb_subway, R.drawable.bb_bus,
                        R.drawable.bb_taxi, R.drawable.bb_train, R.drawable.bb_airport,
                        R.drawable.bb_doctor, R.drawable.bb_dentist, R.drawable.bb_hospital,
                        R.drawable.bb_pharmacy, R.drawable.bb_gym, R.drawable.bb_spa,
                        R.drawable.bb_lodging, R.drawable.bb_mall, R.drawable.bb_grocery,
                        R.drawable.bb_clothing, R.drawable.bb_book, R.drawable.bb_shoe,
                        R.drawable.bb_church, R.drawable.bb_mosque, R.drawable.bb_synagogue,
                        R.drawable.bb_temple, R.drawable.bb_placeofworship, R.drawable.bb_search};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            }
        }
        return null;
    }

    /**
     * Opens the system's details page for this package, where the user can grant permissions by
     * hand.
     */
    private void openAppSettings(Context context){
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        settingsIntent.setData(uri);
        context.startActivity(settingsIntent);
    }

}
