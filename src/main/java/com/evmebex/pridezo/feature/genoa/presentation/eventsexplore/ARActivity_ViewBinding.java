/*
 * Binds the AR screen's toolbar, spinner, AR view, radar view and camera preview frame to the
 * activity's fields, after the base class has bound its own views. Each lookup passes the view id,
 * a field description and the expected type. unbind clears these fields again.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity_ViewBinding;

import unnamed.ViewFinder;

public class ARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
    private ARActivity activity;

    public ARActivity_ViewBinding(ARActivity activity, View view) {
        // The base binding runs first, so the base class fields are set before these.
        super(activity, view);
        this.activity = activity;
        activity.toolbar = ViewFinder.findRequiredViewAsType(view, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
        activity.toolbarSpinner = ViewFinder.findRequiredViewAsType(view, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
        activity.arView = ViewFinder.findRequiredViewAsType(view, R.id.arview, "field 'arView'", ARView.class);
        activity.radarView = ViewFinder.findRequiredViewAsType(view, R.id.radarview, "field 'radarView'", RadarView.class);
        activity.frameLayout = ViewFinder.findRequiredViewAsType(view, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ARActivity target = this.activity;
        // A second unbind throws, because the first call nulls the stored activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.toolbar = null;
        target.toolbarSpinner = null;
        target.arView = null;
        target.radarView = null;
        target.frameLayout = null;
        // This class's fields are cleared before the base binding clears its own.
        super.unbind();
    }
}
