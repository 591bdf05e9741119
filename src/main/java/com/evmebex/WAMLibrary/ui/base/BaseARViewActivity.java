/*
 * Shows a camera preview behind an AR overlay, drives the AR view and the sensor controller
 * through the activity lifecycle, and handles the camera runtime permission along the way. Camera
 * permission is sampled once in onCreate. If it was already granted, the camera opens in onResume
 * and is released in onPause; otherwise the permission flow starts in onStart and the camera is
 * released in onStop. Once permission is granted, startCameraPreview picks a preview size from the
 * screen size read in onCreate and places a CameraPreview in the container. Subclasses must call
 * setViews and setPreviewContainer before resume and before the preview starts.
 */
package com.EvmeBex.WAMLibrary.ui.base;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.view.CameraPreview;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import java.util.List;

import unnamed.AppSettingsOpener;
import unnamed.ArSensorsController;
import unnamed.Billboard;
import unnamed.CameraProvider;
import unnamed.Logger;
import unnamed.PermissionDialogs;
import unnamed.PreviewSizeHelper;

public abstract class BaseARViewActivity extends BaseResultsViewActivity implements ARView.ARViewListener, ArSensorsController.Listener {
    protected ARView arView;
    protected RadarView radarView;
    private FrameLayout previewContainer;
    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * Read only in onCreate and not updated when a later request is granted. It selects which pair
     * of lifecycle callbacks opens and releases the camera for this activity instance.
     */
    private boolean cameraPermissionGranted = false;
    /**
     * Pixel size of the display, refreshed on configuration changes and fed to the preview size
     * choice.
     */
    private int screenWidth;
    private int screenHeight;
    private ArSensorsController arSensors;
    /**
     * Positive button of the rationale dialog: it asks for the permission again, and the answer
     * comes back to onRequestPermissionsResult.
     */
    private DialogInterface.OnClickListener permissionRequestListener = (dialog, which) -> {
        this.requestCameraPermission();
        Logger.log("Permission requested");
        dialog.dismiss();
    };
    /**
     * Used when the system will no longer show the permission prompt, so the app's settings page
     * is the only place left to grant it.
     */
    private DialogInterface.OnClickListener settingsClickListener = (dialog, which) -> {
        Logger.log("Settings click");
        AppSettingsOpener.openAppSettings(this);
        dialog.dismiss();
    };

    private void readScreenDimensions() {
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }

    private void checkCameraPermission() {
        Logger.log("Check self permission");
        // Anything other than 0 (PERMISSION_GRANTED) means no permission; the rationale check then
        // decides between explaining first and asking directly.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            Logger.log("Permisison not granted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                Logger.log("Show Permission Rationale");
                this.showPermissionRationale();
            } else {
                this.requestCameraPermission();
                Logger.log("Permission requested");
            }
        } else {
            Logger.log("Permission already granted");
            this.startCameraPreview();
        }

    }

    private void logPreviewFpsRange() {
        int[] range = new int[2];
        // The camera fills the array with the minimum and then the maximum, in frames per second
        // scaled by 1000.
        this.camera.getParameters().getPreviewFpsRange(range);
        Logger.log("FpsRange: %d - %d", new Object[]{range[0], range[1]});
    }

    private void logPreviewSize() {
        Camera.Parameters parameters = this.camera.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        Logger.log("PreviewSize: %d x %d", new Object[]{previewSize.width, previewSize.height});
    }

    private void requestCameraPermission() {
        String[] permissions = new String[]{"android.permission.CAMERA"};
        // 202 is the camera permission request code checked in onRequestPermissionsResult
        ActivityCompat.requestPermissions(this, permissions, 202);
    }

    private void showPermissionRationale() {
        PermissionDialogs.showPermissionDialog(this, this.getString(R.string.permission_rationale_camera_dialog_title), R.drawable.ic_camera_permission_dialog, this.getString(R.string.permission_rationale_camera_text), this.getString(R.string.ok), this.permissionRequestListener);
    }

    private void showPermissionSettingsDialog() {
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.cancel();
        PermissionDialogs.showPermissionDialog(this, this.getString(R.string.permission_rationale_camera_dialog_title), R.drawable.ic_camera_permission_dialog, this.getString(R.string.permission_rationale_camera_text), this.getString(R.string.menu_settings), this.settingsClickListener, this.getString(R.string.cancel), cancelListener);
    }

    private void startCameraPreview() {
        // Requires screenWidth, screenHeight and previewContainer to be set. The container is
        // emptied below so that a repeated start leaves a single preview.
        this.camera = CameraProvider.open();
        List<Camera.Size> supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();

        for (int index = 0; index < supportedPreviewSizes.size(); ++index) {
            Camera.Size size = supportedPreviewSizes.get(index);
            Logger.log("supportedPreviewSizes: %d x %d", new Object[]{size.width, size.height});
        }

        for (int[] range : this.camera.getParameters().getSupportedPreviewFpsRange()) {
            Logger.log("supportedPreviewFpsRange: %d - %d", new Object[]{range[0], range[1]});
        }

        this.logPreviewSize();
        this.logPreviewFpsRange();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The mounting orientation of camera id 0 is passed to the size helpers together with the
        // screen size.
        Camera.getCameraInfo(0, info);
        // The optimal size is only logged; the fast size below is the one applied to the camera.
        Camera.Size optimalSize = PreviewSizeHelper.getOptimalSize(info.orientation, this.screenWidth, this.screenHeight, this.camera.getParameters());
        Logger.log("info.orientation: " + info.orientation);
        Logger.log("mScreenWidth: " + this.screenWidth);
        Logger.log("mScreenHeight: " + this.screenHeight);
        Logger.log("optimalPreviewSize: %d x %d", new Object[]{optimalSize.width, optimalSize.height});
        Camera.Size fastSize = PreviewSizeHelper.getFastSize(info.orientation, this.screenWidth, this.screenHeight, this.camera.getParameters());
        Logger.log("fastSize: %d x %d", new Object[]{fastSize.width, fastSize.height});
        Camera.Parameters parameters = this.camera.getParameters();
        // Parameters must be fetched, changed and written back with setParameters; editing a
        // fetched copy alone does not change the camera.
        parameters.setPreviewSize(fastSize.width, fastSize.height);
        this.camera.setParameters(parameters);
        this.logPreviewSize();
        this.cameraPreview = new CameraPreview(this, this.camera);
        this.previewContainer.removeAllViews();
        this.previewContainer.addView(this.cameraPreview);
    }

    private void releaseCamera() {
        // Does nothing before a preview was started. After that, the preview's surface callback is
        // removed so it stops reacting to surface changes before the camera is handed back.
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.cameraPreview.getHolder().removeCallback(this.cameraPreview);
            CameraProvider.release();
        }

    }

    /**
     * Counts billboards whose isVisible is true: with three billboards of which two are visible it
     * returns 2, and it returns 0 for an empty list. Needs arView set through setViews.
     */
    protected int countVisibleBillboards() {
        int count = 0;

        for (int index = 0; index < this.arView.getBillboards().size(); ++index) {
            if (((Billboard) this.arView.getBillboards().get(index)).isVisible()) {
                ++count;
            }
        }

        return count;
    }

    protected void setPreviewContainer(FrameLayout previewContainer) {
        this.previewContainer = previewContainer;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The display orientation is updated only once a preview exists. The screen size is then
        // re-read so the next preview start sees the rotated dimensions.
        if (this.cameraPreview != null) {
            this.cameraPreview.setCameraDisplayOrientation(this, CameraProvider.open());
        }

        this.readScreenDimensions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        this.getWindow().addFlags(128);
        this.cameraPermissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
        this.readScreenDimensions();
        this.arSensors = new ArSensorsController(this);
        this.arSensors.setListener(this);
    }

    @Override
    protected void onPause() {
        Logger.logLifecycle("onPause");
        if (this.cameraPermissionGranted) {
            this.releaseCamera();
        }

        // arView is used unguarded here and in onResume, so setViews must have run by then.
        this.arView.pause();
        this.arSensors.stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logLifecycle("onRequestPermissionsResult");
        if (requestCode == 202) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Logger.log("Permission Granted");
                this.startCameraPreview();
            } else {
                Logger.log("Permission Denied");
                // The rationale flag is false after the user chose not to be asked again, so the
                // dialog then offers the settings screen instead of another request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    Logger.log("Show Permission Rationale");
                    this.showPermissionRationale();
                } else {
                    Logger.log("Show Permission Rationale with settings button");
                    this.showPermissionSettingsDialog();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logLifecycle("onResume");
        // With permission granted at creation, the camera opens on every resume, matching its
        // release in onPause.
        if (this.cameraPermissionGranted) {
            this.checkCameraPermission();
        }

        this.arView.resume(this);
        this.arSensors.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.logLifecycle("onStart");
        // Without permission at creation, the request and the camera opening happen in onStart
        // instead, matching the release in onStop.
        if (!this.cameraPermissionGranted) {
            this.checkCameraPermission();
        }

    }

    @Override
    protected void onStop() {
        Logger.logLifecycle("onStop");
        // Paired with onStart: a camera opened after a permission request is held until the
        // activity stops.
        if (!this.cameraPermissionGranted) {
            this.releaseCamera();
        }

        super.onStop();
    }

    protected void setViews(ARView arView, RadarView radarView) {
        this.arView = arView;
        this.radarView = radarView;
    }
}
