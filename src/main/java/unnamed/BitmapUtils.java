package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The bitmap as PNG bytes, as the photo is stored remotely (photo.png).
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The bitmap scaled to the given height, keeping its aspect ratio.
     */
    public static Bitmap resize(Bitmap bitmap, int height) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
