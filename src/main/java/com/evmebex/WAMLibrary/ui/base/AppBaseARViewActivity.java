/*
 * Base for augmented-reality screens that keeps the overlay controls in step with the AR and radar
 * views by reacting to sensor, location and view callbacks. A seek bar acts as a distance filter:
 * dragging it hides billboards farther than the chosen value in both views and shows the visible
 * count. Four scale labels under it show 0, one third, two thirds and all of seekBarMax. A pitch
 * above 30 shows an animated up pointer and hides billboards, sensor accuracy drives a calibration
 * dialog, and location updates run between onResume and onPause. The view fields are used without
 * null checks, so they must be bound before these callbacks fire.
 */
package com.EvmeBex.WAMLibrary.ui.base;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.widget.ARView;

import unnamed.AREventListener;
import unnamed.Billboard;
import unnamed.DistanceCalculator;
import unnamed.HelpDialogFragment;
import unnamed.LocationPriority;
import unnamed.LocationProvider;
import unnamed.LocationRequest2;
import unnamed.LocationStore;
import unnamed.Logger;
import unnamed.RtlText;
import unnamed.SensorCalibrationDialog;

public abstract class AppBaseARViewActivity extends BaseARViewActivity implements AREventListener, HelpDialogFragment.HelpDialogListener, ARView.ARViewListener {

    TextView mTextViewSeekBar;
    ImageView upPointer, mImageViewShowMorePlaces, mImageViewShowPreviousPlaces;
    TextView scaleLabelLeft, scaleLabelMidLeft, scaleLabelMidRight, scaleLabelRight, upPointerTextView;
    LinearLayout upPointerLayout ,mSeekBarScaleLinearLayout, mLinearLayoutShowMorePreviousPlaces;
    RelativeLayout mRadarContextualHelpLayout, mSeekBarScaleDistancesFrameRelativeLayout, mRelativeLayoutSeekBar;

    /**
     * Decoded once in onCreate and shared by both place buttons; the previous button shows the
     * same bitmaps rotated 180 degrees.
     */
    private Bitmap arrowMoreBitmap;
    private Bitmap arrowInactiveBitmap;
    /**
     * True while pitch exceeds 30. onPitchChanged sets it after calling showUpPointer or
     * hideUpPointer, so those methods see the value from the previous reading.
     */
    private boolean pitchTooHigh = false;
    private LayoutInflater layoutInflater;
    private HelpDialogFragment helpDialog;
    private SensorCalibrationDialog calibrationDialog;
    private String distanceUnit;

    /**
     * Largest distance the seek bar can select, and the value shown by the rightmost scale label;
     * it stays 0 until setSeekBarMax runs.
     */
    private int seekBarMax = 0;
    /**
     * Must be set through setPlaceCounter before updateSeekBarText runs or a second location
     * update arrives, since both call it without a null check.
     */
    private PlaceCountListener mPlaceCountListener;
    /**
     * Records whether calibrationDialog is showing, so repeated accuracy callbacks show or dismiss
     * it only once.
     */
    private boolean calibrationDialogShown = false;

    protected SeekBar mSeekBar;

    /**
     * Lets the first location update keep the visible count, while every later update resets it to
     * 0.
     */
    private boolean firstLocationUpdate = true;

    /**
     * Lets another component own the number of visible places: updateSeekBarText reads it and
     * onLocationUpdated resets it.
     */
    public interface PlaceCountListener {
        void setVisibleCount(int count);

        int getVisibleCount();
    }

    protected SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user drags filter; programmatic changes such as setProgress in setSeekBarMax
            // leave billboards untouched.
            if (fromUser) {
                int countVisible = 0;
                // At most the first 40 billboards are filtered, and the radar list is indexed in
                // parallel, so it must hold at least as many entries as the AR list up to 40.
                // Example: progress 500 with billboards at 200, 800 and 450 hides the second and
                // shows a count of 2.
                for (int i = 0; i < Math.min(arView.getBillboards().size(), 40); i++) {
                    Billboard billboardAR = (Billboard) arView.getBillboards().get(i);
                    Billboard billboardRadar = (Billboard) radarView.getBillboards().get(i);
                    if (billboardAR.getDistance() > progress) {
                        billboardAR.setHidden(true);
                        billboardRadar.setHidden(true);
                    } else {
                        countVisible++;
                        billboardAR.setHidden(false);
                        billboardRadar.setHidden(false);
                    }
                }
                // Update visible cards count
                mTextViewSeekBar.setText(String.valueOf(countVisible));
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    //=========================================================

    @Override
    public void onArViewReady() {
        //do nothing
    }

    @Override
    public void onAzimuthChanged(double azimuth) {
        // Normalises the angle to 0..360: -30 becomes 330 and 390 becomes 30. Adding 360 first
        // keeps the remainder non-negative for inputs down to -360.
        float intAzimuth = (float) (azimuth + 360.0) % 360;
        radarView.setAzimuth(intAzimuth);
        arView.setAzimuth(intAzimuth);

        // A result of 0 shows the radar contextual help, and any other value hides it.
        if (initPlaceSearchTerms() == 0) {
            showContextualHelp();
        } else {
            showPermissionSettingsDialog();
        }
    }

    /**
     * Uses the unit read from preferences in onCreate.
     */
    protected String formatDistance(int distance) {
        return DistanceCalculator.format(this, distanceUnit, distance);
    }

    public void setPlaceCounter(PlaceCountListener listener) {
        this.mPlaceCountListener = listener;
    }

    /**
     * Setting the max and the progress together leaves the whole range visible, and because this
     * change is not from the user, the listener does no filtering. logPreviewSize then creates or
     * repositions the scale labels and refreshes the count.
     */
    public void setSeekBarMax(int max) {
        seekBarMax = max;
        if (mSeekBar != null) {
            mSeekBar.setMax(seekBarMax);
            mSeekBar.setProgress(seekBarMax);
        }
        logPreviewSize();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.debug("onAccuracyChanged: " + sensor.getName() + " Accuracy: " + accuracy);

        // Accuracy 0 or 1 shows the dialog once, a value above 2 dismisses it if it is shown, and
        // exactly 2 changes nothing.
        if (accuracy <= 1) {
            // checkCameraPermission only creates the calibration dialog when it is absent, so the
            // null check below passes from the first low reading on.
            checkCameraPermission();
            if (this.calibrationDialog != null && !calibrationDialogShown) {
                calibrationDialogShown = true;
                calibrationDialog.show(getSupportFragmentManager(), "sensorCalibrationDialogFragment");
            }
        }
        if (accuracy > 2) {
            if (this.calibrationDialog != null && calibrationDialogShown) {
                calibrationDialogShown = false;
                calibrationDialog.dismiss();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the help dialog is re-shown if visible, and the scale
        // labels are rebuilt once the next layout pass has the new width.
        showPermissionRationale();
        requestCameraPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        arrowMoreBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_ar_arrow_more_places_active);
        arrowInactiveBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_ar_arrow_more_places_inactive);
        // The unit is read only here, so a settings change takes effect only when the activity is
        // created again.
        distanceUnit = PreferenceManager.getDefaultSharedPreferences(this).getString("prefDistanceUnit", getString(R.string.kilometres));

    }

    public void onHelpButtonClick() {
        // releaseCamera shows the help dialog, creating it on first use.
        releaseCamera();
        trackEvent("ar click", "help", "");
    }

    @Override
    public void onHelpEvent(String value) {
        trackEvent("AR Help", "Events AR", value);
    }

    @Override
    protected void onPause() {
        // Updates are stopped before the parent pauses and restarted in onResume, which ties them
        // to the time the screen is in the foreground.
        stopLocationUpdates();
        super.onPause();
    }

    void onRadarClick() {
        if (mRelativeLayoutSeekBar.getVisibility() == View.VISIBLE) {
            // Hide AR Seek bar
            mRelativeLayoutSeekBar.setVisibility(View.INVISIBLE);
            // Refresh the seek bar scale labels
            logPreviewSize();
        } else {
            // Show AR Seek bar
            mRelativeLayoutSeekBar.setVisibility(View.VISIBLE);
        }
        // The event is tracked on both show and hide of the seek bar.
        trackEvent("ar click", "radar", "seekbar toggle");
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    void onShowMorePlacesClick() {
        Logger.info("onShowMorePlacesClick");
        // The tag holds the enabled state set in onPlaceButtonsChanged, so that method must have
        // run before a click, or unboxing the unset tag throws.
        if ((Boolean) mImageViewShowMorePlaces.getTag()) {
            arView.showMorePlaces();
        }
    }

    void onShowPreviousPlacesClick() {
        Logger.info("onShowPreviousPlacesClick");
        if ((Boolean) mImageViewShowPreviousPlaces.getTag()) {
            arView.showPreviousPlaces();
        }
    }

    @Override
    public void onPlaceButtonsChanged(boolean btnMoreState, boolean btnPreviousState) {
        // The button pair is shown if either direction is available and hidden when neither is;
        // each button's arrow and tag follow its own state.
        if (btnMoreState || btnPreviousState) {
            if (mLinearLayoutShowMorePreviousPlaces.getVisibility() == View.INVISIBLE) {
                mLinearLayoutShowMorePreviousPlaces.setVisibility(View.VISIBLE);
            }

            // Show more places button
            if (btnMoreState) {
                mImageViewShowMorePlaces.setImageBitmap(arrowMoreBitmap);
            } else {
                mImageViewShowMorePlaces.setImageBitmap(arrowInactiveBitmap);
            }
            mImageViewShowMorePlaces.setTag(btnMoreState);

            // Show previous places button
            if (btnPreviousState) {
                mImageViewShowPreviousPlaces.setImageBitmap(arrowMoreBitmap);
                // The rotation is applied in both branches, so the previous arrow always points
                // the opposite way to the more arrow.
                mImageViewShowPreviousPlaces.setRotation(180);
            } else {
                mImageViewShowPreviousPlaces.setImageBitmap(arrowInactiveBitmap);
                mImageViewShowPreviousPlaces.setRotation(180);
            }
            mImageViewShowPreviousPlaces.setTag(btnPreviousState);
        } else {
            if (mLinearLayoutShowMorePreviousPlaces.getVisibility() == View.VISIBLE) {
                mLinearLayoutShowMorePreviousPlaces.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPitchChanged(double pitch) {
        // Above 30 the up pointer appears and billboards are hidden; at 30 or below they come
        // back.
        if (pitch > 30) {
            showUpPointer();
            pitchTooHigh = true;
        } else {
            hideUpPointer();
            pitchTooHigh = false;
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Only non-null locations are stored, but the count logic below runs either way.
        if (location != null) {
            LocationStore.setLastLocation(location);
        }

        Logger.info("onLocationUpdated");

        // The first location update does not reset the visible count
        if (firstLocationUpdate) {
            Logger.debug("isFirstLocationUpdate");
            firstLocationUpdate = false;
        } else {
            // After the reset, the next updateSeekBarText shows 0 until the listener's count is
            // raised again.
            mPlaceCountListener.setVisibleCount(0);
        }
    }

    private void checkCameraPermission() {
        // Created lazily and then reused for every later show and dismiss.
        if (this.calibrationDialog == null) {
            this.calibrationDialog = new SensorCalibrationDialog();
        }
    }

    /**
     * Builds the four scale labels by inflating the same layout four times into the scale frame,
     * keeping each TextView, and then positions them. It runs only while scaleLabelLeft is null,
     * so the labels are created once until requestCameraPermission clears them.
     */
    private void logPreviewFpsRange() {
        View scaleTextView = null;
        scaleTextView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, mSeekBarScaleDistancesFrameRelativeLayout, false);
        scaleLabelLeft = (TextView) scaleTextView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelLeft.setGravity(Gravity.CENTER);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleTextView);
        scaleTextView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, mSeekBarScaleDistancesFrameRelativeLayout, false);
        scaleLabelMidLeft = (TextView) scaleTextView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelMidLeft.setGravity(Gravity.CENTER);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleTextView);
        scaleTextView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, mSeekBarScaleDistancesFrameRelativeLayout, false);
        scaleLabelMidRight = (TextView) scaleTextView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelMidRight.setGravity(Gravity.CENTER);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleTextView);
        scaleTextView = layoutInflater.inflate(R.layout.ar_seekbar_scale_distance_textview, mSeekBarScaleDistancesFrameRelativeLayout, false);
        scaleLabelRight = (TextView) scaleTextView.findViewById(R.id.ar_seekbar_scale_distance_textview);
        scaleLabelRight.setGravity(Gravity.CENTER);
        mSeekBarScaleDistancesFrameRelativeLayout.addView(scaleTextView);

        startCameraPreview();
    }

    /**
     * Creates the labels on the first call and only repositions them later, then refreshes the
     * visible count text.
     */
    private void logPreviewSize() {
        if (scaleLabelLeft == null) {
            logPreviewFpsRange();
        } else {
            startCameraPreview();
        }
        updateSeekBarText();
    }

    private void requestCameraPermission() {
        // The listener removes itself after its first run, so the labels are rebuilt once per
        // configuration change, after the new width is known.
        mSeekBarScaleLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mSeekBarScaleDistancesFrameRelativeLayout.removeAllViews();
                        scaleLabelLeft = null;
                        scaleLabelMidLeft = null;
                        scaleLabelMidRight = null;
                        scaleLabelRight = null;
                        logPreviewSize();
                        mSeekBarScaleLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Dismissing and showing again rebuilds a visible help dialog under the new configuration; the
     * isResumed check leaves an inactive dialog alone.
     */
    private void showPermissionRationale() {
        //re-show the help dialog if it is currently visible
        if (helpDialog != null && helpDialog.isVisible() && helpDialog.isResumed()) {
            //dismiss old dialog instance
            helpDialog.dismiss();
            //show it again
            helpDialog.show(getSupportFragmentManager(), "helpARDialogFragment");
        }
    }

    /**
     * Only hides the radar contextual help panel when it is not already invisible.
     */
    private void showPermissionSettingsDialog() {
        if (mRadarContextualHelpLayout.getVisibility() != View.INVISIBLE) {
            // Hide AR Contextual Help panel
            mRadarContextualHelpLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void startCameraPreview() {

        // Posted so the measurement happens after layout has given the bar its width; measured
        // earlier, the width could still be 0.
        mSeekBarScaleLinearLayout.post(() -> {

            //get width of the LinearLayout where the max distance are displayed ("x meters")
            Rect targetDim = new Rect();
            mSeekBarScaleLinearLayout.getDrawingRect(targetDim);
            Logger.debug("Width: " + targetDim.width());
            Logger.debug("Width: " + mSeekBarScaleLinearLayout.getWidth());
            // Example: with width 600, margin 20 and seekBarMax 3000, the labels read 0, 1000,
            // 2000 and 3000, centred at x 20, 220, 420 and 620, each shifted left by half its text
            // width. Integer division rounds down, so a max of 1000 gives 333 and 666.
            float targetWidth = targetDim.width();

            // position the text views according to the seekbar's margin, minus half the text width;
            // margin is the left and right margin of the seekbar
            int margin = getResources().getDimensionPixelSize(R.dimen.ar_seekbar_scale_margin_left_right);
            // left padding
            String text1 = formatDistance(0);
            float text1W = scaleLabelLeft.getPaint().measureText(text1);
            float text1X = margin - text1W / 2;
            // position 2nd text 1/3 from left
            String text2 = formatDistance(seekBarMax / 3);
            float text2W = scaleLabelMidLeft.getPaint().measureText(text2);
            float text2X = targetWidth / 3 + margin - text2W / 2;
            // position 3rd text 2/3 from left
            String text3 = formatDistance(2 * seekBarMax / 3);
            float text3W = scaleLabelMidRight.getPaint().measureText(text3);
            float text3X = 2 * targetWidth / 3 + margin - text3W / 2;
            // right padding
            String text4 = formatDistance(seekBarMax);
            float text4W = scaleLabelLeft.getPaint().measureText(text4);
            float text4X = targetWidth + margin - text4W / 2;

            // In right-to-left layouts the x offsets are mirrored across the frame width.
            if (RtlText.isRtl(mSeekBarScaleDistancesFrameRelativeLayout)) {
                // Example: with frame width 640, a label at x 20 with text width 40 moves to 580.
                float frameWidth = mSeekBarScaleDistancesFrameRelativeLayout.getWidth();
                text1X = frameWidth - text1X - text1W;
                text2X = frameWidth - text2X - text2W;
                text3X = frameWidth - text3X - text3W;
                text4X = frameWidth - text4X - text4W;
            }

            scaleLabelLeft.setX(text1X);
            scaleLabelLeft.setText(text1);
            scaleLabelMidLeft.setX(text2X);
            scaleLabelMidLeft.setText(text2);
            scaleLabelMidRight.setX(text3X);
            scaleLabelMidRight.setText(text3);
            scaleLabelRight.setX(text4X);
            scaleLabelRight.setText(text4);

        });
    }

    private void releaseCamera() {

        // The help dialog is created once and reused, and the isAdded check keeps it from being
        // shown again while it is already attached.
        if (helpDialog == null) {
            helpDialog = HelpDialogFragment.newInstance(false);
        }
        if (!helpDialog.isAdded()) {
            helpDialog.show(getSupportFragmentManager(), "helpARDialogFragment");
        }
    }

    private void showContextualHelp() {
        // Contextual help appears only when there are billboards and the device is not pitched too
        // high.
        if (arView.getBillboards().isEmpty()) {
            return;
        }

        if (pitchTooHigh) {
            return;
        }

        if (mRadarContextualHelpLayout.getVisibility() != View.VISIBLE) {
            mRadarContextualHelpLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateSeekBarText() {
        // The count is capped at 40, matching the limit the seek bar listener applies.
        mTextViewSeekBar.setText(String.valueOf(Math.min(
                mPlaceCountListener.getVisibleCount(), 40)
        ));
    }

    private void startLocationUpdates() {
        // When the client state is not available, no request is made and no listener is set.
        if (!LocationProvider
                .getInstance(getApplicationContext())
                .getClient()
                .getState().isAvailable()) {
            return;
        }

        LocationPriority currentPriority = LocationProvider
                .getInstance(getApplicationContext())
                .getClient()
                .getState().isHighAccuracy() ? LocationPriority.HIGH : LocationPriority.MEDIUM;

        LocationRequest2.LocationRequestBuilder newRequestBuilder = new LocationRequest2.LocationRequestBuilder();
        newRequestBuilder.setPriority(currentPriority);
        // The request asks for a minimum distance of 15 and an interval of 15000 ms, with high
        // priority when the state allows high accuracy and medium otherwise.
        newRequestBuilder.setMinDistance(15.0F);
        newRequestBuilder.setIntervalMillis(15000L);

        LocationRequest2 locationRequest = newRequestBuilder.build();
        LocationProvider.LocationClient locationClient = LocationProvider
                .getInstance(getApplicationContext())
                .getClient();
        locationClient.setLocationRequest(locationRequest);
        // This activity receives the results through onLocationUpdated.
        locationClient.setLocationListener(this);
    }

    private void showUpPointer() {
        // Returns early when the flag is already set, because onPitchChanged sets it only after
        // this call. The pointer, the animation and the billboard hiding therefore run only when
        // pitch first crosses above 30.
        if (pitchTooHigh) {
            return;
        }
        if (upPointer.getVisibility() == View.INVISIBLE) {
            upPointer.setVisibility(View.VISIBLE);
            upPointerTextView.setVisibility(View.VISIBLE);
            upPointerLayout.setVisibility(View.VISIBLE);
        }

        ((AnimationDrawable) upPointer.getDrawable()).start();

        //Make sure to hide the radar contextual help when a pitch is too high
        showPermissionSettingsDialog();
        //Hide the billboards currently visible on screen
        arView.setHideBillboards(true);
    }

    private void stopLocationUpdates() {
        LocationProvider.getInstance(getApplicationContext())
                .getClient().stop();
    }

    private void hideUpPointer() {
        // The pointer views are hidden if they are shown, but billboards are restored only when
        // the previous reading was above 30, because onPitchChanged clears the flag after this
        // call.
        if (upPointerLayout.getVisibility() == View.VISIBLE) {
            upPointer.setVisibility(View.INVISIBLE);
            upPointerTextView.setVisibility(View.INVISIBLE);
            upPointerLayout.setVisibility(View.INVISIBLE);
        }
        if (!pitchTooHigh) {
            return;
        }
        arView.setHideBillboards(false);
    }

}
