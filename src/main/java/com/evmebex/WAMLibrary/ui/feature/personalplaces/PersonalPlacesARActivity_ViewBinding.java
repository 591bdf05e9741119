/*
 * Binds the AR screen's toolbar, spinner, AR view, radar view and camera frame into the activity,
 * after the base binding has handled the fields it owns. Construction runs the parent binding
 * first and then the five lookups here. unbind clears these five fields, then hands off to the
 * parent. Each lookup requires the view to exist, and a second unbind throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity_ViewBinding;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import unnamed.ButterKnifeFinder;

public class PersonalPlacesARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
  private PersonalPlacesARActivity target;

  public PersonalPlacesARActivity_ViewBinding(PersonalPlacesARActivity target, View source) {
    // The parent binds its own fields first, before this class adds its five.
    super(target, source);
    this.target = target;

    target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarSpinner = ButterKnifeFinder.findRequiredViewAsType(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
    target.arView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.arview, "field 'arView'", ARView.class);
    target.radarView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.radarview, "field 'radarView'", RadarView.class);
    target.frameLayout = ButterKnifeFinder.findRequiredViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonalPlacesARActivity target = this.target;
    // target is nulled just below, so only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarSpinner = null;
    target.arView = null;
    target.radarView = null;
    target.frameLayout = null;

    // The parent is cleared last, after this class has dropped its own five references.
    super.unbind();
  }
}
