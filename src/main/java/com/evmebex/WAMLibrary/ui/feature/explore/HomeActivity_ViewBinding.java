/*
 * Binds HomeActivity's three view fields by looking up their ids in the source view, and sets them
 * to null on unbind. unbind may run only once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mRelativeLayoutRootView = ViewFinder.findRequiredView(source, R.id.homeRelativeLayoutRootView, "field 'mRelativeLayoutRootView'", RelativeLayout.class);
    // This id comes from the Facebook login library's R class, so the layout must hold a view with
    // that id.
    target.progressBarHome = ViewFinder.findRequiredView(source, com.facebook.login.R.id.progress_bar, "field 'progressBarHome'", ProgressBar.class);
    target.progressBar = ViewFinder.findRequiredView(source, R.id.layout_progress_bar_on_white_circle, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayoutRootView = null;
    target.progressBarHome = null;
    target.progressBar = null;
  }
}
