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
import androidx.core.app.f;
import androidx.core.content.ContextCompat;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.EvmeBex.WAMLibrary.data.api.model.explore.Result;
import com.EvmeBex.WAMLibrary.ui.base.LibraryBaseActivity;
import com.EvmeBex.WAMLibrary.ui.view.CameraPreview;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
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

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import unnamed.ArrayRes;
import unnamed.AREventListener;
import unnamed.Billboard;
import unnamed.AdRequestFactory;
import unnamed.CameraHelper;
import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DistanceUtils;
import unnamed.DrawableRes;
import unnamed.FractionRes;
import unnamed.HelpDialogFragment;
import unnamed.IdRes;
import unnamed.IntegerRes;
import unnamed.LayoutRes;
import unnamed.LocationPriority;
import unnamed.LocationProvider;
import unnamed.LocationProvider2;
import unnamed.LocationRequest2;
import unnamed.Logger;
import unnamed.OrientationTracker;
import unnamed.PermissionDialogs;
import unnamed.PlaceLabelResolver;
import unnamed.PlaceSpinnerAdapter;
import unnamed.PlacesCache;
import unnamed.PlacesRequestSource;
import unnamed.PreviewSizeHelper;
import unnamed.RtlText;
import unnamed.SensorCalibrationDialog;
import unnamed.StringRes;

/**
 * This is the base AR camera screen. Billboards for nearby places are drawn over the preview and
 * on a radar, and they are filtered by a distance seek bar. Subclasses supply the layout through
 * setLayoutResId.
 */
public abstract class ARViewActivity extends LibraryBaseActivity implements AREventListener, LocationListener,
        ARView.ARViewListener, OrientationTracker.Listener, HelpDialogFragment.HelpDialogListener,
        PlacesRequestListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String logTag = getClass().getSimpleName();

    /**
     * Meters. It is the farthest of the first 40 results and only ever grows.
     */
    private int maxDistance = 0;

    /**
     * This paint is reused by every drawBillboard call, which resets its settings each time.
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
    private OrientationTracker orientationTracker;
    private SensorCalibrationDialog calibrationDialog;
    /**
     * This guards against showing the calibration dialog twice, or dismissing one that is not
     * shown.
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
    @Nullable
    private Bitmap categoryBitmap;
    private Bitmap placeholderBitmap;
    private NumberFormat numberFormat;
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    private AdView adView;
    private RelativeLayout scaleDistancesLayout;
    TextView scaleLabelLeft;
    TextView scaleLabelMidLeft;
    TextView scaleLabelMidRight;
    TextView scaleLabelRight;
    private LinearLayout scaleFrame;
    /**
     * Cleared on the first location callback, whether or not that callback carries a location.
     */
    private boolean isFirstLocationUpdate = true;
    private int screenWidth;
    private int screenHeight;
    private Camera camera;
    private String distanceUnit;
    private float density;

    // Font sizes and star padding for the billboard text.
    private float billboardNameFontSize;
    private float billboardRatingFontSize;
    private float billboardRatingStarPadding;

    private boolean locationPermissionGranted;
    private boolean cameraPermissionGranted;
    private FrameLayout cameraFrame;
    /**
     * Timestamps in milliseconds. A value of 0 means the timing is not tracked.
     */
    private long firstClickTime = 0;
    private long requestStartTime;
    private long holdUpStartTime = 0;
    private long activityStartTime;
    private boolean isDeepLink;
    private int layoutResId;
    private boolean billboardsHidden;
    /**
     * Query parameters for the places request, filled from the deep link and the first location
     * fix.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private HelpDialogFragment helpDialogFragment;
    private SharedPreferences preferences;
    private GoogleApiClient googleApiClient;
    private String placeType;
    private String placeTitle;
    PlacesRequestManager<PlacesRequestListener> placesRequestManager;

    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        googleApiClient.connect();
    }

    /**
     * A subclass must call this before super.onCreate, because onCreate inflates this layout
     * immediately.
     */
    protected void setLayoutResId(int layoutResId){
        this.layoutResId = layoutResId;
    }

    private void setupLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(15 * 1000);        // 15 seconds, in milliseconds
        // Updates need both at least 15 m of movement and the 15 s interval, which matches the
        // legacy request.
        locationRequest.setSmallestDisplacement(15);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void updateScreenSize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.debug("onAccuracyChanged: %s Accuracy: %d", sensor.getName(), accuracy);
        // Low accuracy or worse, which includes unreliable, shows the calibration dialog once.
        // Only high accuracy dismisses it. Medium accuracy leaves the dialog as it is, so it does
        // not flicker between the two states.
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

    private void ensureCalibrationDialog() {
        if (calibrationDialog == null) {
            calibrationDialog = new SensorCalibrationDialog();
        }
    }

    @Override
    public void onPlacesRequestRetryAttempt() {
        Logger.info("onPlacesRequestRetryAttempt");
        // The retry callback may come from a worker thread, and the toast must be shown on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                retryPlacesOnUiThread();
            }
        });

    }

    private void retryPlacesOnUiThread() {
        Logger.info("onPlacesRequestRetryAttemptOnUiThread");
        RetryToast.create(getApplicationContext()).show();

        sendEvent("Retry after network timeout", "AR", "");

        // Elapsed time since the last deep-link places request was sent.
        long networkTimeoutTime = System.currentTimeMillis() - requestStartTime;

        sendTiming("AR", "Retry after Network Timeout", "", networkTimeoutTime);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPreview != null) {
            // The camera display orientation depends on the new rotation. The ad is recreated
            // because a smart banner's size depends on the screen width. The scale labels are
            // rebuilt after the next layout pass.
            mPreview.setCameraDisplayOrientation(this, CameraHelper.getCameraInstance());
        }
        updateScreenSize();
        setupToolbar();
        destroyAdView();
        loadAdBanner();
        reshowHelpDialog();
        addScaleLayoutListener();
    }

    private void checkFirstArLaunch() {
        if (preferences.getBoolean("isFirstARLaunch", true)) {
            resetStartTimes();
            preferences.edit().putBoolean("isFirstARLaunch", false).apply();
        }
    }

    /**
     * The ad view is destroyed and cleared before any reload, so that only one banner is attached
     * to the container.
     */
    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private void addScaleLabels() {
        View scaleLabelLeftView = layoutInflater.inflate(LayoutRes.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelLeft = (TextView) scaleLabelLeftView.findViewById(IdRes.ar_seekbar_scale_distance_textview);
        scaleLabelLeft.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelLeftView);

        View scaleLabelMidLeftView = layoutInflater.inflate(LayoutRes.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelMidLeft = (TextView) scaleLabelMidLeftView.findViewById(IdRes.ar_seekbar_scale_distance_textview);
        scaleLabelMidLeft.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelMidLeftView);

        View scaleLabelMidRightView = layoutInflater.inflate(LayoutRes.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelMidRight = (TextView) scaleLabelMidRightView.findViewById(IdRes.ar_seekbar_scale_distance_textview);
        scaleLabelMidRight.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelMidRightView);

        View scaleLabelRightView = layoutInflater.inflate(LayoutRes.ar_seekbar_scale_distance_textview, scaleDistancesLayout, false);
        scaleLabelRight = (TextView) scaleLabelRightView.findViewById(IdRes.ar_seekbar_scale_distance_textview);
        scaleLabelRight.setGravity(Gravity.CENTER);
        scaleDistancesLayout.addView(scaleLabelRightView);

        positionScaleLabels();
    }

    private void refreshScale() {
        // Labels are inflated lazily on first use, and after that only moved.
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
        Logger.debug("FpsRange: %d - %d", fpsRange[0], fpsRange[1]);
    }

    private void logPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        Logger.debug("PreviewSize: %d x %d", previewSize.width, previewSize.height);
    }

    private int countVisibleBillboards() {
        int visibleBillboardCount = 0;
        for (int i = 0; i < arView.getBillboards().size(); i++) {
            Billboard arBillboard = arView.getBillboards().get(i);
            if (arBillboard.isVisible())
                visibleBillboardCount++;
        }
        return visibleBillboardCount;
    }

    // Sets the place title for the current type and returns its billboard icon, or -1 for categories and searches.
    private int resolvePlaceIcon() {

        if (placeType.contentEquals(LocationProvider2.CATEGORY_EAT_AND_DRINK)) {
            placeTitle = getResources().getString(StringRes.eatAndDrink);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_RESTAURANT)) {
            placeTitle = getResources().getString(StringRes.restaurant);
            return DrawableRes.bb_restaurant;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_BAR)) {
            placeTitle = getResources().getString(StringRes.bar);
            return DrawableRes.bb_bar;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_CAFE)) {
            placeTitle = getResources().getString(StringRes.cafe);
            return DrawableRes.bb_cafe;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_MONEY)) {
            placeTitle = getResources().getString(StringRes.money);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_BANK)) {
            placeTitle = getResources().getString(StringRes.bank);
            return DrawableRes.bb_bank;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_ATM)) {
            placeTitle = getResources().getString(StringRes.atm);
            return DrawableRes.bb_atm;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_ENJOY)) {
            placeTitle = getResources().getString(StringRes.enjoy);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_MOVIE_THEATER)) {
            placeTitle = getResources().getString(StringRes.movie_theater);
            return DrawableRes.bb_movie;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_MUSEUM)) {
            placeTitle = getResources().getString(StringRes.museum);
            return DrawableRes.bb_museum;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_ART_GALLERY)) {
            placeTitle = getResources().getString(StringRes.artGalleries);
            return DrawableRes.bb_art;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_PARK)) {
            placeTitle = getResources().getString(StringRes.park);
            return DrawableRes.bb_park;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_FUEL)) {
            placeTitle = getResources().getString(StringRes.fuel);
            return DrawableRes.bb_gas;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_GAS_STATION)) {
            placeTitle = getResources().getString(StringRes.gas);
            return DrawableRes.bb_gas;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_MOVE)) {
            placeTitle = getResources().getString(StringRes.move);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_SUBWAY_STATION)) {
            placeTitle = getResources().getString(StringRes.subway);
            return DrawableRes.bb_subway;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_BUS_STATION)) {
            placeTitle = getResources().getString(StringRes.busStops);
            return DrawableRes.bb_bus;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_TAXI_STAND)) {
            placeTitle = getResources().getString(StringRes.taxiStands);
            return DrawableRes.bb_taxi;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_TRAIN_STATION)) {
            placeTitle = getResources().getString(StringRes.trainStations);
            return DrawableRes.bb_train;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_AIRPORT)) {
            placeTitle = getResources().getString(StringRes.airports);
            return DrawableRes.bb_airport;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_HEALTH)) {
            placeTitle = getResources().getString(StringRes.health);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_DOCTOR)) {
            placeTitle = getResources().getString(StringRes.doctor);
            return DrawableRes.bb_doctor;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_DENTIST)) {
            placeTitle = getResources().getString(StringRes.dentists);
            return DrawableRes.bb_dentist;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_HOSPITAL)) {
            placeTitle = getResources().getString(StringRes.hospitals);
            return DrawableRes.bb_hospital;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_PHARMACY)) {
            placeTitle = getResources().getString(StringRes.pharmacy);
            return DrawableRes.bb_pharmacy;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_GYM)) {
            placeTitle = getResources().getString(StringRes.gym);
            return DrawableRes.bb_gym;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_SPA)) {
            placeTitle = getResources().getString(StringRes.spa);
            return DrawableRes.bb_spa;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_STAY)) {
            placeTitle = getResources().getString(StringRes.stay);
            return DrawableRes.bb_lodging;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_LODGING)) {
            placeTitle = getResources().getString(StringRes.lodging);
            return DrawableRes.bb_lodging;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_SHOP)) {
            placeTitle = getResources().getString(StringRes.shop);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_SHOPPING_MALL)) {
            placeTitle = getResources().getString(StringRes.shoppingMalls);
            return DrawableRes.bb_mall;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_CONVENIENCE_STORE)) {
            placeTitle = getResources().getString(StringRes.convenienceStores);
            return DrawableRes.bb_grocery;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_CLOTHING_STORE)) {
            placeTitle = getResources().getString(StringRes.clothing_store);
            return DrawableRes.bb_clothing;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_BOOK_STORE)) {
            placeTitle = getResources().getString(StringRes.books);
            return DrawableRes.bb_book;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_SHOE_STORE)) {
            placeTitle = getResources().getString(StringRes.shoes);
            return DrawableRes.bb_shoe;
        } else if (placeType.contentEquals(LocationProvider2.CATEGORY_PRAY)) {
            placeTitle = getResources().getString(StringRes.pray);

        } else if (placeType.contentEquals(LocationProvider2.TYPE_CHURCH)) {
            placeTitle = getResources().getString(StringRes.church);
            return DrawableRes.bb_church;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_MOSQUE)) {
            placeTitle = getResources().getString(StringRes.mosque);
            return DrawableRes.bb_mosque;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_SYNAGOGUE)) {
            placeTitle = getResources().getString(StringRes.synagogue);
            return DrawableRes.bb_synagogue;
        } else if (placeType.contentEquals(LocationProvider2.TYPE_HINDU_TEMPLE)) {
            placeTitle = getResources().getString(StringRes.temple);
            return DrawableRes.bb_temple;
        } else if (placeType.contentEquals("search")) {
            // For searches the title is the keyword set by the deep link.
            placeTitle = LocationProvider2.searchKeyword;
        }

        return -1;
    }

    private void addScaleLayoutListener() {
        scaleFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The labels are removed and the fields nulled, so refreshScale inflates them
                // again for the new width.
                scaleDistancesLayout.removeAllViews();
                scaleLabelLeft = null;
                scaleLabelMidLeft = null;
                scaleLabelMidRight = null;
                scaleLabelRight = null;
                refreshScale();
                // The listener removes itself so that it runs once per layout change request, not
                // on every layout pass.
                scaleFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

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

    private void loadAdBanner() {
        if (isLiteApp()) {
            // Only the lite build shows ads. A promo code hides the upgrade link and skips the ad
            // entirely.
            final boolean promoEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefPromoCode", false);

            FrameLayout adContainer = (FrameLayout) findViewById(IdRes.arAdFrame);

            if (adContainer != null) {
                adContainer.removeAllViews();

                final TextView upgradeView = (TextView) findViewById(IdRes.upgradeAr);
                // The upgrade link shows until an ad has loaded, and then it is hidden.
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
                    adView.setAdUnitId(getString(StringRes.ad_unit_id_ar));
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

    private void loadPlaces() {
        Logger.info("loadPlaces");

        // requestParams is appended as query parameters. It always holds the location plus either
        // "type" or "keyword".
        Uri nextPageUri = DistanceUtils.buildUri("https://maps.googleapis.com/maps/api/place/search/json?sensor=true&key=YOUR_API_KEY&rankby=distance",
                requestParams);
        placesRequestManager.loadPlaces(nextPageUri.toString(), logTag);
    }

    private void resetStartTimes() {
        // Setting both click and hold-up start times marks them as tracked. They are non-zero only
        // on the first AR launch, and each timing is sent once and then reset to 0.
        holdUpStartTime = firstClickTime = activityStartTime;
    }

    private void onPlacesObjectUpdated() {
        Logger.debug("onGPlacesObjectUpdated: ");
        createBillboards(20);
    }

    private void openPlacesList() {
        sendEvent("AR Navigation Spinner", "list", placeType);

        // Instant apps cannot open the other screens and show the install prompt instead, with
        // request code 301.
        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, 301, "instantapp");
        } else {
            try {
                Intent intent = new Intent(this, Class.forName("com.EvmeBex.WAMLibrary.ui.feature.explore.PlacesListActivity"));
                intent.putExtra("type", placeType);
                // CLEAR_TOP brings an existing instance of the target to the front instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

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

    private void logHoldUpAnimationTime() {
        // The value 0 means "not tracked", so this timing is only sent for the first-ever AR
        // launch and only once.
        if (holdUpStartTime > 0) {
            long holdUpAnimationTime = System.currentTimeMillis() - holdUpStartTime;
            Logger.debug("holdUpAnimationDisplayTime: %d", holdUpAnimationTime);
            sendTiming("AR", "Hold Device Up Animation", "", holdUpAnimationTime);
            holdUpStartTime = 0;
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, 202);
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
        Logger.debug("Permission requested");
    }

    private DialogInterface.OnClickListener cameraPermissionClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestCameraPermission();
            Logger.debug("Permission requested");
            dialog.dismiss();
        }
    };
    private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.debug("Settings click");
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

    private void positionScaleLabels() {
        // Posting defers the positioning until the frame has been measured, so its drawing rect
        // has a real width.
        scaleFrame.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                scaleFrame.getDrawingRect(rect);
                Logger.debug("Width: %d", rect.width());
                Logger.debug("Width: %d", scaleFrame.getWidth());
                float rectWidth = rect.width();
                float scaleSideMargin = getResources().getDimensionPixelSize(DimenRes.ar_seekbar_scale_margin_left_right);
                String formattedMinDistance = formatDistance(0);
                float textWidth = scaleLabelLeft.getPaint().measureText(formattedMinDistance);
                // Labels are centered on four ticks at 0, 1/3, 2/3 and 3/3 of the width, each
                // shifted by the side margin. Example: width 300 and margin 16 put the one-third
                // tick at 116, with the label starting half its text width to the left.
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

                // In a right-to-left layout the same offsets are mirrored by negating them.
                if (RtlText.isLayoutRtl(scaleDistancesLayout)) {
                    leftMinDistanceX *= -1;
                    leftMidDistanceX *= -1;
                    rightMidDistanceX *= -1;
                    rightMaxDistanceX *= -1;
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

    private void setupToolbar() {

        if (InstantApps.isInstantApp(this)) {
            // Instant apps get no back arrow in the toolbar.
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(DrawableRes.ar_back_button);
        }
        a(toolbar);

        ActionBar actionBar = x();
        if (actionBar != null) {
            actionBar.f(false);
        }

        String[] placeResults = getResources().getStringArray(ArrayRes.placeResults);
        PlaceSpinnerAdapter arSpinnerAdapter = new PlaceSpinnerAdapter(ARViewActivity.this, LayoutRes.actionbar_spinner_title_view_ar, placeResults, 0, placeTitle);
        arSpinner.setAdapter(arSpinnerAdapter);
        arSpinner.setSelection(0);

        arSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is this AR view. Position 1 opens the list and position 2 opens the
                // map. onResume selects 0 again so that the same entry can be picked after
                // returning.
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

    private void showCameraRationale() {

        PermissionDialogs.showRationale(ARViewActivity.this, getString(StringRes.permission_rationale_camera_dialog_title),
                DrawableRes.ic_camera_permission_dialog, getString(StringRes.permission_rationale_camera_text),
                getString(StringRes.ok), cameraPermissionClickListener);
    }

    private void showCameraSettingsRationale() {
        PermissionDialogs.showRationaleWithSettings(ARViewActivity.this, getString(StringRes.permission_rationale_camera_dialog_title),
                DrawableRes.ic_camera_permission_dialog, getString(StringRes.permission_rationale_camera_text),
                getString(StringRes.menu_settings), settingsClickListener, getString(StringRes.cancel), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
    }

    private void showHelpDialog() {
        if (helpDialogFragment == null) {
            helpDialogFragment = HelpDialogFragment.newInstance(true);
        }
        if (!helpDialogFragment.isAdded()) {
            helpDialogFragment.show(getSupportFragmentManager(),
                    "helpARDialogFragment");
        }
    }


    private void showLocationRationale() {

        PermissionDialogs.showRationale(ARViewActivity.this, getString(StringRes.permission_rationale_location_dialog_title),
                DrawableRes.ic_location_permission_dialog, getString(StringRes.permission_rationale_location_text),
                getString(StringRes.ok), locationPermissionClickListener);
    }

    private void showLocationSettingsRationale() {
        PermissionDialogs.showRationaleWithSettings(ARViewActivity.this, getString(StringRes.permission_rationale_location_dialog_title),
                DrawableRes.ic_location_permission_dialog, getString(StringRes.permission_rationale_location_text),
                getString(StringRes.menu_settings), settingsClickListener, getString(StringRes.cancel), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
    }

    private void showRadarIfBillboards() {
        // The radar hint needs billboards to exist and must not appear while they are hidden by
        // the up pointer.
        if (arView.getBillboards().isEmpty()) return;
        if (billboardsHidden) return;
        if (radarHelpLayout.getVisibility() != View.VISIBLE){
            radarHelpLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateDistanceCount() {
        // The shown count is capped at 40, matching the billboards that the seek bar filters.
        // PlacesCache must hold a response here.
        int distanceTextNum = Math.min(PlacesCache.getResponse().getResults().size(), 40);
        distanceText.setText(String.valueOf(distanceTextNum));
    }

    /**
     * Outside instant apps the camera is assumed to be available, and a null instance is not
     * checked.
     */
    private void startCamera() {
        Logger.info("startCamera");

        camera = CameraHelper.getCameraInstance();
        if (InstantApps.isInstantApp(this) && camera == null) {
            return;
        }

        List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size previewSize = supportedPreviewSizes.get(i);
            Logger.debug("supportedPreviewSizes: %d x %d", previewSize.width, previewSize.height);
        }

        for (int i = 0; i < camera.getParameters().getSupportedPreviewFpsRange().size(); i++) {
            int[] integers = camera.getParameters().getSupportedPreviewFpsRange().get(i);
            Logger.debug("supportedPreviewFpsRange: %d - %d", integers[0], integers[1]);
        }

        logPreviewSize();
        logFpsRange();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // The optimal size is computed only for logging. The fast size below is the one applied.
        Camera.Size optimalPreviewSize = PreviewSizeHelper.getOptimalPreviewSize(info.orientation,
                screenWidth,
                screenHeight,
                camera.getParameters());

        Logger.debug("info.orientation: %d", info.orientation);
        Logger.debug("mScreenWidth: %d", screenWidth);
        Logger.debug("mScreenHeight: %d", screenHeight);
        Logger.debug("optimalPreviewSize: %d x %d", optimalPreviewSize.width, optimalPreviewSize.height);

        Camera.Size fastPreviewSize = PreviewSizeHelper.getFastPreviewSize(info.orientation,
                screenWidth,
                screenHeight,
                camera.getParameters());
        Logger.debug("fastSize: %d x %d", fastPreviewSize.width, fastPreviewSize.height);

        Camera.Parameters parameters = camera.getParameters();
        // The preview size must be set before CameraPreview starts the preview on this camera.
        parameters.setPreviewSize(fastPreviewSize.width, fastPreviewSize.height);
        camera.setParameters(parameters);

        logPreviewSize();

        mPreview = new CameraPreview(ARViewActivity.this, camera);
        // Any earlier preview view is removed, so that only one surface is attached to the camera.
        cameraFrame.removeAllViews();
        cameraFrame.addView(mPreview);
    }

    private void startFusedLocationUpdates() {
        Logger.info("startGooglePlayServicesLocationUpdates");
        // The last known fix is used first, so a location is available before the first update
        // arrives.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            LocationProvider2.setLocation(location);
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    private void startLegacyLocationUpdates() {

        Logger.info("startLegacyLocationUpdates");

        // Without any enabled provider, no legacy updates are started at all.
        if (!LocationProvider.with(getApplicationContext()).location().state().isAnyProviderAvailable()) {
            return;
        }
        boolean isGpsOnline = LocationProvider.with(getApplicationContext()).location().state().isGpsAvailable();

        LocationPriority locationPriority;
        // GPS availability picks high accuracy; otherwise network-level medium accuracy is
        // requested.
        if (isGpsOnline) {
            locationPriority = LocationPriority.HIGH;
        } else {
            locationPriority = LocationPriority.MEDIUM;
        }

        LocationRequest2.LocationRequestBuilder locationRequestBuilder =
                new LocationRequest2.LocationRequestBuilder();
        locationRequestBuilder.setAccuracy(locationPriority);
        // These are the same 15 m and 15 s limits as the fused request in setupLocationRequest.
        locationRequestBuilder.setDistance(15.0F);
        locationRequestBuilder.setInterval(15_000L);

        LocationRequest2 locationRequest = locationRequestBuilder.build();
        LocationProvider.LocationClient locationClient = LocationProvider.with(getApplicationContext()).location();

        locationClient.config(locationRequest);
        locationClient.start(this);
    }

    private void startLocationUpdates() {
        // Instant apps use fused location through GoogleApiClient, whose updates start in
        // onConnected. Other builds use the legacy provider.
        if (InstantApps.isInstantApp(this)) {
            buildGoogleApiClient();
        } else {
            startLegacyLocationUpdates();
        }
    }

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

    private void stopCamera() {
        if (camera != null) {
            // The preview is stopped, and the surface callback is detached, before the camera is
            // released. This stops surface events from reaching the released camera.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            mPreview.getHolder().removeCallback(mPreview);
            CameraHelper.releaseCamera();
        }
    }

    private void stopLocationUpdates() {
        Logger.info("stopLocationUpdates");


        // Fused updates are removed only if the client is connected. The legacy client is stopped
        // either way, since either path may have been used.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }

        LocationProvider.with(getApplicationContext()).location().stop();
    }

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

    @Override
    public void injectDependencies() {

    }

    private void logBillboardsLoadedTime() {

        long billboardsLoadedTime = (System.currentTimeMillis() - activityStartTime);
        Logger.debug("billboardsLoadedTime: %d", billboardsLoadedTime);
        sendTiming("AR", "Billboards Loaded", "", billboardsLoadedTime);
    }

    @Override
    public void onBackPressed() {
        if (InstantApps.isInstantApp(this)) {
            super.onBackPressed();
        } else {
            f.c(this);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == IdRes.imageview_showmoreplaces_ar) {
            onShowMorePlacesClick();
        } else if (v.getId() == IdRes.imageview_showpreviousplaces_ar) {
            onShowPreviousPlacesClick();
        } else if (v.getId() == IdRes.radarview) {
            onRadarClick();
        } else if (v.getId() == IdRes.helpARButton) {
            onHelpButtonClick();
        } else if (v.getId() == IdRes.layout_ar_retry) {
            // The retry tap reloads with the same parameters and hides the retry panel.
            loadPlaces();
            hideRetry();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        Logger.info("Location onConnected");
        if (googleApiClient != null && googleApiClient.isConnected()) {
            startFusedLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.error("Location onConnectionSuspended: %d", i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.error("Location onConnectionFailed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate");
        activityStartTime = System.currentTimeMillis();

        // The screen stays on while the camera view is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // layoutResId must be set through setLayoutResId before this runs, which means the
        // subclass calls it before super.onCreate.
        setContentView(layoutResId);

        toolbar = (Toolbar) findViewById(IdRes.arToolbar);
        arSpinner = (Spinner) findViewById(IdRes.spinnerInToolbar);
        cameraFrame = (FrameLayout) findViewById(IdRes.camera_preview);
        radarView = (RadarView) findViewById(IdRes.radarview);
        arView = (ARView) findViewById(IdRes.arview);

        ImageView helpButton = (ImageView) findViewById(IdRes.helpARButton);
        radarHelpLayout = (RelativeLayout) findViewById(IdRes.ar_radar_contextual_help_relative_layout);
        upPointerLayout = (LinearLayout) findViewById(IdRes.arUpPointerLayout);
        upPointerImage = (ImageView) findViewById(IdRes.arUpPointer);
        upPointerText = (TextView) findViewById(IdRes.arPointUpText);
        distanceSeekBar = (SeekBar) findViewById(IdRes.seekBar);
        seekDistanceLayout = (RelativeLayout) findViewById(IdRes.seek_distance);
        distanceText = (TextView) findViewById(IdRes.distance_text);
        scaleFrame = (LinearLayout) findViewById(IdRes.seekbar_scale_frame_linear_layout);
        scaleDistancesLayout = (RelativeLayout) findViewById(IdRes.ar_seekbar_scale_distances_relative_layout);
        showPreviousLayout = (LinearLayout) findViewById(IdRes.linearlayout_showmorepreviousplaces_ar);
        showMoreButton = (ImageView) findViewById(IdRes.imageview_showmoreplaces_ar);
        showPreviousButton = (ImageView) findViewById(IdRes.imageview_showpreviousplaces_ar);
        progressBar = (ProgressBar) findViewById(IdRes.progress_bar);
        progressCircleLayout = (RelativeLayout) findViewById(IdRes.layout_progress_bar_on_white_circle);
        retryLayout = (RelativeLayout) findViewById(IdRes.layout_ar_retry);
        retryText = (TextView) findViewById(IdRes.textview_layout_ar_retry);


        radarView.setOnClickListener(this);
        showMoreButton.setOnClickListener(this);
        showPreviousButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        retryLayout.setOnClickListener(this);

        placesRequestManager = new PlacesRequestManagerImpl<>(new PlacesRequestSource(this));
        placesRequestManager.attachView(this);

        IndeterminateProgressDrawable indeterminateDrawable = new IndeterminateProgressDrawable(this);
        indeterminateDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        indeterminateDrawable.setTintList(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.ActionBarFlat)));
        progressBar.setIndeterminateDrawable(indeterminateDrawable);

        layoutInflater = LayoutInflater.from(getApplicationContext());

        cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        locationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // maxDistance is still 0 here, so the bar starts empty until updateSeekBarMax sets the
        // real range.
        distanceSeekBar.setMax(maxDistance);
        distanceSeekBar.setProgress(maxDistance);
        distanceSeekBar.incrementProgressBy(10);
        distanceSeekBar.setOnSeekBarChangeListener(seekBarListener);

        Intent startingIntent = getIntent();
        Uri deepLinkData = startingIntent.getData();
        isDeepLink = deepLinkData != null;

        if (isDeepLink) {
            Logger.info("Deeplink");
            handleDeepLink(deepLinkData);
        } else {
            Logger.info("Not Deeplink");
            placeType = startingIntent.getStringExtra("type");
            // The place title must be resolved before setupToolbar builds the spinner, which shows
            // it.
            resolvePlaceIcon();
        }

        setupToolbar();
        setupLocationRequest();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;

        Logger.debug("Density: %f" ,density);
        Logger.debug("DensityDpi: %d" , displayMetrics.densityDpi);
        Logger.debug("ScaledDensity: %f" , displayMetrics.scaledDensity);

        activeArrowBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ar_arrow_more_places_active);
        inactiveArrowBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ar_arrow_more_places_inactive);

        billboardBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ar_billboard);

        Logger.debug("Billboard height: %d" , billboardBitmap.getHeight());
        Logger.debug("Billboard width: %d" , billboardBitmap.getWidth());

        float multiplicationFactorByDpi = getResources().getFraction(FractionRes.multiplication_factor, 1, 1);

        billboardNameFontSize = getResources().getInteger(IntegerRes.billboard_name_font_size);
        // The resource integer is divided by the per-density fraction and then scaled to pixels.
        // Example: 16, a fraction of 1.0 and density 2.0 give a 32 px font. The two sizes and the
        // padding below follow the same rule.
        billboardNameFontSize = billboardNameFontSize / multiplicationFactorByDpi * density;

        billboardRatingFontSize = getResources().getInteger(IntegerRes.billboard_rating_distance_font_size);
        billboardRatingFontSize = billboardRatingFontSize / multiplicationFactorByDpi * density;

        billboardRatingStarPadding = getResources().getInteger(IntegerRes.billboard_rating_star_padding);
        billboardRatingStarPadding = billboardRatingStarPadding / multiplicationFactorByDpi * density;

        Logger.debug("mMultiplicationFactor: %f" , multiplicationFactorByDpi);
        Logger.debug("mBillboardNameFontSize: %f" , billboardNameFontSize);
        Logger.debug("mBillboardRatingDistanceFontSize: %f" , billboardRatingFontSize);
        Logger.debug("mBillboardRatingStarPadding: %f" , billboardRatingStarPadding);

        ratingStarBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ar_billboard_rating_star);

        placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.bb_search); // default
        // A fixed category icon is decoded once here. For categories and searches, the value -1
        // leaves categoryBitmap null, and the icon is chosen per result instead.
        int categoryDrawableResource = resolvePlaceIcon();
        if(categoryDrawableResource != -1){
            categoryBitmap = BitmapFactory.decodeResource(getResources(),
                    categoryDrawableResource);
        }

        numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);

        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        String unitpref = preferences.getString("prefDistanceUnit",
                getString(StringRes.kilometres));

        // Any stored unit whose text contains the miles label switches all distances to imperial.
        if (unitpref.contains(getString(StringRes.miles))) {
            distanceUnit = "mi";
        } else {
            distanceUnit = "km";
        }

        String numberOfResultspref = preferences.getString("prefNumberOfResults", "20");

        // A deep link has no cached results of its own yet, so its billboards are built only after
        // the first location fix loads places.
        if (!isDeepLink) {
            createBillboards(0);
        }

        logBillboardsLoadedTime();

        updateScreenSize();

        if (!isDeepLink) {

            // Initialize sensors
            orientationTracker = new OrientationTracker(this);
            orientationTracker.setListener(this);

            GPlacesResponse gPlacesResponse = PlacesCache.getResponse();
            // If the preference asks for 40 results and the cached response holds exactly one page
            // of 20, the next page is requested. Its results are appended from index 20.
            boolean manyPlacesInPrefs = numberOfResultspref.contentEquals("40");
            if (manyPlacesInPrefs && gPlacesResponse != null && gPlacesResponse.getResults().size() == 20) {
                placesRequestManager.loadMorePlaces(logTag);
            }
        }

        // This runs after the timestamps are set, so the first-launch timings start from
        // activityStartTime.
        checkFirstArLaunch();
        loadAdBanner();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed and the view detached before the activity goes, so that no place
        // callbacks reach it after destruction.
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
        Logger.info("onLocationChanged: Google Play Services");
        handleLocationUpdate(location);
    }

    @Override
    public void onLocationUpdated(Location location) {
        Logger.info("onLocationUpdated: Legacy");
        handleLocationUpdate(location);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !InstantApps.isInstantApp(this)) {
            f.c(this);
        }
        // Every item is reported as handled.
        return true;
    }

    @Override
    protected void onPause() {
        Logger.info("onPause");
        if (cameraPermissionGranted) {
            stopCamera();
        }
        if (locationPermissionGranted) {
            stopLocationUpdates();
        }
        arView.pause();
        if (orientationTracker != null) {
            orientationTracker.stop();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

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
        Logger.info("onRequestPermissionsResult");

        // Request codes: 202 is camera alone, 201 is location alone, and 203 is both, as requested
        // together in onStart.
        if (requestCode == 202) {     // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("Camera Permission Granted");
                startCamera();
            } else {
                Logger.debug("Camera Permission Denied");
                // If the rationale is still allowed, the in-app explanation is shown. Otherwise
                // the user has chosen not to be asked again, and only the settings route remains.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Logger.debug("Show Permission Rationale");
                    showCameraRationale();
                } else {
                    Logger.debug("Show Permission Rationale with settings button");
                    showCameraSettingsRationale();
                }
            }
        } else if (requestCode == 201) {     // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("Location Permission Granted");
                startLocationUpdates();
            } else {
                Logger.debug("Location Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Logger.debug("Show Permission Rationale");
                    showLocationRationale();
                } else {
                    Logger.debug("showPermissionDeniedSnackbar");
                    showLocationSettingsRationale();
                }
            }
        } else if (requestCode == 203) {     // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("Location Permission Granted");
                startLocationUpdates();
            } else {
                Logger.debug("Location Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Logger.debug("Show Permission Rationale");
                    showLocationRationale();
                } else {
                    Logger.debug("showPermissionDeniedSnackbar");
                    showLocationSettingsRationale();
                }
            }
            // The second slot is the camera result of the combined request.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Logger.debug("Camera Permission Granted");
                startCamera();
            } else {
                Logger.debug("Camera Permission Denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Logger.debug("Show Permission Rationale");
                    showCameraRationale();
                } else {
                    Logger.debug("Show Permission Rationale with settings button");
                    showCameraSettingsRationale();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume");
        // The granted flags are read only in onCreate. A permission held at creation is rechecked
        // and its feature restarted on every resume. A permission missing at creation is handled
        // in onStart instead.
        if (cameraPermissionGranted) {
            checkCameraPermission();
        }
        if (locationPermissionGranted) {
            checkLocationPermission();
        }
        arView.resume(this);
        if (orientationTracker != null) {
            orientationTracker.start();
        }
        if (adView != null) {
            adView.resume();
        }
        // Resetting the spinner to the AR entry lets the list or map be chosen again after coming
        // back.
        arSpinner.setSelection(0);

        SharedPreferences.Editor edit = preferences.edit();
        // Records the AR view as the last screen used.
        edit.putString("prefsLastView", "prefsLastViewAR");
        edit.apply();
    }

    void onShowMorePlacesClick() {
        Logger.info("onShowMorePlacesClick");
        // This relies on onPagingChanged having stored a Boolean tag on the button.
        if ((boolean) showMoreButton.getTag()) {
            arView.showNextPage();
        }
    }

    void onShowPreviousPlacesClick() {
        Logger.info("onShowPreviousPlacesClick");
        if ((boolean) showPreviousButton.getTag()) {
            arView.showPreviousPage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("onStart");

        // The combined request uses code 203. onRequestPermissionsResult reads location from index
        // 0 and camera from index 1, matching this array order.
        if (!cameraPermissionGranted && !locationPermissionGranted && isDeepLink) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                    203);
            Logger.debug("Both Permission requested");
        } else if (!cameraPermissionGranted){
            checkCameraPermission();
        } else if (!locationPermissionGranted){
            checkLocationPermission();
        }
    }

    @Override
    protected void onStop() {
        Logger.info("onStop");

        // These stops mirror onPause. onPause stops what was granted at creation, and this method
        // stops what was not.
        if (!cameraPermissionGranted){
            stopCamera();
        }

        if (!locationPermissionGranted) {
            stopLocationUpdates();
        }

        // Pending place requests tagged with this activity's class name are cancelled, so their
        // callbacks don't arrive after the activity stops.
        placesRequestManager.cancelRequests(logTag);
        super.onStop();
    }

    private void checkCameraPermission() {
        Logger.debug("Check camera permission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Logger.debug("Camera permisison not granted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Logger.debug("Show Camera permission Rationale");
                showCameraRationale();
            } else {
                requestCameraPermission();
                Logger.debug("Camera permission requested");
            }
        } else {
            Logger.debug("Camera permission already granted");
            startCamera();
        }
    }

    private void checkLocationPermission() {
        Logger.debug("Check location permission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.debug("Location permisison not granted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Logger.debug("Show Location permission Rationale");
                showLocationRationale();
            } else {
                requestLocationPermission();
                Logger.debug("Location permission requested");
            }
        } else {
            Logger.debug("Location permission already granted");
            startLocationUpdates();
        }
    }

    private void handleLocationUpdate(Location location) {
        if (location != null) {
            LocationProvider2.setLocation(location);
        }

        Logger.info("onLocationUpdated");

        if (isFirstLocationUpdate) {
            Logger.debug("isFirstLocationUpdate");
            isFirstLocationUpdate = false;

            // Only the first callback can start a deep-link load, and it needs a non-null location
            // at that time. A deep link skips the orientation tracker and the cached billboards in
            // onCreate, so both start here once a position is known.
            if (location != null && isDeepLink) {
                orientationTracker = new OrientationTracker(this);
                orientationTracker.setListener(this);
                orientationTracker.start();

                requestParams.put("location", location.getLatitude() + "," + location.getLongitude());
                loadPlaces();
                // This timestamp is the base for the response, error and retry timings.
                requestStartTime = System.currentTimeMillis();
            }
        } else {
            // Later fixes rebuild all billboards from index 0 so that distances and bearings
            // follow the new position.
            if (PlacesCache.getResponse() != null) {
                createBillboards(0);
            }
        }
    }

    private void createBillboards(int startNum) {
        Logger.debug("createAndAddBillboardsToView: %d", startNum);

        // A startNum of 0 rebuilds everything, for the first page and for each location update. A
        // startNum of 20 appends only the results from index 20 onward, which come from the second
        // page.
        if (startNum == 0) {
            arView.clearBillboards();
            radarView.clearBillboards();
        }

        GPlacesResponse gPlacesResponse = PlacesCache.getResponse();
        if (gPlacesResponse == null) {
            Logger.debug("gPlacesResponse null");

            // When the in-memory cache is empty, the last response saved as JSON is restored and
            // put back into PlacesCache, so later reads such as updateDistanceCount see the same
            // data.
            SharedPreferences savedResponse = getSharedPreferences("gplaces_response_file", MODE_PRIVATE);
            String response = savedResponse.getString("gplaces_response_key", null);
            Gson gson = new Gson();
            gPlacesResponse = gson.fromJson(response, GPlacesResponse.class);

            PlacesCache.setResponse(gPlacesResponse);
        }

        List<Result> results = gPlacesResponse.getResults();

        // A device location must already be set in LocationProvider2 before billboards are built,
        // because every distance and bearing below is measured from it.
        Location deviceLocation = LocationProvider2.getLocation();

        double deviceLatitude = deviceLocation.getLatitude();
        double deviceLongitude = deviceLocation.getLongitude();

        float[] results1 = new float[3];
        Location tempLocation = new Location("temp");

        for (int i = startNum; i < results.size(); i++) {

            Result result = results.get(i);

            Double placeLatitude = result.getGeometry().getLocation().getLat();
            Double placeLongitude = result.getGeometry().getLocation().getLng();

            Location.distanceBetween(deviceLatitude, deviceLongitude, placeLatitude, placeLongitude, results1);
            // Location.distanceBetween writes meters into the first slot of the array. Rounding
            // gives the integer distance used for the seek bar filter and for the formatted label.
            int distanceFromDevice = Math.round(results1[0]);
            tempLocation.setLatitude(placeLatitude);
            tempLocation.setLongitude(placeLongitude);
            float bearing = deviceLocation.bearingTo(tempLocation);
            String formattedDistance = formatDistance(distanceFromDevice);
            // The billboard bitmap is null if drawBillboard threw while drawing.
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
        radarView.refreshBillboards();
        updateSeekBarMax(results);
    }

    private String formatDistance(int distance) {
        String formattedDistance;
        if (distanceUnit.contentEquals("mi")) {
            formattedDistance = DistanceUtils.formatImperial(distance,
                    getString(StringRes.mi),
                    getString(StringRes.yd));
        } else {
            formattedDistance = DistanceUtils.formatMetric(distance,
                    getString(StringRes.km),
                    getString(StringRes.m));
        }
        return formattedDistance;
    }

    private void showRetryMessage(String message) {
        retryLayout.setVisibility(View.VISIBLE);
        retryText.setText(message);
    }

    @Override
    public void onZeroPlacesForSearchCriteria() {
        Logger.info("onZeroPlacesForSearchCriteria");
        showToast(getString(StringRes.noResults));
        sendEvent("Zero results", placeType, "AR");
    }

    @Override
    public void onMorePlacesLoadError(Exception e) {
        Logger.debugException(e, "onMorePlacesLoadError");
        Toast.makeText(this, getResources().getString(StringRes.networkTimedOut), Toast.LENGTH_SHORT).show();
        sendEvent("network error", "AR", "");
    }

    @Override
    public void onMorePlacesLoaded() {
        Logger.info("onMorePlacesLoaded");
        onPlacesObjectUpdated();
    }

    @Override
    public void showProgressBar() {
        Logger.info("showProgressBar");
        progressCircleLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void logOtherError(String error) {
        Logger.error("logOtherError: %s", error);
        sendEvent("Load more places error", "AR", error);
    }

    @Override
    public void onPlacesLoaded() {
        Logger.info("onPlacesLoaded");
        createBillboards(0);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int visibleBillboards = 0;
                int upperLimit = Math.min(arView.getBillboards().size(), 40);
                for (int i = 0; i < upperLimit; i++) {
                    Billboard billboard = arView.getBillboards().get(i);
                    // This indexes the radar list with the AR list's index. That works because
                    // createBillboards adds the same Billboard object to both views in the same
                    // order. The count cap of 40 matches updateSeekBarMax and updateDistanceCount.
                    Billboard radarBillboard = radarView.getBillboards().get(i);
                    // Distances are whole meters, and the seek bar runs from 0 to maxDistance in
                    // meters. Example: with progress 500, a place at 620 m is filtered out and one
                    // at 480 m counts as visible.
                    if (billboard.getDistance() > progress) {
                        billboard.setFilteredOut(true);
                        radarBillboard.setFilteredOut(true);

                    } else {
                        billboard.setFilteredOut(false);
                        radarBillboard.setFilteredOut(false);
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

    private void updateSeekBarMax(List<Result> results) {
        // Only the first 40 results are considered. maxDistance is never reduced here, so the seek
        // bar range stays at the farthest distance seen during this activity's life.
        int totalBillboards = Math.min(results.size(), 40);
        for (int i = 0; i < totalBillboards; i++) {
            Result result = results.get(i);
            Location deviceLocation = LocationProvider2.getLocation();
            int distance = DistanceUtils.distanceBetween(deviceLocation, result.getGeometry().getLocation());
            if (distance > maxDistance) {
                maxDistance = distance;
            }
        }
        if (distanceSeekBar != null) {
            distanceSeekBar.setMax(maxDistance);
            distanceSeekBar.setProgress(maxDistance);
        }
        // The scale labels are recomputed because their thirds depend on the new maxDistance.
        refreshScale();
    }

    private void handleDeepLink(Uri deepLinkData) {
        Logger.info("Path: %s", deepLinkData.getPath());
        List<String> listOfKeys = deepLinkData.getPathSegments();
        // Only paths of the form /search/<term> are accepted. A known place type is sent as
        // "type", and anything else is sent as a "keyword" search.
        if (listOfKeys.size() == 2 && listOfKeys.get(0).contentEquals("search")) {
            String searchTerm = listOfKeys.get(1);
            String keyName;
            if(PlaceLabelResolver.isKnownType(searchTerm)){
                placeType = searchTerm;
                keyName = "type";
            } else {
                placeType = "search";
                LocationProvider2.searchKeyword = searchTerm;
                keyName = "keyword";
            }

            resolvePlaceIcon();
            // If resolvePlaceIcon did not set a title for the term, a label is looked up from the
            // term itself.
            if(placeTitle == null){
                placeTitle = PlaceLabelResolver.getLabel(this, searchTerm);
            }
            requestParams.put(keyName, searchTerm);
        } else {
            Logger.error("MalformedUrl");
            showToast("Malformed Url");
            // A malformed link falls back to a keyword search so that the screen still has
            // something to load.
            placeType = "search";
            LocationProvider2.searchKeyword = "Pizza";
            resolvePlaceIcon();
            requestParams.put("keyword", "pizza");
        }
    }

    private Bitmap getPlaceIcon(List<String> types) {
        // The types are joined as "a, b, c", so a key's position in this string ranks the result's
        // types in order.
        String typeString = TextUtils.join(", ", types);
        // A fixed category icon wins. Otherwise a bitmap is decoded per result from its types, and
        // it may be null.
        return categoryBitmap == null ? getCategoryBitmap(typeString) : categoryBitmap;
    }

    @Override
    public void onHelpDialogAction(String behavior) {
        sendEvent("AR Help", "AR", behavior);
        onHelpDone();
    }

    private void onHelpDone() {
    }

    @Override
    public void hideProgressBar() {
        Logger.info("hideProgressBar");
        progressCircleLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger.debugException(e, "onErrorResponse");
        showRetryMessage(getString(StringRes.networkTimedOut));
        sendEvent("network error", "AR", "");
        long networkResponseTime = System.currentTimeMillis() - requestStartTime;
        sendTiming("AR", "Api Error", "", networkResponseTime);
        Logger.debug("Api Error Time: %d", networkResponseTime);
    }

    @Override
    public void logResponseTime() {
        Logger.info("logResponseTime");
        long networkResponseTime = System.currentTimeMillis() - requestStartTime;
        sendTiming("AR", "Api Response", "", networkResponseTime);
        Logger.debug("Api Response Time: %d", networkResponseTime);
    }

    @Override
    public void onOtherError(String message, String category, String action, String label) {
        Logger.error("onOtherError: %s", message);
        showRetryMessage(message);
        sendEvent(category, action, label);
    }

    @Override
    public void onBillboardClick(Billboard billboard) {
        Result result = (Result) billboard.getPlace();
        sendEvent("ar click", "billboard - " + placeType, result.getName());

        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("view", "ar");
        dimens.put("category", placeType);
        dimens.put("place_name", result.getName());

        sendTrackingData("places_click", dimens);

        // Sent once per first launch, measured from activity start to the first billboard tap.
        // Resetting to 0 stops later taps from sending it again.
        if (firstClickTime > 0) {
            long firstBillboardClickTime = System.currentTimeMillis() - firstClickTime;
            Logger.debug("firstBillboardClickTime: %d", firstBillboardClickTime);
            sendTiming("AR", "First Billboard Click", "", firstBillboardClickTime);
            firstClickTime = 0;
        }

        if (InstantApps.isInstantApp(this)) {
            InstantApps.showInstallPrompt(this, 301, "instantapp");
        } else {
            Logger.debug("onBillboardClick: %s", result.getName());

            try {
                // The target class is looked up by name at runtime, so if it is absent, only a
                // stack trace is printed.
                Intent intent = new Intent(this, Class.forName("com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsActivity"));
                Bundle bundle = new Bundle();
                bundle.putString("place_name", result.getName());
                bundle.putString("reference", result.getPlaceId());
                // The distance passed on is the rounded meters computed when the billboard was
                // built.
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
    public void onPagingChanged(boolean hasNextPage, boolean hasPreviousPage) {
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
            // The tag is the Boolean that the click handlers unbox to decide whether paging is
            // allowed.
            showMoreButton.setTag(hasNextPage);
            if (hasPreviousPage) {
                showPreviousButton.setImageBitmap(activeArrowBitmap);
                // The same arrow bitmap is rotated to point backwards.
                showPreviousButton.setRotation(180);
            } else {
                showPreviousButton.setImageBitmap(inactiveArrowBitmap);
                showPreviousButton.setRotation(180);
            }
            showPreviousButton.setTag(hasPreviousPage);
        }
    }

    @Override
    public void onAzimuthChanged(double azimuth) {
        // Normalize to the range 0 to 360
        float normalizedAzimuth = (float) (azimuth + 360) % 360;
        radarView.setAzimuth(normalizedAzimuth);
        arView.setAzimuth(normalizedAzimuth);

        int visibleBillboardCount = countVisibleBillboards();

        // The radar hint appears only while no billboard is on screen.
        if (visibleBillboardCount == 0) {
            showRadarIfBillboards();
        } else {
            hideRadarHelp();
        }
    }

    @Override
    public void onPitchChanged(double pitch) {

        // The flag is updated only after the show or hide call on purpose. showUpPointer returns
        // early once billboardsHidden is true, so only the first call above 30 does the work.
        // hideUpPointer needs the flag still true so that it unhides the billboards.
        if (pitch > 30) {
            showUpPointer();
            billboardsHidden = true;
        } else {
            hideUpPointer();
            billboardsHidden = false;
        }
    }

    // Returns the index of the key that occurs earliest in the type string; the last one wins on ties.
    private int indexOfFirstMatch(String type, String[] keys) {
        // Each key's position is its first occurrence in the type string, and a key can match
        // inside a longer type name. A key that is not found counts as position 1000, so a match
        // at index 1000 or later ranks no earlier than a miss. If no key is found, every position
        // is 1000 and the last index is returned. The method returns -1 only for an empty key
        // array. Example: type "bar, restaurant" with keys {restaurant, bar, cafe} gives positions
        // {5, 0, 1000} and returns 1.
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
            // Using "not greater than" rather than "less than" is what makes a later key win a
            // tie. With all keys missing, this picks the last entry, which is the bb_search
            // fallback for CATEGORY_ALL.
            if (!(positions[index] > pos)) {
                pos = positions[index];
                res = index;
            }
        }

        return res;
    }

    private Bitmap drawBillboard(String place,
                                 String distance,
                                 @Nullable Double rating,
                                 Bitmap categoryBitmap) {

        try {

            boolean placeNameIsRtl = RtlText.isRtlText(place);
            String processedPlaceName;

            if (placeNameIsRtl) {
                processedPlaceName = RtlText.formatRtl(place);
            } else {
                processedPlaceName = place;
            }

            // placeholderBitmap is used when neither a fixed category icon nor a per-result icon
            // was found.
            Bitmap icon = categoryBitmap != null ? categoryBitmap : placeholderBitmap;

            // The template is copied as a mutable ARGB_8888 bitmap for each billboard, because a
            // Canvas can only draw into a mutable bitmap.
            final Bitmap bm = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(bm);

            // textPaint is shared across calls, so size, typeface and alignment are all reset here
            // before drawing the name.
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(billboardNameFontSize);
            textPaint.setTypeface(mediumTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);

            Rect billboardNameBounds = new Rect();
            // get bounds for billboard name
            textPaint.getTextBounds(processedPlaceName, 0, processedPlaceName.length(), billboardNameBounds);
            int iconWidth = icon.getWidth();
            // Layout is relative to the template size. Example: width 400 and icon width 60 give
            // margin 32, nameX 92, and maxTextWidth 400 − 60 − 60 = 280.
            float margin = 0.08F * bm.getWidth();
            float nameX = margin + iconWidth;
            // Subtracting the bounds top, which is negative above the baseline, puts the text's
            // top edge at 26% of the height.
            float nameY = (0.26F * bm.getHeight()) - billboardNameBounds.top;

            float iconX = bm.getWidth() * 0.05F;
            float iconY = bm.getHeight() * 0.2F;

            int maxTextWidth = (int) (bm.getWidth() - (bm.getWidth() * 0.15F) - iconWidth);

            float firstLineY = nameY;

            // A name that does not fit on one line starts higher up to leave room for a second line.
            if (billboardNameBounds.right > maxTextWidth) {
                if (RtlText.isRtlText(processedPlaceName)) {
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
            for (int i = 0; i < billboardNameArray.length; i++) {
                String str = billboardNameArray[i];

                textPaint.getTextBounds(str, 0, str.length(), tempBounds);

                // lastRight accumulates word widths plus one space between words, and it is
                // compared with maxTextWidth to decide where the first line ends.
                lastRight += tempBounds.right;
                if (i + 1 < billboardNameArray.length) {
                    lastRight += textPaint.measureText(" ");
                }
                // Words that fit are drawn one after another on the first line, each at the
                // running offset of the words before it.
                if (lastRight <= maxTextWidth) {
                    canvas.drawText(str + " ", clipWidth + nameX, firstLineY, textPaint);
                    clipWidth = lastRight;
                } else if (i > 0) {
                    float y;
                    // The second line starts with the word that overflowed. It is located through
                    // the first occurrence of the previous word and the space after it.
                    int phraseStart = processedPlaceName.trim().indexOf(billboardNameArray[i - 1]);
                    int phraseEnd = processedPlaceName.trim().indexOf(" ", phraseStart + 1);
                    String remainingText = processedPlaceName.trim().substring(phraseEnd + 1);
                    // For right-to-left names, the second line is drawn 16 dp above the first line
                    // instead of below it, and it is reformatted on its own.
                    if (RtlText.isRtlText(processedPlaceName)) {
                        y = firstLineY - (16 * density);
                        remainingText = RtlText.formatRtl(remainingText);
                    } else {
                        y = firstLineY + (16 * density);
                    }
                    int numOfChars = textPaint.breakText(remainingText, true, maxTextWidth, null);
                    if (numOfChars < remainingText.length()) {
                        // When the rest still overflows, it is broken again 20 px shorter so that
                        // the appended "..." fits within the line width.
                        numOfChars = textPaint.breakText(remainingText, true, maxTextWidth - 20, null);
                        remainingText = remainingText.substring(0, numOfChars) + "...";
                        canvas.drawText(remainingText, nameX, y, textPaint);
                    } else {
                        canvas.drawText(remainingText.substring(0, numOfChars), nameX, y, textPaint);
                    }
                    break;
                } else {
                    // If even the first word does not fit, the whole name goes on a single line at
                    // 42% of the height and is cut with "..." when it overflows.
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

            float y = 0.9F * bm.getHeight();
            float x = 0.95F * bm.getWidth();
            textPaint.setTextSize(billboardRatingFontSize);
            textPaint.setTypeface(regularTypeface);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(distance, x, y, textPaint);

            if (rating != null) {
                y = 0.9F * bm.getHeight();
                // Integer division. Example: a width of 410 gives x = 20, so the rating starts
                // about 5% in from the left.
                x = bm.getWidth() / 20;
                textPaint.setTextAlign(Paint.Align.LEFT);
                // numberFormat always shows exactly one decimal in the default locale. Example: 4
                // becomes "4.0".
                String formattedRating = numberFormat.format(rating);
                canvas.drawText(formattedRating, x, y, textPaint);

                Rect textBounds = new Rect();
                textPaint.getTextBounds(formattedRating, 0, formattedRating.length(), textBounds);
                x += textBounds.width() + billboardRatingStarPadding;
                // The star is raised by the text height so that its top lines up with the top of
                // the rating digits.
                y -= textBounds.height();
                canvas.drawBitmap(ratingStarBitmap, x, y, null);

            }
            return bm;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private Bitmap getCategoryBitmap(String place) {

        if (place == null) {
            return null;
        } else {
            String placeLowerCase = place.toLowerCase();
            // Each branch lists sub-types with drawables at the same index, so both arrays must
            // stay the same length and order.
            if (placeType.contentEquals(LocationProvider2.CATEGORY_EAT_AND_DRINK)) {
                String[] subCategory = {LocationProvider2.TYPE_RESTAURANT, LocationProvider2.TYPE_BAR, LocationProvider2.TYPE_CAFE};
                int[] subCategoryDrawable = {DrawableRes.bb_restaurant, DrawableRes.bb_bar, DrawableRes.bb_cafe};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_MONEY)) {
                String[] subCategory = {LocationProvider2.TYPE_BANK, LocationProvider2.TYPE_ATM};
                int[] subCategoryDrawable = {DrawableRes.bb_bank, DrawableRes.bb_atm};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_ENJOY)) {
                String[] subCategory = {LocationProvider2.TYPE_MOVIE_THEATER, LocationProvider2.TYPE_MUSEUM,
                        LocationProvider2.TYPE_ART_GALLERY, LocationProvider2.TYPE_PARK};
                int[] subCategoryDrawable = {DrawableRes.bb_movie, DrawableRes.bb_museum, DrawableRes.bb_art, DrawableRes.bb_park};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_MOVE)) {
                String[] subCategory = {LocationProvider2.TYPE_SUBWAY_STATION, LocationProvider2.TYPE_BUS_STATION,
                        LocationProvider2.TYPE_TAXI_STAND, LocationProvider2.TYPE_TRAIN_STATION, LocationProvider2.TYPE_AIRPORT};
                int[] subCategoryDrawable = {DrawableRes.bb_subway, DrawableRes.bb_bus, DrawableRes.bb_taxi,
                        DrawableRes.bb_train, DrawableRes.bb_airport};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_HEALTH)) {
                String[] subCategory = {LocationProvider2.TYPE_DOCTOR, LocationProvider2.TYPE_DENTIST,
                        LocationProvider2.TYPE_HOSPITAL, LocationProvider2.TYPE_PHARMACY, LocationProvider2.TYPE_GYM,
                        LocationProvider2.TYPE_SPA};
                int[] subCategoryDrawable = {DrawableRes.bb_doctor, DrawableRes.bb_dentist, DrawableRes.bb_hospital,
                        DrawableRes.bb_pharmacy, DrawableRes.bb_gym, DrawableRes.bb_spa};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_SHOP)) {
                String[] subCategory = {LocationProvider2.TYPE_SHOPPING_MALL, LocationProvider2.TYPE_CONVENIENCE_STORE,
                        LocationProvider2.TYPE_CLOTHING_STORE, LocationProvider2.TYPE_BOOK_STORE,
                        LocationProvider2.TYPE_SHOE_STORE};
                int[] subCategoryDrawable = {DrawableRes.bb_mall, DrawableRes.bb_grocery, DrawableRes.bb_clothing,
                        DrawableRes.bb_book, DrawableRes.bb_shoe};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_PRAY)) {
                String[] subCategory = {LocationProvider2.TYPE_CHURCH, LocationProvider2.TYPE_MOSQUE,
                        LocationProvider2.TYPE_SYNAGOGUE, LocationProvider2.TYPE_HINDU_TEMPLE,
                        LocationProvider2.TYPE_PLACE_OF_WORSHIP};
                int[] subCategoryDrawable = {DrawableRes.bb_church, DrawableRes.bb_mosque, DrawableRes.bb_synagogue,
                        DrawableRes.bb_temple, DrawableRes.bb_placeofworship};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            } else if (placeType.contentEquals(LocationProvider2.CATEGORY_ALL)) {
                // CATEGORY_ALL is listed last with bb_search, so that entry becomes the icon when
                // none of the types match.
                String[] subCategory = {LocationProvider2.TYPE_RESTAURANT, LocationProvider2.TYPE_BAR, LocationProvider2.TYPE_CAFE,
                        LocationProvider2.TYPE_BANK, LocationProvider2.TYPE_ATM, LocationProvider2.TYPE_MOVIE_THEATER,
                        LocationProvider2.TYPE_MUSEUM, LocationProvider2.TYPE_ART_GALLERY, LocationProvider2.TYPE_PARK,
                        LocationProvider2.TYPE_GAS_STATION, LocationProvider2.TYPE_SUBWAY_STATION, LocationProvider2.TYPE_BUS_STATION,
                        LocationProvider2.TYPE_TAXI_STAND, LocationProvider2.TYPE_TRAIN_STATION, LocationProvider2.TYPE_AIRPORT,
                        LocationProvider2.TYPE_DOCTOR, LocationProvider2.TYPE_DENTIST, LocationProvider2.TYPE_HOSPITAL,
                        LocationProvider2.TYPE_PHARMACY, LocationProvider2.TYPE_GYM, LocationProvider2.TYPE_SPA,
                        LocationProvider2.TYPE_LODGING, LocationProvider2.TYPE_SHOPPING_MALL, LocationProvider2.TYPE_CONVENIENCE_STORE,
                        LocationProvider2.TYPE_CLOTHING_STORE, LocationProvider2.TYPE_BOOK_STORE, LocationProvider2.TYPE_SHOE_STORE,
                        LocationProvider2.TYPE_CHURCH, LocationProvider2.TYPE_MOSQUE, LocationProvider2.TYPE_SYNAGOGUE,
                        LocationProvider2.TYPE_HINDU_TEMPLE, LocationProvider2.TYPE_PLACE_OF_WORSHIP, LocationProvider2.CATEGORY_ALL};
                int[] subCategoryDrawable = {DrawableRes.bb_restaurant, DrawableRes.bb_bar, DrawableRes.bb_cafe,
                        DrawableRes.bb_bank, DrawableRes.bb_atm, DrawableRes.bb_movie,
                        DrawableRes.bb_museum, DrawableRes.bb_art, DrawableRes.bb_park,
                        DrawableRes.bb_gas, DrawableRes.bb_subway, DrawableRes.bb_bus,
                        DrawableRes.bb_taxi, DrawableRes.bb_train, DrawableRes.bb_airport,
                        DrawableRes.bb_doctor, DrawableRes.bb_dentist, DrawableRes.bb_hospital,
                        DrawableRes.bb_pharmacy, DrawableRes.bb_gym, DrawableRes.bb_spa,
                        DrawableRes.bb_lodging, DrawableRes.bb_mall, DrawableRes.bb_grocery,
                        DrawableRes.bb_clothing, DrawableRes.bb_book, DrawableRes.bb_shoe,
                        DrawableRes.bb_church, DrawableRes.bb_mosque, DrawableRes.bb_synagogue,
                        DrawableRes.bb_temple, DrawableRes.bb_placeofworship, DrawableRes.bb_search};
                int resIndex = indexOfFirstMatch(placeLowerCase, subCategory);
                if (resIndex != -1) {
                    return BitmapFactory.decodeResource(getResources(),
                            subCategoryDrawable[resIndex]);
                }
            }
        }
        return null;
    }

    private void openAppSettings(Context context){
        Intent settingsIntent = new Intent();
        // Opens this app's details page in system settings, where a permission blocked from
        // further prompts can still be granted.
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        settingsIntent.setData(uri);
        context.startActivity(settingsIntent);
    }

}
