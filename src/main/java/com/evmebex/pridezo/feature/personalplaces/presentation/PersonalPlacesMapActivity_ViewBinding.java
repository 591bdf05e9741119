/*
 * Looks up the map activity's toolbar and toolbar spinner by id when constructed, and sets both
 * fields back to null on unbind.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class PersonalPlacesMapActivity_ViewBinding implements Unbinder {
  private PersonalPlacesMapActivity target;

  public PersonalPlacesMapActivity_ViewBinding(PersonalPlacesMapActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.mapToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    PersonalPlacesMapActivity target = this.target;
    // A second unbind throws IllegalStateException. Nulling target first is what makes that check
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
