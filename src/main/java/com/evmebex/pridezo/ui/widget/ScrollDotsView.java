/*
 * Draws a centred row of numCircles dots, with the dot at position in opaque white and the rest in
 * half-transparent white. Each setter stores its value and calls invalidate so onDraw repaints.
 */
package com.evmebex.pridezo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred, with the dot of the current page filled white and the others dim.
 */
public class ScrollDotsView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numCircles;
    private int position;

    public ScrollDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNumCircles() {
        return numCircles;
    }

    public void setNumCircles(int numCircles) {
        this.numCircles = numCircles;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot is half the view's height across, and centres are 3 radii apart. For width 200,
        // height 40 and 3 dots: radius is 10, spacing is 30, and the centres fall at 70, 100 and
        // 130. A position outside 0 to numCircles-1 fills no dot, and 0 circles draws nothing.
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float x = (getWidth() - spacing * (numCircles - 1)) / 2;
        for (int i = 0; i < numCircles; i++) {
            paint.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
