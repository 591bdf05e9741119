package com.EvmeBex.WAMLibrary;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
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
 * on the main thread.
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
        velroraSDK = new VelroraSDK();
        sensors = new SensorsComponentAndroid(this);
        surfaceView = new VelroraSurfaceView(this);
        velroraSDK.registerCallback(createVelroraCallback());
        overlayView = getLayoutInflater().inflate(getLayoutResource(), null);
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
