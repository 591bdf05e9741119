/*
 * Runs an augmented-reality screen in which compass heading and pitch from a CompassTracker turn
 * the AR view and the radar and toggle a "hold the device up" pointer. Location fixes reload
 * places through a PlacesListener, and a distance seek bar hides billboards that are farther away
 * than its value. Subclasses must call setupArViews, setupCameraPreview and setPlacesListener
 * before onResume, because onResume, the sensor callbacks and the location callback read those
 * fields directly. The camera opens in onResume and is released in onPause. The scale labels under
 * the seek bar are created lazily and placed only after layout, through a posted runnable.
 */
package com.evmebex.pridezo.ui.base;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvmeBex.WAMLibrary.ui.view.CameraPreview;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.pridezo.base.location.LocationFetcher;

import unnamed.AddressFormatter;
import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.CompassTracker;
import unnamed.HelpDialog;
import unnamed.LastLocationProvider;
import unnamed.SensorCalibrationDialog;

public abstract class AppBaseARViewActivity extends BaseResultsViewActivity implements LocationFetcher.LocationListener,
        HelpDialog.HelpListener, ARView.BillboardListener, CompassTracker.Listener {

    /** The AR view and the radar the subclass hands in through setupArViews. */
    protected ARView arView;
    /**
     * The radar view. The seek bar listener reads its billboard at the same index as arView's, so
     * the two billboard lists are walked in step.
     */
    protected RadarView secondaryArView;
    private FrameLayout cameraContainer;
    /**
     * Non-null only between a successful startCameraPreview and releaseCamera; startCameraPreview
     * checks it so it never opens a second camera.
     */
    private Camera camera;
    private CameraPreview cameraPreview;
    private CompassTracker compassTracker;
    /**
     * Set on the first permission request, so onResume asks at most once for each activity
     * instance.
     */
    private boolean cameraPermissionRequested;

    /**
     * Reacts only to user drags (b is true); the programmatic setProgress in setSeekBarMax passes
     * false and is ignored. Each billboard farther than progress i is hidden in both views and
     * every other one is shown. With progress 500 and distances 200, 700 and 450, two stay shown
     * and the counter reads 2.
     */
    protected SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (b) {
                int visibleBillboards = 0;

                // Capped at 40 billboards, the same cap updateSeekBarText applies to the counter.
                for (int j = 0; j < Math.min(arView.getBillboards().size(), 40); j++) {
                    Billboard billboard = arView.getBillboards().get(j);
                    Billboard billboard2 = secondaryArView.getBillboards().get(j);

                    if (billboard.getDistance() > i) {
                        billboard.setHidden(true);
                        billboard2.setHidden(true);
                    } else {
                        billboard.setHidden(false);
                        billboard2.setHidden(false);
                        visibleBillboards++;
                    }
                }

                mTextViewSeekBar.setText(String.valueOf(visibleBillboards));
            }
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * The four tick labels under the seek bar. A null scaleLabelLeft means they are not built yet,
     * which is what updateScaleDistances checks.
     */
    TextView scaleLabelLeft;
    TextView scaleLabelCenterLeft;
    TextView scaleLabelCenterRight;
    TextView scaleLabelRight;
    @BindView(R.id.ar_radar_contextual_help_relative_layout) RelativeLayout mRadarContextualHelpLayout;
    @BindView(R.id.seek_distance) RelativeLayout mRelativeLayoutSeekBar;
    @BindView(R.id.ar_seekbar_scale_distances_relative_layout) RelativeLayout mSeekBarScaleDistancesFrameRelativeLayout;
    @BindView(R.id.seekbar_scale_frame_linear_layout) LinearLayout mSeekBarScaleLinearLayout;
    @BindView(R.id.linearlayout_showmorepreviousplaces_ar) LinearLayout mLinearLayoutShowMorePreviousPlaces;
    @BindView(R.id.imageview_showmoreplaces_ar) ImageView mImageViewShowMorePlaces;
    @BindView(R.id.imageview_showpreviousplaces_ar) ImageView mImageViewShowPreviousPlaces;
    @BindView(R.id.distance_text) TextView mTextViewSeekBar;
    @BindView(R.id.seekBar) protected SeekBar mSeekBar;
    @BindView(R.id.arUpPointerLayout) LinearLayout upPointerLayout;
    @BindView(R.id.arUpPointer) ImageView upPointer;
    @BindView(R.id.arPointUpText) TextView upPointerTextView;
    /**
     * Decoded once in onCreate and swapped into the page arrows by onPageStateChanged.
     */
    private Bitmap activeArrowBitmap;
    private Bitmap inactiveArrowBitmap;
    /**
     * The distance at the right end of the scale; layoutScaleLabels labels its thirds in between.
     */
    private int seekBarMax = 0;

    private LayoutInflater layoutInflater;
    private SensorCalibrationDialog sensorCalibrationDialog;
    /**
     * True while the calibration dialog is showing, so onAccuracyChanged shows it once and
     * dismisses it once.
     */
    private boolean sensorCalibrationShown = false;
    /**
     * The first fix is only recorded; onLocationFound reloads places starting with the second fix.
     */
    private boolean isFirstLocationUpdate = true;
    /**
     * Assigned by onPitchChanged after showUpPointer or hideUpPointer runs, so those methods see
     * the state from the previous pitch sample.
     */
    private boolean isDeviceHeldUp;
    /**
     * Starts in onCreate; zero means the hold-up duration has already been reported.
     */
    private long holdUpStartTime;
    private HelpDialog helpDialog;
    private PlacesListener placesListener;
    private String distanceUnit;

    private void ensureSensorDialog() {
        if (sensorCalibrationDialog == null) {
            sensorCalibrationDialog = new SensorCalibrationDialog();
        }
    }

    /**
     * Inflates the same label layout four times. attachToRoot is false, so each label is added
     * exactly once by addView. Positions are set later by postLayoutScaleLabels, because the frame
     * width is not known yet.
     */
    private void createScaleLabels() {
        LayoutInflater layoutInflater = this.layoutInflater;
        RelativeLayout distanceFrameRelativeLayout = this.mSeekBarScaleDistancesFrameRelativeLayout;
        View scaleLabel = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                distanceFrameRelativeLayout,
                false);
        scaleLabelLeft = scaleLabel.findViewById(R.id.ar_seekbar_scale_distance_textview);
        this.scaleLabelLeft.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleLabel);
        layoutInflater = this.layoutInflater;
        distanceFrameRelativeLayout = this.mSeekBarScaleDistancesFrameRelativeLayout;
        scaleLabel = layoutInflater.inflate(R.layout
                .ar_seekbar_scale_distance_textview, distanceFrameRelativeLayout, false);
        scaleLabelCenterLeft = scaleLabel.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelCenterLeft.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleLabel);
        layoutInflater = this.layoutInflater;
        distanceFrameRelativeLayout = this.mSeekBarScaleDistancesFrameRelativeLayout;
        scaleLabel = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                distanceFrameRelativeLayout,
                false);
        scaleLabelCenterRight = scaleLabel.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelCenterRight.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleLabel);
        layoutInflater = this.layoutInflater;
        distanceFrameRelativeLayout = this.mSeekBarScaleDistancesFrameRelativeLayout;
        scaleLabel = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview,
                distanceFrameRelativeLayout,
                false);
        scaleLabelRight = scaleLabel.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelRight.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleLabel);
        postLayoutScaleLabels();
    }

    /**
     * Builds the labels on the first call and only repositions them afterwards; either way the
     * place counter is refreshed.
     */
    private void updateScaleDistances() {
        if (scaleLabelLeft == null) {
            createScaleLabels();
        } else {
            postLayoutScaleLabels();
        }

        updateSeekBarText();
    }

    /**
     * After a configuration change, waits for the next layout of the scale frame, drops the old
     * labels and rebuilds them for the new width. The listener then removes itself, so it runs
     * once for each registration.
     */
    private void registerScaleLayoutListener() {
        mSeekBarScaleLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mSeekBarScaleDistancesFrameRelativeLayout.removeAllViews();

                        scaleLabelLeft = null;
                        scaleLabelCenterLeft = null;
                        scaleLabelCenterRight = null;
                        scaleLabelRight = null;
                        updateScaleDistances();
                        mSeekBarScaleLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Dismisses and re-shows a visible, resumed help dialog so it is laid out again for the new
     * configuration.
     */
    private void refreshHelpDialog() {
        if (helpDialog != null && helpDialog.isVisible() && helpDialog.isResumed()) {
            helpDialog.dismiss();
            helpDialog.show(getSupportFragmentManager(), "helpARDialogFragment");
        }
    }

    private void hideRadarHelp() {
        if (mRadarContextualHelpLayout.getVisibility() != View.INVISIBLE) {
            mRadarContextualHelpLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the four labels at 0, 1/3, 2/3 and the full scale width, shifted by the side margin
     * and centred on their tick by subtracting half the text width. With width 300, margin 20 and
     * a centre-left text 40 px wide: x = 20 + 100 - 20 = 100. The texts are 0, max/3, 2·max/3 and
     * max, in integer division.
     */
    private void layoutScaleLabels() {
        Rect scaleLabelsBounds = new Rect();
        this.mSeekBarScaleLinearLayout.getDrawingRect(scaleLabelsBounds);
        AppLogger.log("Width: " + scaleLabelsBounds.width());
        AppLogger.log("Width: " + this.mSeekBarScaleLinearLayout.getWidth());
        float scaleLabelsTotalWidth = (float) scaleLabelsBounds.width();
        int scaleLabelsPadding = this.getResources().getDimensionPixelSize(R.dimen
                .ar_seekbar_scale_margin_left_right);
        String leftEntryText = formatDistance(0);
        float leftEntryWidth = this.scaleLabelLeft.getPaint().measureText(leftEntryText);
        float leftEntryX = ((float) scaleLabelsPadding) - leftEntryWidth / 2.0F;
        String centerLeftEntryText = this.formatDistance(this.seekBarMax / 3);
        float centerLeftEntryWidth = this.scaleLabelCenterLeft.getPaint().measureText
                (centerLeftEntryText);
        float centerLeftEntryX = ((float) scaleLabelsPadding) + scaleLabelsTotalWidth / 3.0F -
                centerLeftEntryWidth / 2.0F;
        String centerRightEntryText = this.formatDistance(this.seekBarMax * 2 / 3);
        float centerRightEntryWidth = this.scaleLabelCenterRight.getPaint().measureText(centerRightEntryText);
        float centerRightEntryX = ((float) scaleLabelsPadding) + scaleLabelsTotalWidth * 2.0F / 3.0F -
                centerRightEntryWidth / 2.0F;
        String rightEntryText = this.formatDistance(this.seekBarMax);
        float rightEntryWidth = this.scaleLabelLeft.getPaint().measureText(rightEntryText);
        float rightEntryX = ((float) scaleLabelsPadding) + scaleLabelsTotalWidth - rightEntryWidth
                / 2.0F;
        // In right-to-left layouts every offset is mirrored across the frame width.
        if (this.mSeekBarScaleDistancesFrameRelativeLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            float frameWidth = (float) this.mSeekBarScaleDistancesFrameRelativeLayout.getWidth();
            // For example, with a frame 340 px wide, a label at x 100 and 40 px wide moves to 340
            // - 100 - 40 = 200.
            leftEntryX = frameWidth - leftEntryX - leftEntryWidth;
            centerLeftEntryX = frameWidth - centerLeftEntryX - centerLeftEntryWidth;
            centerRightEntryX = frameWidth - centerRightEntryX - centerRightEntryWidth;
            rightEntryX = frameWidth - rightEntryX - rightEntryWidth;
        }

        this.scaleLabelLeft.setX(leftEntryX);
        this.scaleLabelLeft.setText(leftEntryText);
        this.scaleLabelCenterLeft.setX(centerLeftEntryX);
        this.scaleLabelCenterLeft.setText(centerLeftEntryText);
        this.scaleLabelCenterRight.setX(centerRightEntryX);
        this.scaleLabelCenterRight.setText(centerRightEntryText);
        this.scaleLabelRight.setX(rightEntryX);
        this.scaleLabelRight.setText(rightEntryText);
    }

    /**
     * Reports how long passed from onCreate until the pointer was first hidden. Zeroing the start
     * time stops later hides from reporting again.
     */
    private void logHoldUpDuration() {
        if (holdUpStartTime > 0L) {
            long displayTime = System.currentTimeMillis() - holdUpStartTime;
            AppLogger.log("holdUpAnimationDisplayTime: %d", displayTime);
            trackTiming("AR", "Hold Device Up Animation", "", displayTime);
            holdUpStartTime = 0L;
        }
    }

    private void postLayoutScaleLabels() {
        // Posting defers the measurement until after the layout pass, so getDrawingRect returns
        // the real width.
        mSeekBarScaleLinearLayout.post(() -> layoutScaleLabels());
    }

    /**
     * Reuses one dialog instance. The isAdded check keeps repeated taps from showing it twice.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = HelpDialog.newInstance(false);
        }

        if (!helpDialog.isAdded()) {
            helpDialog.show(this.getSupportFragmentManager(), "helpARDialogFragment");
        }
    }

    /**
     * Shows the radar hint only when there are places to find and the device is not held up.
     */
    private void showRadarHelp() {
        if (arView.getBillboards().isEmpty()) {
            return;
        }

        if (isDeviceHeldUp) {
            return;
        }

        if (mRadarContextualHelpLayout.getVisibility() != View.VISIBLE) {
            mRadarContextualHelpLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateSeekBarText() {
        mTextViewSeekBar.setText(String.valueOf(Math.min(placesListener.getBillboardCount(), 40)));
    }

    /**
     * Returns early once isDeviceHeldUp is set, so only the first sample above the pitch threshold
     * shows the pointer. It starts the frame animation, hides the radar hint and hides the
     * billboards while the pointer is up.
     */
    private void showUpPointer() {
        if (isDeviceHeldUp) {
            return;
        }

        if (upPointer.getVisibility() == View.INVISIBLE) {
            upPointer.setVisibility(View.VISIBLE);
            upPointerTextView.setVisibility(View.VISIBLE);
            upPointerLayout.setVisibility(View.VISIBLE);
        }

        AnimationDrawable frameAnimation = (AnimationDrawable) upPointer.getDrawable();
        frameAnimation.start();

        hideRadarHelp();
        arView.setHideBillboards(true);
    }

    /**
     * Hides the pointer views and reports the hold-up duration if they were showing. Billboards
     * come back only when the previous sample had set isDeviceHeldUp.
     */
    private void hideUpPointer() {
        if (upPointerLayout.getVisibility() == View.VISIBLE) {
            upPointer.setVisibility(View.INVISIBLE);
            upPointerTextView.setVisibility(View.INVISIBLE);
            upPointerLayout.setVisibility(View.INVISIBLE);
            logHoldUpDuration();
        }

        if (!isDeviceHeldUp) {
            return;
        }

        arView.setHideBillboards(false);
    }

    @Override
    public void onRotationVectorActive() {
    }

    @Override
    public void onHeadingChanged(double heading) {
        // Maps any heading into [0, 360): -90 gives 270, and 400 gives 40.
        float normalizedHeading = (float) (heading + 360) % 360;
        secondaryArView.setHeading(normalizedHeading);
        arView.setHeading(normalizedHeading);
        // The radar hint appears only when no billboard is on screen after the heading change.
        if (countVisibleBillboards() == 0) {
            showRadarHelp();
        } else {
            hideRadarHelp();
        }
    }

    @Override
    public void onLocationFound(Location location) {
        AppLogger.trace("onLocationUpdate");

        LastLocationProvider.update(location);

        // The first fix only updates LastLocationProvider; each later fix also calls refreshPlaces
        // with loader id 0.
        if (isFirstLocationUpdate) {
            AppLogger.log("isFirstLocationUpdate");
            isFirstLocationUpdate = false;
        } else {
            placesListener.refreshPlaces(0);
        }

    }

    /**
     * Uses the unit read from preferences in onCreate.
     */
    protected String formatDistance(int metres) {
        return AddressFormatter.format(this, distanceUnit, metres);
    }

    protected void setPlacesListener(PlacesListener listener) {
        placesListener = listener;
    }

    /** The container the camera picture is shown in, behind the AR views. */
    protected void setupCameraPreview(FrameLayout container) {
        cameraContainer = container;
    }

    protected void setupArViews(ARView arView, RadarView radarView) {
        this.arView = arView;
        this.secondaryArView = radarView;
    }

    /** The billboards the AR view drew on screen, on its current page, the last time it drew. */
    protected int countVisibleBillboards() {
        int count = 0;
        for (Billboard billboard : arView.getBillboards()) {
            if (billboard.isShowing()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Opens camera 0 into the container. A device without a camera, or a camera held by another
     * app, leaves the AR views over an empty background.
     */
    private void startCameraPreview() {
        // Does nothing without a container, when a camera is already open, or on a device that
        // reports no cameras.
        if (cameraContainer == null || camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            AppLogger.error("Camera unavailable: " + e.getMessage());
            return;
        }
        cameraPreview = new CameraPreview(this, camera);
        cameraPreview.setCameraDisplayOrientation(this, camera);
        // Clearing the container first leaves exactly one preview in it.
        cameraContainer.removeAllViews();
        cameraContainer.addView(cameraPreview);
    }

    /**
     * Stops the preview, unregisters cameraPreview as a callback of its surface holder, and
     * releases the camera. Nulling the field lets the next onResume open it again.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            cameraPreview.getHolder().removeCallback(cameraPreview);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListener in onPause, and compassTracker.start with stop, so the
        // callbacks arrive only while the activity is resumed.
        arView.setListener(this);
        compassTracker.start();
        // Asked once per screen; a refusal leaves the AR views without the camera picture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCameraPreview();
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            // The permission dialog pauses the activity, so the check runs again on the following
            // onResume and opens the camera if access was granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 202);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before the sensors stop and before super.onPause.
        releaseCamera();
        compassTracker.stop();
        arView.removeListener();
        super.onPause();
    }

    /**
     * Sets the progress to the new maximum so every billboard in range stays shown, then relabels
     * the scale for the new range.
     */
    public void setSeekBarMax(int newMax) {
        seekBarMax = newMax;
        if (mSeekBar != null) {
            mSeekBar.setMax(newMax);
            mSeekBar.setProgress(newMax);

        }

        updateScaleDistances();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        AppLogger.log("onAccuracyChanged: " + sensor.getName() + " Accuracy: " + accuracy);

        // UNRELIABLE and LOW accuracy show the calibration dialog, and only HIGH dismisses it.
        // MEDIUM leaves it as it is, so the dialog does not flicker between the two.
        if (accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            ensureSensorDialog();

            if (sensorCalibrationDialog != null && !sensorCalibrationShown) {
                sensorCalibrationShown = true;
                sensorCalibrationDialog.show(getSupportFragmentManager(),
                        "sensorCalibrationDialogFragment");
            }
        }

        if (accuracy > SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            if (sensorCalibrationDialog != null && sensorCalibrationShown) {
                sensorCalibrationShown = false;
                sensorCalibrationDialog.dismiss();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshHelpDialog();
        // The new orientation changes the scale width, so the labels are rebuilt after the next
        // layout.
        registerScaleLayoutListener();
        if (camera != null) {
            // Matches the camera picture to the new display rotation.
            cameraPreview.setCameraDisplayOrientation(this, camera);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load frequently use objects
        layoutInflater = LayoutInflater.from(this);
        activeArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                .ic_ar_arrow_more_places_active);
        inactiveArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                .ic_ar_arrow_more_places_inactive);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored distance unit, with the kilometres string as the default; formatDistance uses
        // it.
        distanceUnit = prefs.getString("prefDistanceUnit", getString(R.string.kilometres));

        // Start of the hold-up timing that logHoldUpDuration reports.
        holdUpStartTime = System.currentTimeMillis();

        LocationFetcher model = new LocationFetcher();
        // The location fetcher follows this activity's lifecycle as an observer.
        getLifecycle().addObserver(model);

        compassTracker = new CompassTracker(this);
        compassTracker.setListener(this);

    }

    @OnClick(R.id.helpARButton) public void onHelpButtonClick() {
        showHelpDialog();
        logEvent("ar click", "help", "");
    }

    /**
     * Toggles the distance seek bar; when it hides, the scale labels and counter are refreshed.
     */
    @OnClick(R.id.radarview) void onRadarClick() {
        if (mRelativeLayoutSeekBar.getVisibility() == View.VISIBLE) {
            mRelativeLayoutSeekBar.setVisibility(View.INVISIBLE);
            updateScaleDistances();
        } else {
            mRelativeLayoutSeekBar.setVisibility(View.VISIBLE);
        }
        logEvent("ar click", "radar", "seekbar toggle");
    }

    @OnClick(R.id.imageview_showmoreplaces_ar) void onShowMorePlacesClick() {
        AppLogger.trace("onShowMorePlacesClick");

        // The tag holds hasNextPage from onPageStateChanged, so a tap on a greyed-out arrow does
        // nothing.
        if ((boolean) mImageViewShowMorePlaces.getTag()) {
            arView.showMorePlaces();
        }
    }

    @OnClick(R.id.imageview_showpreviousplaces_ar) void onShowPreviousPlacesClick() {
        AppLogger.trace("onShowPreviousPlacesClick");

        if ((boolean) mImageViewShowPreviousPlaces.getTag()) {
            arView.showPreviousPlaces();
        }
    }

    @Override
    public void onHelpEvent(String event) {
        logEvent("AR Help", "Events AR", event);
    }

    @Override
    public void onPageStateChanged(boolean hasNextPage, boolean hasPreviousPage) {
        // With no page in either direction the arrow row is hidden. Otherwise each arrow shows the
        // active or inactive bitmap, and its tag records whether a tap may page.
        if (hasNextPage || hasPreviousPage) {
            if (mLinearLayoutShowMorePreviousPlaces.getVisibility() == View.INVISIBLE) {
                mLinearLayoutShowMorePreviousPlaces.setVisibility(View.VISIBLE);
            }

            if (hasNextPage) {
                mImageViewShowMorePlaces.setImageBitmap(activeArrowBitmap);
            } else {
                mImageViewShowMorePlaces.setImageBitmap(inactiveArrowBitmap);
            }

            mImageViewShowMorePlaces.setTag(hasNextPage);

            if (hasPreviousPage) {
                mImageViewShowPreviousPlaces.setImageBitmap(activeArrowBitmap);
                // The previous arrow is the same bitmap turned 180 degrees; both branches set the
                // rotation.
                mImageViewShowPreviousPlaces.setRotation(180.0f);
            } else {
                mImageViewShowPreviousPlaces.setImageBitmap(inactiveArrowBitmap);
                mImageViewShowPreviousPlaces.setRotation(180.0f);
            }

            mImageViewShowPreviousPlaces.setTag(hasPreviousPage);
        } else {
            if (mLinearLayoutShowMorePreviousPlaces.getVisibility() == View.VISIBLE) {
                mLinearLayoutShowMorePreviousPlaces.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPitchChanged(double tilt) {
        // At 45 the pointer appears and isDeviceHeldUp becomes true. A later sample of 10 hides
        // the pointer and brings the billboards back.
        if (tilt > 30) {
            showUpPointer();
            isDeviceHeldUp = true;
        } else {
            hideUpPointer();
            isDeviceHeldUp = false;
        }
    }

    /**
     * Supplied by the subclass. refreshPlaces is called on every location fix after the first, and
     * getBillboardCount feeds the place counter.
     */
    public interface PlacesListener {
        void refreshPlaces(int radarPlacesLoaderId);

        int getBillboardCount();
    }
}
