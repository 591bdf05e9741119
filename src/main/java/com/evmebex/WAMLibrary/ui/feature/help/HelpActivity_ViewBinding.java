/*
 * Assigns HelpActivity's compass-calibration image by its id in source. unbind nulls it after
 * clearing the target, so a second unbind throws IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.ui.feature.help;

import android.view.View;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.compassCalibrationImageView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.helpItemImage5, "field 'compassCalibrationImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.compassCalibrationImageView = null;
  }
}
