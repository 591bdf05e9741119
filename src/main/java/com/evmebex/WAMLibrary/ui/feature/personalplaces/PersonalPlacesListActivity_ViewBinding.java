/*
 * Connects PersonalPlacesListActivity's annotated fields and click methods to the views of an
 * inflated layout, and later undoes that. The constructor looks up each id under source, casts the
 * view to the field's type and stores it on target. The add button and the empty-state button also
 * get listeners that call the activity's handlers. unbind may run once: it clears the fields and
 * then removes the listeners.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;
import unnamed.ClickListener;

public class PersonalPlacesListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind treats null as the sign that it already
     * ran.
     */
    private PersonalPlacesListActivity target;

    /**
     * Kept so unbind can remove the listeners set in the constructor.
     */
    private View fabClickView;
    private View emptyStateClickView;

    public PersonalPlacesListActivity_ViewBinding(final PersonalPlacesListActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = ButterKnifeFinder.findRequiredViewAsType(source, R.id.coordinatorlayout_personalplaces_list, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.listToolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = ButterKnifeFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
        target.recyclerView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        View view;
        // The fab is looked up once as a plain View, so the same object is cast for the field and
        // kept for its click listener.
        view = ButterKnifeFinder.findRequiredView(source, R.id.fab_add_personalplace, "field 'fab' and method 'onFabAddPersonalPlaceClick'");
        target.fab = ButterKnifeFinder.castView(view, R.id.fab_add_personalplace, "field 'fab'", FloatingActionButton.class);
        fabClickView = view;
        fabClickView.setOnClickListener(new ClickListener() {
            @Override public void doClick(View clickedView) {
                // Forwards to the activity's onFabAddPersonalPlaceClick, which opens the add
                // screen with request code 121.
                target.onFabAddPersonalPlaceClick();
            }
        });

        target.layoutEmptyState = ButterKnifeFinder.findRequiredViewAsType(source, R.id.layout_personalplaces_list_emptystate, "field 'layoutEmptyState'", ConstraintLayout.class);

        // The empty-state button has no field on the activity; it is held here only for its
        // listener.
        view = ButterKnifeFinder.findRequiredView(source, R.id.button_personalplaces_list_emptystate, "method 'onAddPersonalPlaceEmptyStateClick'");
        emptyStateClickView = view;
        emptyStateClickView.setOnClickListener(new ClickListener() {
            @Override public void doClick(View clickedView) {
                target.onAddPersonalPlaceEmptyStateClick();
            }
        });
    }

    @Override public void unbind() {
        PersonalPlacesListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.toolbar = null;
        target.toolbarSpinner = null;
        target.recyclerView = null;
        target.fab = null;
        target.layoutEmptyState = null;

        // Removing the listeners means these views no longer reach the activity through the
        // anonymous listener classes, which capture target.
        fabClickView.setOnClickListener(null);
        fabClickView = null;
        emptyStateClickView.setOnClickListener(null);
        emptyStateClickView = null;
    }
}
