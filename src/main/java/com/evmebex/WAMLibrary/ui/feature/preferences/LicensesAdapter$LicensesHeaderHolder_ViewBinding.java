/*
 * Connects a licences header holder to the title and description text views inside its row, and
 * later detaches them. The constructor looks up each view by id in the source view and assigns it
 * to the holder's fields. unbind clears those fields and the stored holder.
 */
package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class LicensesAdapter$LicensesHeaderHolder_ViewBinding implements Unbinder {
  private LicensesAdapter.LicensesHeaderHolder target;

  public LicensesAdapter$LicensesHeaderHolder_ViewBinding(LicensesAdapter.LicensesHeaderHolder target, View source) {
    this.target = target;

    target.titleTv = ButterKnifeFinder.findRequiredViewAsType(source, R.id.licenses_header_title, "field 'titleTv'", TextView.class);
    target.descriptionTv = ButterKnifeFinder.findRequiredViewAsType(source, R.id.licenses_header_description, "field 'descriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensesAdapter.LicensesHeaderHolder target = this.target;
    // Clearing the stored holder below makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
  }
}
