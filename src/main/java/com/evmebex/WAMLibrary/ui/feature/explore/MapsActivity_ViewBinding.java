/*
 * Binds MapsActivity's toolbar and spinner fields from the source view and sets them to null on
 * unbind. A second unbind finds target null and throws IllegalStateException. The fields must be
 * bound before setupToolbar uses them.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  public MapsActivity_ViewBinding(MapsActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    MapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
