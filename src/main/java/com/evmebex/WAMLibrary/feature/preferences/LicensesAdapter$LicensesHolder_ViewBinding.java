/*
 * Fills the name and description text views of a license row holder when constructed and clears
 * them on unbind. It pairs with the ButterKnife.bind call in the row holder's constructor, so both
 * fields are set before the holder's bind method writes text.
 */
package com.EvmeBex.WAMLibrary.feature.preferences;

import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class LicensesAdapter$LicensesHolder_ViewBinding implements Unbinder {
  private LicensesAdapter.LicensesHolder target;

  public LicensesAdapter$LicensesHolder_ViewBinding(LicensesAdapter.LicensesHolder target,
      View source) {
    this.target = target;

    target.libraryNameTv = ViewFinder.findRequiredView(source, R.id.license_library_name, "field 'libraryNameTv'", TextView.class);
    target.libraryDescriptionTv = ViewFinder.findRequiredView(source, R.id.license_description, "field 'libraryDescriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensesAdapter.LicensesHolder target = this.target;
    // A repeated unbind throws, since the first call already nulled target and cleared both
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.libraryNameTv = null;
    target.libraryDescriptionTv = null;
  }
}
