/*
 * Binds the toolbar view into EventMapActivity on construction and clears it in unbind, which
 * works once: a second call finds target already null and throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventdetails;

import android.support.v7.widget.Toolbar;
import android.view.View;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class EventMapActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind.
     */
    private EventMapActivity target;

    public EventMapActivity_ViewBinding(EventMapActivity target, View source) {
        this.target = target;

        target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        EventMapActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
    }
}
