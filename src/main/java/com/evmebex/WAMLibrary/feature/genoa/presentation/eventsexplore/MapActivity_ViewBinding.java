/*
 * Binds the map screen's toolbar and toolbar spinner to MapActivity's fields, and clears them on
 * unbind. The map itself is not bound here; MapActivity reaches it through the fragment manager.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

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

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
    // Both fields are passed to setupResultsToolbar in onCreate right after binding, so they must
    // be set by then.
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
