/*
 * Binds the photo ViewPager into EventPhotosActivity when constructed and clears it in unbind;
 * unbind works once, and a second call throws because target is already null.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventdetails;

import android.support.v4.view.ViewPager;
import android.view.View;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class EventPhotosActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; null after unbind.
     */
    private EventPhotosActivity target;

    public EventPhotosActivity_ViewBinding(EventPhotosActivity target, View source) {
        this.target = target;

        target.viewPager = ButterKnifeFinder.findRequiredViewAsType(source, R.id.viewpager_event_photos, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EventPhotosActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.viewPager = null;
    }
}
