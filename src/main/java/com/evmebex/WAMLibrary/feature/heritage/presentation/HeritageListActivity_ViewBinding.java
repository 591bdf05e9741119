/*
 * Binds HeritageListActivity's toolbar, toolbar spinner and recycler view by resource id from the
 * given source view. On unbind it nulls those three fields. A second unbind throws
 * IllegalStateException because the stored target was set to null the first time.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public final class HeritageListActivity_ViewBinding implements Unbinder {
  private HeritageListActivity target;

  public HeritageListActivity_ViewBinding(HeritageListActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
    // The spinner shares the id spinnerInToolbar with the AR and map screens, so a single toolbar
    // spinner layout serves all three.
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HeritageListActivity target = this.target;
    // Checking and clearing the target before the fields is what makes a repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.recyclerView = null;
  }
}
