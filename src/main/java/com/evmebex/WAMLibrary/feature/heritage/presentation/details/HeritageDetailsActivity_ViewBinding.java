/*
 * Connects a HeritageDetailsActivity to its layout. The constructor finds twelve display views
 * plus the directions button by id and stores them in the activity's fields. It also wires three
 * clickable views to the activity's directions, call and web handlers. Those three views are kept
 * here as well, so unbind can null every activity field it set, detach the listeners and drop the
 * kept views. A second unbind throws because the target is already null.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import unnamed.ClickListener;
import unnamed.ViewFinder;

public final class HeritageDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; that is how a repeated unbind is detected.
     */
    private HeritageDetailsActivity target;

    /**
     * Held only so unbind can remove their click listeners; the call and web views are not stored
     * on the activity, so these are the only references kept to them here.
     */
    private View directionsButton, callButton, webButton;

    /**
     * target is final so the anonymous click listeners can capture it; they call through this
     * captured reference, not through the field that unbind clears.
     */
    public HeritageDetailsActivity_ViewBinding(final HeritageDetailsActivity target, View source) {
        this.target = target;

        target.collapsingToolbarLayout = ViewFinder.findRequiredViewAsType(source, R.id.collapsing_toolbar_event_details,
                "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_event_details,
                "field 'toolbar'", Toolbar.class);
        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager_event_details,
                "field 'viewPager'", ViewPager.class);
        target.scrollDotsView = ViewFinder.findRequiredViewAsType(source, R.id.scrolldotsview_event_details,
                "field 'scrollDotsView'", ScrollDotsView.class);
        target.priceTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_price,
                "field 'priceTextView'", TextView.class);
        target.categoryTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_category,
                "field 'categoryTextView'", TextView.class);
        target.accessibilityTextView = ViewFinder.findRequiredViewAsType(source, R.id.imageview_event_details_accessibility,
                "field 'accessibilityTextView'", ImageView.class);
        target.nameTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_name,
                "field 'nameTextView'", TextView.class);
        target.placeTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_place,
                "field 'placeTextView'", TextView.class);
        target.descriptionTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_description,
                "field 'descriptionTextView'", TextView.class);
        target.priceInfoSubtitleTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_price_info_subtitle,
                "field 'priceInfoSubtitleTextView'", TextView.class);
        target.priceInfoTextView = ViewFinder.findRequiredViewAsType(source, R.id.textview_event_details_price_info,
                "field 'priceInfoTextView'", TextView.class);
        // The directions view is found once as a plain View and then cast, because it is both the
        // directionsLayout field and a click source; its label names both uses.
        View directionsView = ViewFinder.findRequiredView(source, R.id.layout_event_details_directions_button,
                "field 'directionsLayout' and method 'onDirectionsButtonClick$app_freeRelease'");
        // The cast stores the same object that directionsButton keeps, so unbind reaches it both
        // through the activity field and through this binding.
        target.directionsLayout = ViewFinder.castView(directionsView,
                R.id.layout_event_details_directions_button, "field 'directionsLayout'",
                AppCompatButton.class);
        directionsButton = directionsView;
        // Each ClickListener overrides doClick, ignores the clicked view and calls exactly one
        // activity handler.
        directionsButton.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onDirectionsButtonClick$app_freeRelease();
            }
        });
        // The call and web views carry labels naming only a method, because no activity field
        // receives them.
        callButton = ViewFinder.findRequiredView(source, R.id.layout_event_details_call_button, "method 'onCallButtonClick$app_freeRelease'");
        callButton.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onCallButtonClick$app_freeRelease();
            }
        });
        webButton = ViewFinder.findRequiredView(source, R.id.layout_event_details_web_button, "method 'onWebButtonClick$app_freeRelease'");
        webButton.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onWebButtonClick$app_freeRelease();
            }
        });
    }

    @Override
    public void unbind() {
        HeritageDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first means a repeated unbind throws before it reaches the listener
            // fields below, which by then would already be null.
            this.target = null;

            target.collapsingToolbarLayout = null;
            target.toolbar = null;
            target.viewPager = null;
            target.scrollDotsView = null;
            target.priceTextView = null;
            target.categoryTextView = null;
            target.accessibilityTextView = null;
            target.nameTextView = null;
            target.placeTextView = null;
            target.descriptionTextView = null;
            target.priceInfoSubtitleTextView = null;
            target.priceInfoTextView = null;
            target.directionsLayout = null;

            // Removing the listeners stops these views from holding the anonymous listeners, each
            // of which captures the activity.
            directionsButton.setOnClickListener(null);
            directionsButton = null;
            callButton.setOnClickListener(null);
            callButton = null;
            webButton.setOnClickListener(null);
            webButton = null;
        }
    }
}
