/*
 * Binds the list screen's views by id into the activity's fields and wires two click handlers: the
 * add button, which is both a field and a click target, and the empty-state button, which is only
 * a click target. Both views that carry listeners are kept in fabAddView and emptyStateButtonView
 * so that unbind can detach them. unbind nulls every bound field, removes both listeners, and
 * throws if called again after target has been cleared.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public class PersonalPlacesListActivity_ViewBinding implements Unbinder {
  private PersonalPlacesListActivity target;

  private View fabAddView;

  private View emptyStateButtonView;

  public PersonalPlacesListActivity_ViewBinding(final PersonalPlacesListActivity target,
      View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = ViewFinder.findViewAsType(source, R.id.coordinatorlayout_personalplaces_list, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = ViewFinder.findViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.recyclerView = ViewFinder.findViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Found first and cast afterwards, because the same view serves both the fab field and its
    // click handler.
    view = ViewFinder.findView(source, R.id.fab_add_personalplace, "field 'fab' and method 'onFabAddPersonalPlaceClick'");
    target.fab = ViewFinder.castView(view, R.id.fab_add_personalplace, "field 'fab'", FloatingActionButton.class);
    fabAddView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onFabAddPersonalPlaceClick();
      }
    });
    target.layoutEmptyState = ViewFinder.findViewAsType(source, R.id.layout_personalplaces_list_emptystate, "field 'layoutEmptyState'", ConstraintLayout.class);
    // This button has no field, so it is only looked up and its handler is its sole use.
    view = ViewFinder.findView(source, R.id.button_personalplaces_list_emptystate, "method 'onAddPersonalPlaceEmptyStateClick'");
    emptyStateButtonView = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onAddPersonalPlaceEmptyStateClick();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalPlacesListActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.toolbarSpinner = null;
    target.recyclerView = null;
    target.fab = null;
    target.layoutEmptyState = null;

    fabAddView.setOnClickListener(null);
    fabAddView = null;
    emptyStateButtonView.setOnClickListener(null);
    emptyStateButtonView = null;
  }
}
