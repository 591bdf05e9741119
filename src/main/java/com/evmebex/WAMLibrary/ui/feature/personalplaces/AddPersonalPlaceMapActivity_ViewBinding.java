/*
 * Binds the toolbar and crosshair views from a source view into the map activity's fields, and
 * clears them again on unbind. Each lookup requires the view to exist; the quoted field name is
 * passed along with it. unbind may run only once, because the first call forgets the target and a
 * second call throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class AddPersonalPlaceMapActivity_ViewBinding implements Unbinder {
  private AddPersonalPlaceMapActivity target;

  public AddPersonalPlaceMapActivity_ViewBinding(AddPersonalPlaceMapActivity target,
      View source) {
    this.target = target;

    target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crosshair = ButterKnifeFinder.findRequiredViewAsType(source, R.id.imageview_crosshair, "field 'crosshair'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPersonalPlaceMapActivity target = this.target;
    // this.target is nulled just below, so a second unbind fails here rather than writing to a
    // stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crosshair = null;
  }
}
