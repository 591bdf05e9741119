/*
 * Finds the toolbar and spinner in the given source view and assigns them to PlacesListActivity's
 * fields; unbind sets them back to null. findRequiredViewAsType receives each field's description
 * for its messages. unbind works only once: a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class PlacesListActivity_ViewBinding implements Unbinder {
  private PlacesListActivity target;

  public PlacesListActivity_ViewBinding(PlacesListActivity target, View source) {
    this.target = target;

    target.mToolbar = ViewFinder.findRequiredViewAsType(source, R.id.listToolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'mToolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    PlacesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarSpinner = null;
  }
}
