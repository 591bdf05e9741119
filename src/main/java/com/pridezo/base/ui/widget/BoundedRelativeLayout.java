/*
 * RelativeLayout that caps its measured width and height at the android:maxWidth and
 * android:maxHeight values from XML, then lets normal RelativeLayout measuring run on the reduced
 * specs.
 */
package com.pridezo.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.EvmeBex.WorldAroundMeLite.R;

public class BoundedRelativeLayout extends RelativeLayout {
    private final int maxWidth;
    private final int maxHeight;

    public BoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BoundedRelativeLayout);
        // A missing attribute defaults to 0, which onMeasure treats as no cap on that axis.
        maxWidth = array.getDimensionPixelSize(R.styleable.BoundedRelativeLayout_android_maxWidth, 0);
        maxHeight = array.getDimensionPixelSize(R.styleable.BoundedRelativeLayout_android_maxHeight, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int calculatedWidthSpec = widthMeasureSpec;
        int measuredWidth = MeasureSpec.getSize(calculatedWidthSpec);
        // Only shrinks the spec and keeps the parent's mode: maxWidth 300 with an AT_MOST 500 spec
        // becomes AT_MOST 300, while a 200 spec, or an UNSPECIFIED spec of size 0, is left
        // unchanged.
        if (maxWidth > 0 && maxWidth < measuredWidth) {
            int measureMode = MeasureSpec.getMode(widthMeasureSpec);
            calculatedWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, measureMode);
        }
        int calculatedHeightSpec = heightMeasureSpec;
        int measuredHeight = MeasureSpec.getSize(calculatedHeightSpec);
        // Same cap for height, checked independently of width.
        if (maxHeight > 0 && maxHeight < measuredHeight) {
            int measureMode = MeasureSpec.getMode(heightMeasureSpec);
            calculatedHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureMode);
        }

        super.onMeasure(calculatedWidthSpec, calculatedHeightSpec);
    }
}
