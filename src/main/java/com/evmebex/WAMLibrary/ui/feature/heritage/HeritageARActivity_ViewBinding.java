/*
 * Binds the AR screen's toolbar, spinner, AR view, radar view and camera frame to the activity's
 * fields by id, after the base binding has bound its own views. unbind clears them and then lets
 * the base clear its part; a second call throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity_ViewBinding;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;

import unnamed.ButterKnifeFinder;

public class HeritageARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {

    private HeritageARActivity target;

    public HeritageARActivity_ViewBinding(HeritageARActivity target, View source) {
        super(target, source);
        this.target = target;

        target.toolbar = ButterKnifeFinder.findView(source, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarSpinner = ButterKnifeFinder.findView(source, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
        target.arView = ButterKnifeFinder.findView(source, R.id.arview, "field 'arView'", ARView.class);
        target.radarView = ButterKnifeFinder.findView(source, R.id.radarview, "field 'radarView'", RadarView.class);
        target.frameLayout = ButterKnifeFinder.findView(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HeritageARActivity target = this.target;
        // target is nulled just below, so a second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarSpinner = null;
        target.arView = null;
        target.radarView = null;
        target.frameLayout = null;

        // Base views are released last, the reverse of the constructor, which binds them first.
        super.unbind();
    }
}
