/*
 * Fills the three view fields of a ListActivity from its layout and clears them again. The
 * constructor assigns the toolbar, the toolbar spinner and the recycler view by their ids in
 * source, and unbind nulls the same fields.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ButterKnifeFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.recyclerView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding is released
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.recyclerView = null;
  }
}
