/*
 * Links HelpActivity's compass image field to the view with id helpItemImage5 and clears it again
 * on unbind. A second unbind throws IllegalStateException because the target has already been set
 * to null.
 */
package com.EvmeBex.WAMLibrary.feature.help;

import android.view.View;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target, View view) {
    this.target = target;

    target.compassCalibrationImageView = ViewFinder.findRequiredViewAsType(view, R.id.helpItemImage5, "field 'compassCalibrationImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // The target is nulled first, so a repeat call fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.compassCalibrationImageView = null;
  }
}
