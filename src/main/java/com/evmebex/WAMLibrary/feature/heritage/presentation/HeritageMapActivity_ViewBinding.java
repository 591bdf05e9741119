/*
 * Binds HeritageMapActivity's toolbar and toolbar spinner by resource id from the given source
 * view, and nulls both on unbind. A second unbind throws IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public final class HeritageMapActivity_ViewBinding implements Unbinder {
  private HeritageMapActivity target;

  public HeritageMapActivity_ViewBinding(HeritageMapActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
    // Uses the same spinnerInToolbar id as the AR and list bindings.
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    HeritageMapActivity target = this.target;
    // A repeat unbind finds the target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
