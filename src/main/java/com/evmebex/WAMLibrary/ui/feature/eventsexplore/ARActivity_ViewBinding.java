/*
 * Connects ARActivity's annotated view fields to views in the inflated layout. The base class
 * binding runs first, then each field here is looked up by ID and expected class through
 * ButterKnifeFinder, with a string naming the field.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity_ViewBinding;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import unnamed.ButterKnifeFinder;

public class ARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
  private ARActivity target;

  public ARActivity_ViewBinding(ARActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = ButterKnifeFinder.findViewAsType(source, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ButterKnifeFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.arView = ButterKnifeFinder.findViewAsType(source, R.id.arview, "field 'arView'", ARView.class);
    target.radarView = ButterKnifeFinder.findViewAsType(source, R.id.radarview, "field 'radarView'", RadarView.class);
    target.frameLayout = ButterKnifeFinder.findViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ARActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws. This class's fields are
    // nulled before super.unbind clears the base class's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.arView = null;
    target.radarView = null;
    target.frameLayout = null;

    super.unbind();
  }
}
