/*
 * Connects AppBaseARViewActivity's annotated view fields and click handlers to the views under a
 * root view, and undoes that. The constructor looks up each required view by id, casts it and
 * stores it in the activity. Four clickable views get an OnClickCallback that forwards to the
 * matching handler on the activity. Those four views are kept in this object so unbind can clear
 * their listeners. unbind may run once; a second call throws.
 */
package com.evmebex.pridezo.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public class AppBaseARViewActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private AppBaseARViewActivity target;

    /**
     * The views that received click listeners, kept so unbind can remove them.
     */
    private View showMorePlacesView;
    private View showPreviousPlacesView;
    private View radarView;
    private View helpView;

    /**
     * Each description string names the field or handler an id belongs to, for ViewFinder's
     * lookup.
     */
    public AppBaseARViewActivity_ViewBinding(AppBaseARViewActivity target,  View view) {
        this.target = target;

        target.upPointerLayout = ViewFinder.findRequiredViewAsType(view, R.id.arUpPointerLayout, "field 'upPointerLayout'", LinearLayout.class);
        target.upPointer = ViewFinder.findRequiredViewAsType(view, R.id.arUpPointer, "field 'upPointer'", ImageView.class);
        target.upPointerTextView = ViewFinder.findRequiredViewAsType(view, R.id.arPointUpText, "field 'upPointerTextView'", TextView.class);
        target.mRadarContextualHelpLayout = ViewFinder.findRequiredViewAsType(view, R.id.ar_radar_contextual_help_relative_layout, "field 'mRadarContextualHelpLayout'", RelativeLayout.class);
        target.mSeekBar = ViewFinder.findRequiredViewAsType(view, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mRelativeLayoutSeekBar = ViewFinder.findRequiredViewAsType(view, R.id.seek_distance, "field 'mRelativeLayoutSeekBar'", RelativeLayout.class);
        target.mTextViewSeekBar = ViewFinder.findRequiredViewAsType(view, R.id.distance_text, "field 'mTextViewSeekBar'", TextView.class);
        target.mSeekBarScaleLinearLayout = ViewFinder.findRequiredViewAsType(view, R.id.seekbar_scale_frame_linear_layout, "field 'mSeekBarScaleLinearLayout'", LinearLayout.class);
        target.mSeekBarScaleDistancesFrameRelativeLayout = ViewFinder.findRequiredViewAsType(view, R.id.ar_seekbar_scale_distances_relative_layout, "field 'mSeekBarScaleDistancesFrameRelativeLayout'", RelativeLayout.class);
        target.mLinearLayoutShowMorePreviousPlaces = ViewFinder.findRequiredViewAsType(view, R.id.linearlayout_showmorepreviousplaces_ar, "field 'mLinearLayoutShowMorePreviousPlaces'", LinearLayout.class);

        // A view that is both a field and a click target is looked up once, then cast, so the
        // field and the listener share one view.
        View showMorePlaces = ViewFinder.findRequiredView(view, R.id.imageview_showmoreplaces_ar, "field 'mImageViewShowMorePlaces' and method 'onShowMorePlacesClick'");
        target.mImageViewShowMorePlaces = ViewFinder.castView(showMorePlaces, R.id.imageview_showmoreplaces_ar, "field 'mImageViewShowMorePlaces'", ImageView.class);
        showMorePlacesView = showMorePlaces;
        showMorePlaces.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onShowMorePlacesClick();
            }
        });

        View showPreviousPlaces = ViewFinder.findRequiredView(view, R.id.imageview_showpreviousplaces_ar, "field 'mImageViewShowPreviousPlaces' and method 'onShowPreviousPlacesClick'");
        target.mImageViewShowPreviousPlaces = ViewFinder.castView(showPreviousPlaces, R.id.imageview_showpreviousplaces_ar, "field 'mImageViewShowPreviousPlaces'", ImageView.class);
        showPreviousPlacesView = showPreviousPlaces;
        showPreviousPlaces.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onShowPreviousPlacesClick();
            }
        });

        // The radar and help views are only click targets; no activity field is assigned for them.
        radarView = ViewFinder.findRequiredView(view, R.id.radarview, "method 'onRadarClick'");
        radarView.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onRadarClick();
            }
        });

        helpView = ViewFinder.findRequiredView(view, R.id.helpARButton, "method 'onHelpButtonClick'");
        helpView.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onHelpButtonClick();
            }
        });
    }

    /**
     * Clears the activity's view fields, then detaches and drops the four click listeners.
     */
    @Override
    public void unbind() {
        AppBaseARViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the IllegalStateException above.
        this.target = null;

        target.upPointerLayout = null;
        target.upPointer = null;
        target.upPointerTextView = null;
        target.mRadarContextualHelpLayout = null;
        target.mSeekBar = null;
        target.mRelativeLayoutSeekBar = null;
        target.mTextViewSeekBar = null;
        target.mSeekBarScaleLinearLayout = null;
        target.mSeekBarScaleDistancesFrameRelativeLayout = null;
        target.mLinearLayoutShowMorePreviousPlaces = null;
        target.mImageViewShowMorePlaces = null;
        target.mImageViewShowPreviousPlaces = null;

        showMorePlacesView.setOnClickListener(null);
        showMorePlacesView = null;
        showPreviousPlacesView.setOnClickListener(null);
        showPreviousPlacesView = null;
        radarView.setOnClickListener(null);
        radarView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
