/*
 * Connects the map screen's toolbar and spinner fields to the views with matching ids in source;
 * unbind sets both back to null and may run only once.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public final class HeritageMapActivity_ViewBinding implements Unbinder {

    private HeritageMapActivity target;

    public HeritageMapActivity_ViewBinding(HeritageMapActivity target, View source) {
        this.target = target;

        target.toolbar = ButterKnifeFinder.findView(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = ButterKnifeFinder.findView(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        HeritageMapActivity target = this.target;
        // Throws on a second call because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarSpinner = null;
    }
}
