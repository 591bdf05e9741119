/*
 * Binds HeritageARActivity's toolbar, spinner, AR view, radar view and camera preview frame by
 * resource id. The superclass constructor runs first and binds the base activity's fields. On
 * unbind, this class clears its own fields before the superclass clears its own; a second unbind
 * throws IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity_ViewBinding;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import unnamed.ViewFinder;

public class HeritageARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
  private HeritageARActivity target;

  public HeritageARActivity_ViewBinding(HeritageARActivity target, View view) {
    // Base-class bindings such as the inherited seek bar are set before the subclass fields.
    super(target, view);

    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(view, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(view, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.arView = ViewFinder.findRequiredViewAsType(view, R.id.arview, "field 'arView'", ARView.class);
    target.radarView = ViewFinder.findRequiredViewAsType(view, R.id.radarview, "field 'radarView'", RadarView.class);
    // The camera preview frame is the container that onCreate passes to setPreviewContainer.
    target.frameLayout = ViewFinder.findRequiredViewAsType(view, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HeritageARActivity target = this.target;
    // The target is nulled first, so a repeated unbind fails before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.arView = null;
    target.radarView = null;
    target.frameLayout = null;

    // Runs after the subclass fields are cleared, the reverse of the order used for binding.
    super.unbind();
  }
}
