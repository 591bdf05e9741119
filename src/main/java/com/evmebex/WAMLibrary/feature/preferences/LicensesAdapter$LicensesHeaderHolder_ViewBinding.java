/*
 * Fills the two text views of a licenses header holder when constructed and clears them on unbind.
 * It pairs with the ButterKnife.bind call in the header holder's constructor, which creates this
 * binding before the holder's bind method sets any text.
 */
package com.EvmeBex.WAMLibrary.feature.preferences;

import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class LicensesAdapter$LicensesHeaderHolder_ViewBinding implements Unbinder {
  private LicensesAdapter.LicensesHeaderHolder target;

  public LicensesAdapter$LicensesHeaderHolder_ViewBinding(
      LicensesAdapter.LicensesHeaderHolder target, View source) {
    this.target = target;

    target.titleTv = ViewFinder.findRequiredView(source, R.id.licenses_header_title, "field 'titleTv'", TextView.class);
    target.descriptionTv = ViewFinder.findRequiredView(source, R.id.licenses_header_description, "field 'descriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensesAdapter.LicensesHeaderHolder target = this.target;
    // A second unbind throws, because the first call already cleared target and the fields have
    // nothing left to release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
  }
}
