/*
 * Binds the toolbar and crosshair image of AddPersonalPlaceMapActivity from a source view and
 * clears both fields on unbind. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class AddPersonalPlaceMapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private AddPersonalPlaceMapActivity target;

  public AddPersonalPlaceMapActivity_ViewBinding(AddPersonalPlaceMapActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crosshair = ViewFinder.findRequiredViewAsType(source, R.id.imageview_crosshair, "field 'crosshair'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPersonalPlaceMapActivity target = this.target;
    // A repeated unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crosshair = null;
  }
}
