/*
 * Binds ARActivity's toolbar, spinner, AR view, radar view and camera preview container from its
 * layout, after the superclass constructor has bound the base activity's fields. unbind clears
 * these fields and then passes on to the superclass. A second call throws IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity_ViewBinding;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import unnamed.ViewFinder;

public class ARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
  /**
   * This reference is kept apart from the superclass's own target, so each class can clear its own
   * fields.
   */
  private ARActivity target2;

  public ARActivity_ViewBinding(ARActivity target2, View source) {
    super(target2, source);
    this.target2 = target2;

    target2.toolbar = ViewFinder.findViewAsType(source, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
    target2.toolbarSpinner = ViewFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target2.arView = ViewFinder.findViewAsType(source, R.id.arview, "field 'arView'", ARView.class);
    target2.radarView = ViewFinder.findViewAsType(source, R.id.radarview, "field 'radarView'", RadarView.class);
    target2.frameLayout = ViewFinder.findViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ARActivity target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.toolbar = null;
    target2.toolbarSpinner = null;
    target2.arView = null;
    target2.radarView = null;
    target2.frameLayout = null;

    // The superclass unbind runs last, after this class's fields are nulled, so the base
    // activity's bindings are cleared as well.
    super.unbind();
  }
}
