/*
 * Binds the views of a HeritageDetailsActivity layout into the activity's fields and wires three
 * buttons to its click methods, then undoes all of it in unbind. The constructor looks up each
 * view by resource id in source and assigns it straight to the target's fields, so those fields
 * must not be private. The directions, call and web views are also kept here, because unbind needs
 * them to detach their listeners. Construction comes before unbind, and unbind may run only once
 * per instance.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evmebex.pridezo.ui.widget.ScrollDotsView;

import unnamed.OnClickCallback;
import unnamed.ViewFinder;

public final class HeritageDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private HeritageDetailsActivity target;

    /**
     * Held only so unbind can remove the click listener; the target's own directionsLayout field
     * is nulled separately.
     */
    private View directionsButtonView;

    private View callButtonView;

    private View webButtonView;

    public HeritageDetailsActivity_ViewBinding(final HeritageDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.collapsingToolbarLayout =
                ViewFinder.findViewAsType(source, R.id.collapsing_toolbar_event_details, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.toolbar =
                ViewFinder.findViewAsType(source, R.id.toolbar_event_details, "field 'toolbar'", Toolbar.class);
        target.viewPager =
                ViewFinder.findViewAsType(source, R.id.viewpager_event_details, "field 'viewPager'", ViewPager.class);
        target.scrollDotsView =
                ViewFinder.findViewAsType(source, R.id.scrolldotsview_event_details, "field 'scrollDotsView'", ScrollDotsView.class);
        target.priceTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_price, "field 'priceTextView'", TextView.class);
        target.categoryTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_category, "field 'categoryTextView'", TextView.class);
        // Though named as a text view, this field is looked up as an ImageView, so its declared
        // type in the activity must accept one.
        target.accessibilityTextView =
                ViewFinder.findViewAsType(source, R.id.imageview_event_details_accessibility, "field 'accessibilityTextView'", ImageView.class);
        target.nameTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_name, "field 'nameTextView'", TextView.class);
        target.placeTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_place, "field 'placeTextView'", TextView.class);
        target.descriptionTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_description, "field 'descriptionTextView'", TextView.class);
        target.priceInfoSubtitleTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_price_info_subtitle, "field 'priceInfoSubtitleTextView'", TextView.class);
        target.priceInfoTextView =
                ViewFinder.findViewAsType(source, R.id.textview_event_details_price_info, "field 'priceInfoTextView'", TextView.class);
        // One lookup serves both the field and the listener, so the view is found as a plain View
        // first and cast afterward.
        view =
                ViewFinder.findView(source, R.id.layout_event_details_directions_button, "field 'directionsLayout' and method 'onDirectionsButtonClick$app_freeRelease'");
        target.directionsLayout = ViewFinder.castView(view, R.id.layout_event_details_directions_button, "field 'directionsLayout'", AppCompatButton.class);
        directionsButtonView = view;
        // The anonymous listener captures target, which is why the constructor parameter is final
        // and why the listener is removed in unbind.
        view.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onDirectionsButtonClick$app_freeRelease();
            }
        });
        // The call button has no field on the target; it is bound only for its click, and this
        // reference is what unbind later clears.
        view =
                ViewFinder.findView(source, R.id.layout_event_details_call_button, "method 'onCallButtonClick$app_freeRelease'");
        callButtonView = view;
        view.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onCallButtonClick$app_freeRelease();
            }
        });
        view =
                ViewFinder.findView(source, R.id.layout_event_details_web_button, "method 'onWebButtonClick$app_freeRelease'");
        webButtonView = view;
        view.setOnClickListener(new OnClickCallback() {
            @Override
            public void doClick(View view) {
                target.onWebButtonClick$app_freeRelease();
            }
        });
    }

    @Override
    public void unbind() {
        HeritageDetailsActivity target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Dropping the listeners breaks the link from each view back to the activity held by the
        // captured target.
        directionsButtonView.setOnClickListener(null);
        directionsButtonView = null;
        callButtonView.setOnClickListener(null);
        callButtonView = null;
        webButtonView.setOnClickListener(null);
        webButtonView = null;
    }
}
