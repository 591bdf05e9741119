/*
 * Assigns PersonalPlacesMapActivity's toolbar and spinner fields by id and type when bound, and
 * nulls them in unbind; a second unbind throws because target is already null.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class PersonalPlacesMapActivity_ViewBinding implements Unbinder {
    private PersonalPlacesMapActivity target;

    public PersonalPlacesMapActivity_ViewBinding(PersonalPlacesMapActivity target, View source) {
        this.target = target;

        target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
        // The map is not bound here; the activity finds its fragment by R.id.map in onCreate.
        target.toolbarSpinner = ButterKnifeFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    }

    @Override public void unbind() {
        PersonalPlacesMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarSpinner = null;
    }
}
