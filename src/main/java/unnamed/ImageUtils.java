package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.media.ExifInterface;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;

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

    /**
     * The request for the picture at the Uri, scaled down to fit a square of the given size.
     */
    public static RequestCreator loadImage(Context context, Uri uri, int size) {
        return Picasso.get().load(uri).resize(size, size).centerInside().onlyScaleDown();
    }

    /**
     * Runs the request and blocks until the bitmap is there, so it must run off the main thread.
     */
    public static Bitmap prepareBitmap(RequestCreator request) throws IOException {
        return request.get();
    }

    /**
     * The clockwise rotation in degrees that the picture's EXIF orientation asks for; 0 when it
     * has none or cannot be read.
     */
    public static int getOrientation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
