package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Darkens the bottom part of a photo with a gradient to black, so the dots or text drawn over it
 * stay readable. The fraction is the share of the height the gradient covers, e.g. 0.3f for the
 * bottom 30%.
 */
public class PhotoTransformation implements Transformation {

    private final float fraction;

    public PhotoTransformation(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        int height = result.getHeight();
        float top = height * (1 - fraction);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, top, 0, height, 0x00000000, 0xAA000000, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, top, result.getWidth(), height, paint);
        return result;
    }

    @Override
    public String key() {
        return "photo(" + fraction + ")";
    }
}
