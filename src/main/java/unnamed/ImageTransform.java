package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A billboard photo with its corners rounded on one side, inset by a margin.
 */
public class ImageTransform {
    public enum Side {
        LEFT
    }

    private final int radius;
    private final int margin;
    private final Side side;

    public ImageTransform(int radius, int margin, Side side) {
        this.radius = radius;
        this.margin = margin;
        this.side = side;
    }

    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Corner radii clockwise from the top left: only the two corners on the given side.
        float[] radii = side == Side.LEFT
                ? new float[] {radius, radius, 0, 0, 0, 0, radius, radius} : new float[8];
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }
}
