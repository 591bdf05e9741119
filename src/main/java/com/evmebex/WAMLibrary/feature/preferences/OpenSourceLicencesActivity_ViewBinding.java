/*
 * Assigns the activity's recyclerView from the recyclerView view in the given source when
 * constructed, and nulls it on unbind. It is the counterpart of ButterKnife.bind(this) in the
 * activity's onCreate.
 */
package com.EvmeBex.WAMLibrary.feature.preferences;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class OpenSourceLicencesActivity_ViewBinding implements Unbinder {
  private OpenSourceLicencesActivity target;

  public OpenSourceLicencesActivity_ViewBinding(OpenSourceLicencesActivity target, View source) {
    this.target = target;

    target.recyclerView = ViewFinder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpenSourceLicencesActivity target = this.target;
    // A repeated unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
