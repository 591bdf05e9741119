/*
 * Connects a library row holder to its library name and licence description text views, and later
 * detaches them. The constructor looks up each view by id in the source view and assigns it to the
 * holder's fields. unbind clears those fields and the stored holder.
 */
package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class LicensesAdapter$LicensesHolder_ViewBinding implements Unbinder {
  private LicensesAdapter.LicensesHolder target;

  public LicensesAdapter$LicensesHolder_ViewBinding(LicensesAdapter.LicensesHolder target, View source) {
    this.target = target;

    target.libraryNameTv = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_library_name, "field 'libraryNameTv'", TextView.class);
    target.libraryDescriptionTv = ButterKnifeFinder.findRequiredViewAsType(source, R.id.license_description, "field 'libraryDescriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensesAdapter.LicensesHolder target = this.target;
    // Clearing the stored holder below makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.libraryNameTv = null;
    target.libraryDescriptionTv = null;
  }
}
