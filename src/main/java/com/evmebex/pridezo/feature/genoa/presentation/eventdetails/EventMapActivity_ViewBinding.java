/*
 * Assigns EventMapActivity's toolbar from the R.id.toolbar view under a root view and clears it on
 * unbind.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class EventMapActivity_ViewBinding implements Unbinder {
    private EventMapActivity target;

    public EventMapActivity_ViewBinding(EventMapActivity target, View source) {
        this.target = target;

        target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        EventMapActivity target = this.target;
        // Nulling target before the field means a repeated unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
    }
}
