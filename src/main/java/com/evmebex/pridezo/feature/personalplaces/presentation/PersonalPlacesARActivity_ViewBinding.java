/*
 * Binds the AR screen's toolbar, spinner, AR, radar and camera-preview views by id into the
 * activity's fields, on top of the base class binding, and clears them again in unbind. unbind may
 * run only once: a second call throws because target3 is already null. It nulls this class's
 * fields before calling super.unbind, so the base binding then clears the fields it owns.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity_ViewBinding;

import unnamed.ViewFinder;

public class PersonalPlacesARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by the first unbind, which makes it the once-only guard.
   */
  private PersonalPlacesARActivity target3;

  public PersonalPlacesARActivity_ViewBinding(PersonalPlacesARActivity target, View source) {
    super(target, source);

    this.target3 = target;

    target.toolbar = ViewFinder.findViewAsType(source, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.arView = ViewFinder.findViewAsType(source, R.id.arview, "field 'arView'", ARView.class);
    target.radarView = ViewFinder.findViewAsType(source, R.id.radarview, "field 'radarView'", RadarView.class);
    target.frameLayout = ViewFinder.findViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonalPlacesARActivity target = this.target3;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.arView = null;
    target.radarView = null;
    target.frameLayout = null;

    super.unbind();
  }
}
