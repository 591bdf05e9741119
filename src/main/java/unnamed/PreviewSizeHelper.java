package unnamed;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks a camera preview size for the screen: the sizes are the camera's, in its own landscape
 * orientation, so a camera turned by 90 or 270 degrees is compared with the screen turned too.
 */
public final class PreviewSizeHelper {
    private static final double ASPECT_TOLERANCE = 0.1;

    private PreviewSizeHelper() {
    }

    /** The size of the screen's shape whose height is closest to the screen's. */
    public static Camera.Size getOptimalPreviewSize(int orientation, int screenWidth, int screenHeight, Camera.Parameters parameters) {
        int width = turned(orientation) ? screenHeight : screenWidth;
        int height = turned(orientation) ? screenWidth : screenHeight;
        Camera.Size best = null;
        for (boolean sameShape : new boolean[]{true, false}) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (sameShape && !sameShape(size, width, height)) continue;
                if (best == null || Math.abs(size.height - height) < Math.abs(best.height - height)) best = size;
            }
            if (best != null) return best;
        }
        return parameters.getPreviewSize();
    }

    /** The smallest size of the screen's shape (fewest pixels to draw), else the optimal one. */
    public static Camera.Size getFastPreviewSize(int orientation, int screenWidth, int screenHeight, Camera.Parameters parameters) {
        int width = turned(orientation) ? screenHeight : screenWidth;
        int height = turned(orientation) ? screenWidth : screenHeight;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size fastest = null;
        for (Camera.Size size : sizes) {
            if (sameShape(size, width, height) && (fastest == null || size.width * size.height < fastest.width * fastest.height)) {
                fastest = size;
            }
        }
        return fastest != null ? fastest : getOptimalPreviewSize(orientation, screenWidth, screenHeight, parameters);
    }

    private static boolean turned(int orientation) {
        return orientation == 90 || orientation == 270;
    }

    private static boolean sameShape(Camera.Size size, int width, int height) {
        return Math.abs((double) size.width / size.height - (double) width / height) <= ASPECT_TOLERANCE;
    }
}
