// Stand-in for the com.velrora AR SDK (no registry serves it), a renderer: the AR view's GL
// surface. It draws nothing, so it has no renderer thread: the events queued for that thread run
// on the main thread.
package com.velrora.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class VelroraSurfaceView extends GLSurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VelroraSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable event) {
        handler.post(event);
    }
}
