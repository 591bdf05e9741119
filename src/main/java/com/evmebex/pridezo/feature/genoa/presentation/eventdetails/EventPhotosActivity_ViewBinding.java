/*
 * Assigns EventPhotosActivity's viewPager from its id under a root view and sets it back to null
 * on unbind.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class EventPhotosActivity_ViewBinding implements Unbinder {
    private EventPhotosActivity target;

    public EventPhotosActivity_ViewBinding(EventPhotosActivity target, View source) {
        this.target = target;

        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager_event_photos, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EventPhotosActivity target = this.target;
        // target serves as the bound flag, so a second unbind throws here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.viewPager = null;
    }
}
