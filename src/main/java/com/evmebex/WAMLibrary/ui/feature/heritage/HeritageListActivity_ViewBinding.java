/*
 * Connects the list screen's toolbar, spinner and recycler view fields to the views with matching
 * ids in source; unbind sets all three back to null and may run only once.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public final class HeritageListActivity_ViewBinding implements Unbinder {

    private HeritageListActivity target;

    public HeritageListActivity_ViewBinding(HeritageListActivity target, View source) {
        this.target = target;

        target.toolbar = ButterKnifeFinder.findView(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = ButterKnifeFinder.findView(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
        target.recyclerView = ButterKnifeFinder.findView(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HeritageListActivity target = this.target;
        // target is cleared before the fields, so any later unbind call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarSpinner = null;
        target.recyclerView = null;
    }
}
