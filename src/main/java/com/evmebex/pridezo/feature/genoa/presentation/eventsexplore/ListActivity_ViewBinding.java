/*
 * Assigns ListActivity's toolbar, spinner and RecyclerView fields from views found by id in the
 * given root view, and clears them again on unbind. Unbinding drops the reference to the activity,
 * so a second call fails.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.recyclerView = ViewFinder.findViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // A null target means unbind already ran once; calling it again throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.recyclerView = null;
  }
}
