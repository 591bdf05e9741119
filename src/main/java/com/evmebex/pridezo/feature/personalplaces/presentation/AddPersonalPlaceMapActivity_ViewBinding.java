/*
 * Binds the map picker's toolbar and crosshair views into its fields; unbind nulls them again.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class AddPersonalPlaceMapActivity_ViewBinding implements Unbinder {
  private AddPersonalPlaceMapActivity target;

  public AddPersonalPlaceMapActivity_ViewBinding(AddPersonalPlaceMapActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crosshair = ViewFinder.findRequiredViewAsType(source, R.id.imageview_crosshair, "field 'crosshair'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPersonalPlaceMapActivity target = this.target;
    // The target doubles as the bound flag, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crosshair = null;
  }
}
