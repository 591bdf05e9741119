/*
 * Binds the map screen's toolbar and spinner into its fields, and clears both on unbind. Unbinding
 * twice throws because the target reference is gone.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class HeritageMapActivity_ViewBinding implements Unbinder {
    private HeritageMapActivity target;

    public HeritageMapActivity_ViewBinding(HeritageMapActivity target, View source) {
        this.target = target;

        // A missing id or a mismatched type throws, and the message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        HeritageMapActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.toolbarSpinner = null;
    }
}
