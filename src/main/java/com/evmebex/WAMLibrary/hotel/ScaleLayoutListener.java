package com.EvmeBex.WAMLibrary.hotel;

import android.view.ViewTreeObserver;

/**
 * Once the distance bar's scale is laid out again (after a rotation), its labels follow its new
 * width.
 */
class ScaleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HotelsAR activity;

    ScaleLayoutListener(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.scaleFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.updateScaleLayout();
    }
}
