/*
 * Binds the AR activity's toolbar, spinner, AR view, radar view and camera preview frame from the
 * layout, after the superclass binding has bound its own views. unbind clears these five fields
 * before the superclass unbinds. Because target is set to null, a second unbind call throws
 * IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity_ViewBinding;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import unnamed.ViewFinder;

public class PersonalPlacesARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
  private PersonalPlacesARActivity target;

  public PersonalPlacesARActivity_ViewBinding(PersonalPlacesARActivity target, View source) {
    super(target, source);

    // The stored target lets unbind clear the fields and detect a repeated call.
    this.target = target;

    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ViewFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.arView = ViewFinder.findRequiredViewAsType(source, R.id.arview, "field 'arView'", ARView.class);
    target.radarView = ViewFinder.findRequiredViewAsType(source, R.id.radarview, "field 'radarView'", RadarView.class);
    target.frameLayout = ViewFinder.findRequiredViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonalPlacesARActivity target = this.target;
    // Reaching here with a null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.arView = null;
    target.radarView = null;
    target.frameLayout = null;

    // The superclass unbinds only after this class's fields are cleared.
    super.unbind();
  }
}
