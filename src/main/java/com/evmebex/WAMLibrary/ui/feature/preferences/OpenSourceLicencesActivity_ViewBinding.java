/*
 * Assigns the activity's recyclerView field from the view with that id in the given source view,
 * and unbind clears it. Calling unbind a second time throws IllegalStateException because the
 * stored activity reference is already null.
 */
package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class OpenSourceLicencesActivity_ViewBinding implements Unbinder {
  private OpenSourceLicencesActivity target;

  public OpenSourceLicencesActivity_ViewBinding(OpenSourceLicencesActivity target, View source) {
    this.target = target;

    target.recyclerView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpenSourceLicencesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
