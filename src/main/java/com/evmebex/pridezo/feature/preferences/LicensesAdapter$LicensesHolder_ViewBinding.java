/*
 * Binding for a license row holder: the constructor resolves the library name and license text
 * views inside the row and stores them on the holder, and unbind() drops those references.
 */
package com.evmebex.pridezo.feature.preferences;

import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class LicensesAdapter$LicensesHolder_ViewBinding implements Unbinder {
  private LicensesAdapter.LicensesHolder target;

  public LicensesAdapter$LicensesHolder_ViewBinding(LicensesAdapter.LicensesHolder target,
      View view) {
    this.target = target;

    target.libraryNameTv = ViewFinder.findRequiredViewAsType(view, R.id.license_library_name, "field 'libraryNameTv'", TextView.class);
    target.libraryDescriptionTv = ViewFinder.findRequiredViewAsType(view, R.id.license_description, "field 'libraryDescriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensesAdapter.LicensesHolder target = this.target;
    // Only one unbind() is allowed; target is nulled first, so any later call reaches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.libraryNameTv = null;
    target.libraryDescriptionTv = null;
  }
}
