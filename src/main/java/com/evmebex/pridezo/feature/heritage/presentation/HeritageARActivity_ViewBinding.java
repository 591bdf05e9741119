/*
 * Binds the AR screen's toolbar, spinner, AR view, radar view and camera frame into the activity's
 * fields, after the base class has bound its own. unbind clears these fields and then calls the
 * base unbind. A second unbind throws, because the stored activity is set to null the first time.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity_ViewBinding;

import butterknife.internal.Utils;

public class HeritageARActivity_ViewBinding extends AppBaseARViewActivity_ViewBinding {
    private HeritageARActivity activity;

    public HeritageARActivity_ViewBinding(HeritageARActivity activity, View view) {
        // The base binding runs first so the inherited fields are set before this class's own.
        super(activity, view);
        this.activity = activity;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.arToolbar, "field 'toolbar'", Toolbar.class);
        activity.toolbarSpinner = Utils.findRequiredViewAsType(view, R.id.spinnerInToolbar, "field 'toolbarSpinner'", Spinner.class);
        activity.arView = Utils.findRequiredViewAsType(view, R.id.arview, "field 'arView'", ARView.class);
        activity.radarView = Utils.findRequiredViewAsType(view, R.id.radarview, "field 'radarView'", RadarView.class);
        activity.frameLayout = Utils.findRequiredViewAsType(view, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HeritageARActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference here makes any later unbind call fail with the exception above.
        this.activity = null;

        activity.toolbar = null;
        activity.toolbarSpinner = null;
        activity.arView = null;
        activity.radarView = null;
        activity.frameLayout = null;

        // The base class clears its fields last, after this class's own fields.
        super.unbind();
    }
}
