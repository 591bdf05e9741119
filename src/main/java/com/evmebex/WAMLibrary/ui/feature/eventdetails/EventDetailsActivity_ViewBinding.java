/*
 * Connects EventDetailsActivity to its inflated layout. The constructor looks up each view by id,
 * stores it in the activity's package-visible fields, and attaches click listeners that forward
 * the call, web and directions button taps to the activity's handlers. unbind reverses this once:
 * it clears the target, nulls every view field and removes the three click listeners, so the views
 * no longer hold the activity through them.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventdetails;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView;

import unnamed.ButterKnifeFinder;
import unnamed.ClickListener;

public class EventDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private EventDetailsActivity target;

    public EventDetailsActivity_ViewBinding(EventDetailsActivity target, View source) {
        this.target = target;

        // The quoted text names the field each lookup fills; all views are searched under source,
        // the root the caller passes in.
        target.collapsingToolbarLayout = ButterKnifeFinder.findRequiredViewAsType(source, R.id.collapsing_toolbar_event_details, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar = ButterKnifeFinder.findRequiredViewAsType(source, R.id.toolbar_event_details, "field 'toolbar'", Toolbar.class);
        target.contentLayout = ButterKnifeFinder.findRequiredViewAsType(source, R.id.layout_event_details_content, "field 'contentLayout'", RelativeLayout.class);
        target.viewPager = ButterKnifeFinder.findRequiredViewAsType(source, R.id.viewpager_event_details, "field 'viewPager'", ViewPager.class);
        target.scrollDotsView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.scrolldotsview_event_details, "field 'scrollDotsView'", ScrollDotsView.class);
        target.priceTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_price, "field 'priceTextView'", TextView.class);
        target.keyInfoLayout = ButterKnifeFinder.findRequiredViewAsType(source, R.id.layout_event_details_key_info, "field 'keyInfoLayout'", RelativeLayout.class);
        target.categoryTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_category, "field 'categoryTextView'", TextView.class);
        target.accessibilityTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.imageview_event_details_accessibility, "field 'accessibilityTextView'", ImageView.class);
        target.nameTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_name, "field 'nameTextView'", TextView.class);
        target.timeTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_time, "field 'timeTextView'", TextView.class);
        target.placeTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_place, "field 'placeTextView'", TextView.class);
        target.descriptionTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_description, "field 'descriptionTextView'", TextView.class);
        target.priceInfoSubtitleTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_price_info_subtitle, "field 'priceInfoSubtitleTextView'", TextView.class);
        target.priceInfoTextView = ButterKnifeFinder.findRequiredViewAsType(source, R.id.textview_event_details_price_info, "field 'priceInfoTextView'", TextView.class);
        // Buttons are found once as a plain View and then cast for the field; the quoted text
        // names both the field and the click handler that use this view.
        View view = ButterKnifeFinder.findRequiredView(source, R.id.layout_event_details_call_button, "field 'callLayout' and method 'onCallButtonClick'");
        target.callLayout = ButterKnifeFinder.castView(view, R.id.layout_event_details_call_button, "field 'callLayout'", AppCompatButton.class);
        // Stored so unbind can clear this listener even after the activity's field has been
        // nulled.
        callButtonView = view;

        // The listener captures target, so taps call straight into the activity until unbind
        // removes it.
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View source) {
                target.onCallButtonClick();
            }
        });

        // The web and directions buttons follow the same find, cast, store and listen steps as the
        // call button.
        view = ButterKnifeFinder.findRequiredView(source, R.id.layout_event_details_web_button, "field 'webLayout' and method 'onWebButtonClick'");
        target.webLayout = ButterKnifeFinder.castView(view, R.id.layout_event_details_web_button, "field 'webLayout'", AppCompatButton.class);
        webButtonView = view;

        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View source) {
                target.onWebButtonClick();
            }
        });

        view = ButterKnifeFinder.findRequiredView(source, R.id.layout_event_details_directions_button, "field 'directionsLayout' and method 'onDirectionsButtonClick'");
        target.directionsLayout = ButterKnifeFinder.castView(view, R.id.layout_event_details_directions_button, "field 'directionsLayout'", AppCompatButton.class);
        directionsButtonView = view;

        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View source) {
                target.onDirectionsButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the nulling below still has the
        // activity while a repeated unbind sees null and throws.
        EventDetailsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the view fields drops the activity's references to the views after unbinding.
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
        target.contentLayout = null;
        target.viewPager = null;
        target.scrollDotsView = null;
        target.priceTextView = null;
        target.keyInfoLayout = null;
        target.categoryTextView = null;
        target.accessibilityTextView = null;
        target.nameTextView = null;
        target.timeTextView = null;
        target.placeTextView = null;
        target.descriptionTextView = null;
        target.priceInfoSubtitleTextView = null;
        target.priceInfoTextView = null;
        target.callLayout = null;
        target.webLayout = null;
        target.directionsLayout = null;

        // Listeners are removed through the stored views, not the activity's fields, since those
        // were just set to null.
        callButtonView.setOnClickListener(null);
        callButtonView = null;
        webButtonView.setOnClickListener(null);
        webButtonView = null;
        directionsButtonView.setOnClickListener(null);
        directionsButtonView = null;
    }

    /**
     * Kept apart from the activity's fields for the listener removal in unbind; set only in the
     * constructor.
     */
    private View callButtonView;
    private View webButtonView;
    private View directionsButtonView;
}
