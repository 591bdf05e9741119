package com.EvmeBex.WAMLibrary.hotel;

import android.widget.SeekBar;

/**
 * The AR view's distance bar: the hotels farther than the distance chosen are hidden, the others
 * shown.
 */
class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final HotelsAR activity;

    DistanceSeekBarListener(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (int i = 0; i < activity.hotelDistances.size(); i++) {
            if (activity.poiGeometries[i] != null) {
                activity.poiGeometries[i].setVisible(activity.hotelDistances.get(i) <= progress);
            }
        }
        activity.updateDistanceText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
