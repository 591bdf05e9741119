/*
 * Binds views found in a source view to fields of a PlacesARActivity and later clears them. The
 * constructor first lets the base binding fill the inherited fields, then looks up six views by
 * id. It keeps the activity so unbind can reach it once.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity_ViewBinding;

import unnamed.ViewFinder;

public class PlacesARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
    private PlacesARActivity target2;

    public PlacesARActivity_ViewBinding(PlacesARActivity target, View source) {
        // The superclass binds first so the activity's inherited view fields are set before these.
        super(target, source);
        // Stored so unbind can reach the activity, and a null value later marks the bindings as
        // cleared.
        this.target2 = target;
        target.mToolbar = ViewFinder.findViewAsType(source, R.id.arToolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarSpinner = ViewFinder.findViewAsType(source, R.id.spinnerInToolbar, "field 'mToolbarSpinner'", Spinner.class);
        target.arView = ViewFinder.findViewAsType(source, R.id.arview, "field 'arView'", ARView.class);
        target.radarView = ViewFinder.findViewAsType(source, R.id.radarview, "field 'radarView'", RadarView.class);
        target.frameLayout = ViewFinder.findViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
        target.poweredByGoogle = ViewFinder.findViewAsType(source, R.id.poweredbygoogle, "field 'poweredByGoogle'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target2 null and throws, so each binding can be cleared only once.
        PlacesARActivity target = this.target2;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Fields of this class are nulled before super.unbind clears the inherited ones, the
            // reverse of the constructor's order.
            this.target2 = null;
            target.mToolbar = null;
            target.mToolbarSpinner = null;
            target.arView = null;
            target.radarView = null;
            target.frameLayout = null;
            target.poweredByGoogle = null;
            super.unbind();
        }
    }
}
