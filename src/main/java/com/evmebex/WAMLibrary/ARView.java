package com.EvmeBex.WAMLibrary;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.velrora.sdk.SensorsComponentAndroid;
import com.velrora.sdk.VelroraSurfaceView;
import com.velrora.sdk.jni.IGeometry;
import com.velrora.sdk.jni.IVelroraSDK;
import com.velrora.sdk.jni.IVelroraSDKCallback;
import com.velrora.sdk.jni.VelroraSDK;

/**
 * Base of the AR view screens on the velrora AR engine: the engine, the device's sensors and the
 * screen's overlay layout. The augmented view is set up once, when the screen first resumes.
 * The engine's renderer is stood in: its surface draws nothing and runs the events queued for it
 * on the main thread. A tap that no view of the overlay takes goes to the engine, and the geometry
 * it picks there to onGeometryPicked.
 */
public abstract class ARView extends BaseActivity {
    protected IVelroraSDK velroraSDK;
    protected SensorsComponentAndroid sensors;
    protected View overlayView;
    protected GLSurfaceView surfaceView;
    private boolean augmentedViewReady;

    protected abstract int getLayoutResource();

    protected abstract IVelroraSDKCallback createVelroraCallback();

    protected abstract void setupAugmentedView();

    protected abstract void onGeometryPicked(IGeometry geometry);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensors = new SensorsComponentAndroid(this);
        velroraSDK = new VelroraSDK(sensors);
        surfaceView = new VelroraSurfaceView(this);
        velroraSDK.registerCallback(createVelroraCallback());
        overlayView = getLayoutInflater().inflate(getLayoutResource(), null);
        overlayView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                IGeometry geometry = velroraSDK.pickGeometry(event.getX(), event.getY(), view.getWidth(),
                        view.getHeight());
                if (geometry != null) {
                    onGeometryPicked(geometry);
                }
            }
            return true;
        });
        setContentView(overlayView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!augmentedViewReady) {
            augmentedViewReady = true;
            setupAugmentedView();
        }
    }
}
