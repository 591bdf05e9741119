/*
 * Assigns MapActivity's toolbar and toolbar spinner by their ids in source, and unbind nulls both
 * again. A second unbind throws because the target is cleared before the fields.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ButterKnifeFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
