/*
 * Binds the AR activity's layout views into the activity's fields and wires four views' clicks to
 * the activity's handler methods, then undoes all of it in unbind. The constructor looks up each
 * view in the source view by resource id, casts it where a typed field needs it, and keeps the
 * four clickable views so their listeners can be removed later. Each lookup passes a string naming
 * the field or method that needs that view. unbind runs after the constructor and works once per
 * instance; a second call throws.
 */
package com.EvmeBex.WAMLibrary.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public class AppBaseARViewActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
     */
    private AppBaseARViewActivity target;
    /**
     * Kept only so unbind can remove the click listener. The radar and help views have no field on
     * the activity, so these references are the only handle on them.
     */
    private View viewShowMorePlaces;
    private View viewShowPreviousPlaces;
    private View viewRadar;
    private View viewHelpButton;

    public AppBaseARViewActivity_ViewBinding(AppBaseARViewActivity target, View source) {
        this.target = target;
        target.upPointerLayout = ViewFinder.findRequiredViewAsType(source, R.id.arUpPointerLayout, "field 'upPointerLayout'", LinearLayout.class);
        target.upPointer = ViewFinder.findRequiredViewAsType(source, R.id.arUpPointer, "field 'upPointer'", ImageView.class);
        target.upPointerTextView = ViewFinder.findRequiredViewAsType(source, R.id.arPointUpText, "field 'upPointerTextView'", TextView.class);
        target.mRadarContextualHelpLayout = ViewFinder.findRequiredViewAsType(source, R.id.ar_radar_contextual_help_relative_layout, "field 'mRadarContextualHelpLayout'", RelativeLayout.class);
        target.mSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mRelativeLayoutSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seek_distance, "field 'mRelativeLayoutSeekBar'", RelativeLayout.class);
        target.mTextViewSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.distance_text, "field 'mTextViewSeekBar'", TextView.class);
        target.mSeekBarScaleLinearLayout = ViewFinder.findRequiredViewAsType(source, R.id.seekbar_scale_frame_linear_layout, "field 'mSeekBarScaleLinearLayout'", LinearLayout.class);
        target.mSeekBarScaleDistancesFrameRelativeLayout = ViewFinder.findRequiredViewAsType(source, R.id.ar_seekbar_scale_distances_relative_layout, "field 'mSeekBarScaleDistancesFrameRelativeLayout'", RelativeLayout.class);
        target.mLinearLayoutShowMorePreviousPlaces = ViewFinder.findRequiredViewAsType(source, R.id.linearlayout_showmorepreviousplaces_ar, "field 'mLinearLayoutShowMorePreviousPlaces'", LinearLayout.class);
        // One lookup serves both the typed field and the click listener, so both get the same view
        // object.
        View view = ViewFinder.findRequiredView(source, R.id.imageview_showmoreplaces_ar, "field 'mImageViewShowMorePlaces' and method 'onShowMorePlacesClick'");
        target.mImageViewShowMorePlaces = ViewFinder.castView(view, R.id.imageview_showmoreplaces_ar, "field 'mImageViewShowMorePlaces'", ImageView.class);
        this.viewShowMorePlaces = view;
        // The anonymous listener captures the target activity, so the view holds a reference to
        // the activity until unbind clears the listener.
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowMorePlacesClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.imageview_showpreviousplaces_ar, "field 'mImageViewShowPreviousPlaces' and method 'onShowPreviousPlacesClick'");
        target.mImageViewShowPreviousPlaces = ViewFinder.castView(view, R.id.imageview_showpreviousplaces_ar, "field 'mImageViewShowPreviousPlaces'", ImageView.class);
        this.viewShowPreviousPlaces = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowPreviousPlacesClick();
            }
        });
        // The radar and help buttons are only wired for clicks; the activity gets no field for
        // them.
        view = ViewFinder.findRequiredView(source, R.id.radarview, "method 'onRadarClick'");
        this.viewRadar = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onRadarClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.helpARButton, "method 'onHelpButtonClick'");
        this.viewHelpButton = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first while the rest of the method still
        // reaches the activity.
        AppBaseARViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling this before clearing the fields marks the binding as spent, so a later call
            // hits the exception above.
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
            // Removing the listeners drops the views' references to the activity held through the
            // captured target, not just the binding's own references.
            this.viewShowMorePlaces.setOnClickListener(null);
            this.viewShowMorePlaces = null;
            this.viewShowPreviousPlaces.setOnClickListener(null);
            this.viewShowPreviousPlaces = null;
            this.viewRadar.setOnClickListener(null);
            this.viewRadar = null;
            this.viewHelpButton.setOnClickListener(null);
            this.viewHelpButton = null;
        }
    }
}
