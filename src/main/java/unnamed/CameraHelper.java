package unnamed;

import android.hardware.Camera;

/**
 * The back camera the AR screen shows, opened once and shared until it is released.
 */
public final class CameraHelper {
    private static Camera camera;

    private CameraHelper() {
    }

    /** The open camera, or null when it can't be opened (none, or in use by another app). */
    public static Camera getCameraInstance() {
        if (camera == null) {
            try {
                camera = Camera.open(0);
            } catch (RuntimeException e) {
                AppLogger.error("Camera unavailable: " + e.getMessage());
            }
        }
        return camera;
    }

    public static void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
