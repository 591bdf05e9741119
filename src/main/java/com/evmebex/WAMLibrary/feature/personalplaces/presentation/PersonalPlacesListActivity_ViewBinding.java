/*
 * Binds the list activity's coordinator layout, toolbar, spinner, recycler view, floating button
 * and empty-state layout from the layout. It also wires the floating button and the empty-state
 * button to the activity's two add methods. Both clickable views are kept here so unbind can
 * remove their listeners. Because target is set to null, a second unbind call throws
 * IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class PersonalPlacesListActivity_ViewBinding implements Unbinder {
  private PersonalPlacesListActivity target;

  private View viewFabAddPersonalPlace;

  private View viewButtonEmptyState;

  public PersonalPlacesListActivity_ViewBinding(final PersonalPlacesListActivity target,
      View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = ViewFinder.findRequiredViewAsType(source, app.EvmeBex.WorldAroundMeLite.R.id.coordinatorlayout_personalplaces_list, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The floating button is looked up once and serves both as the activity's fab field and as the
    // click target.
    view = ViewFinder.findRequiredView(source, R.id.fab_add_personalplace, "field 'fab' and method 'onFabAddPersonalPlaceClick'");
    target.fab = ViewFinder.castView(view, R.id.fab_add_personalplace, "field 'fab'", FloatingActionButton.class);
    viewFabAddPersonalPlace = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabAddPersonalPlaceClick();
      }
    });
    target.layoutEmptyState = ViewFinder.findRequiredViewAsType(source, app.EvmeBex.WorldAroundMeLite.R.id.layout_personalplaces_list_emptystate, "field 'layoutEmptyState'", ConstraintLayout.class);
    // The empty-state button is kept only in this binding and is never stored on the activity.
    view = ViewFinder.findRequiredView(source, app.EvmeBex.WorldAroundMeLite.R.id.button_personalplaces_list_emptystate, "method 'onAddPersonalPlaceEmptyStateClick'");
    viewButtonEmptyState = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPersonalPlaceEmptyStateClick();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalPlacesListActivity target = this.target;
    // Reaching here with a null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.toolbarSpinner = null;
    target.recyclerView = null;
    target.fab = null;
    target.layoutEmptyState = null;

    // Each click listener captures the activity, so removing the listeners drops the views'
    // references to it.
    viewFabAddPersonalPlace.setOnClickListener(null);
    viewFabAddPersonalPlace = null;
    viewButtonEmptyState.setOnClickListener(null);
    viewButtonEmptyState = null;
  }
}
