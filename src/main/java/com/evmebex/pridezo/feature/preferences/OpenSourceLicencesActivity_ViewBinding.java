/*
 * Binding for the licenses activity: the constructor looks up the RecyclerView by id in the given
 * view and stores it on the activity. unbind() clears that field and throws if the bindings were
 * already cleared.
 */
package com.evmebex.pridezo.feature.preferences;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class OpenSourceLicencesActivity_ViewBinding implements Unbinder {
  private OpenSourceLicencesActivity target;

  public OpenSourceLicencesActivity_ViewBinding(OpenSourceLicencesActivity target, View view) {
    this.target = target;

    target.recyclerView = ViewFinder.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpenSourceLicencesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
