/*
 * Looks up the root layout and two progress views of a HomeActivity by resource id and writes them
 * into its fields; unbind nulls the same three fields. No click listeners are attached, so unbind
 * has only fields to clear.
 */
package com.evmebex.pridezo.feature.home;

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

        target.mRelativeLayoutRootView =
                ViewFinder.findViewAsType(source, R.id.homeRelativeLayoutRootView, "field 'mRelativeLayoutRootView'", RelativeLayout.class);
        target.progressBarHome =
                ViewFinder.findViewAsType(source, R.id.progress_bar, "field 'progressBarHome'", ProgressBar.class);
        target.progressBar =
                ViewFinder.findViewAsType(source, R.id.layout_progress_bar_on_white_circle, "field 'progressBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // Calling unbind twice throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayoutRootView = null;
        target.progressBarHome = null;
        target.progressBar = null;
    }
}
