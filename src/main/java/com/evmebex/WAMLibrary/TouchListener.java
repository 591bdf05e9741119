package com.EvmeBex.WAMLibrary;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * The spinner selects its first category by itself; a category counts as chosen once the user has
 * touched the spinner, which then shows the category in place of its hint.
 */
public class TouchListener implements View.OnTouchListener {
    private final AddPlaceActivity activity;

    public TouchListener(AddPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !activity.categorySelected) {
            activity.categorySelected = true;
            ((BaseAdapter) activity.categoryAdapter).notifyDataSetChanged();
        }
        return false;
    }
}
