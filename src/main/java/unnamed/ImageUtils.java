package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for pictures the user picks.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The bitmap scaled to the given width, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth) {
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * (float) newWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
