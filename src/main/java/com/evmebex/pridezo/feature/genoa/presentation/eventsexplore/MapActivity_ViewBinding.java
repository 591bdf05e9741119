/*
 * Assigns MapActivity's toolbar and spinner fields from views found by id in the given root view,
 * and clears them again on unbind. Unbinding drops the reference to the activity, so a second call
 * fails.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A null target means the bindings were already cleared, so repeated unbinding throws instead
    // of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
