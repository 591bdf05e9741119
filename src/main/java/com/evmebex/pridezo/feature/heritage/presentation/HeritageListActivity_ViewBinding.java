/*
 * Looks up the list screen's toolbar, spinner and RecyclerView by id and stores them in the
 * activity's fields. unbind sets them back to null, and a second unbind throws.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class HeritageListActivity_ViewBinding implements Unbinder {
    private HeritageListActivity target;

    public HeritageListActivity_ViewBinding(HeritageListActivity target, View source) {
        this.target = target;

        // A missing view or a wrong type throws at once, and the message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HeritageListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind hits the check above.
        this.target = null;

        target.toolbar = null;
        target.toolbarSpinner = null;
        target.recyclerView = null;
    }
}
