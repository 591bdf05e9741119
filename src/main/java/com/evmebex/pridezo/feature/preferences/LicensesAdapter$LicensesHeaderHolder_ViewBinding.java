/*
 * Binding for the licenses header holder: the constructor fills its title and description
 * TextViews from the item view, and unbind() clears them again.
 */
package com.evmebex.pridezo.feature.preferences;

import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class LicensesAdapter$LicensesHeaderHolder_ViewBinding implements Unbinder {
  private LicensesAdapter.LicensesHeaderHolder target;

  public LicensesAdapter$LicensesHeaderHolder_ViewBinding(
      LicensesAdapter.LicensesHeaderHolder target, View view) {
    this.target = target;

    // The quoted string names the holder field that this lookup fills.
    target.titleTv = ViewFinder.findRequiredViewAsType(view, R.id.licenses_header_title, "field 'titleTv'", TextView.class);
    target.descriptionTv = ViewFinder.findRequiredViewAsType(view, R.id.licenses_header_description, "field 'descriptionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensesAdapter.LicensesHeaderHolder target = this.target;
    // A second unbind() call throws, because the first one nulls the stored target before it
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
  }
}
