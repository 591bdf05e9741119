package com.EvmeBex.WAMLibrary.hotel;

/**
 * Puts the distance bar's scale labels under a scale of the given width, on the UI thread.
 */
class ScaleLabelsTask implements Runnable {
    private final HotelsAR activity;
    private final float scaleWidth;

    ScaleLabelsTask(HotelsAR activity, float scaleWidth) {
        this.activity = activity;
        this.scaleWidth = scaleWidth;
    }

    @Override
    public void run() {
        activity.createScaleLabels(scaleWidth);
    }
}
