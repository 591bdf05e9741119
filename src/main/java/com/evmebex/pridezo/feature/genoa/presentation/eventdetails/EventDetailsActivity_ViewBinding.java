/*
 * Fills EventDetailsActivity's package-visible view fields from the views under a root view and
 * sends clicks on three buttons to its handler methods. The constructor looks up each id through
 * ViewFinder. It passes a description naming the field, and for buttons also the method, then
 * assigns the typed result. The three clickable views are also kept here so that unbind can detach
 * their listeners. unbind clears every field and listener; it can run once, and a second call
 * throws IllegalStateException.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class EventDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private EventDetailsActivity target;
  
  /**
   * The button views are kept only so unbind can remove their click listeners after the typed
   * fields on target are cleared.
   */
  private View callButton;
  private View webButton;
  private View directionsButton;

  /**
   * sourceView must contain every id looked up here. Each lookup gets a description string that
   * names the field it fills, for ViewFinder's use.
   */
  public EventDetailsActivity_ViewBinding(EventDetailsActivity target, View sourceView) {
    this.target = target;

    target.collapsingToolbarLayout = ViewFinder.findRequiredViewAsType(sourceView, R.id.collapsing_toolbar_event_details, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = ViewFinder.findRequiredViewAsType(sourceView, R.id.toolbar_event_details, "field 'toolbar'", Toolbar.class);
    target.contentLayout = ViewFinder.findRequiredViewAsType(sourceView, R.id.layout_event_details_content, "field 'contentLayout'", RelativeLayout.class);
    target.viewPager = ViewFinder.findRequiredViewAsType(sourceView, R.id.viewpager_event_details, "field 'viewPager'", ViewPager.class);
    target.scrollDotsView = ViewFinder.findRequiredViewAsType(sourceView, R.id.scrolldotsview_event_details, "field 'scrollDotsView'", ScrollDotsView.class);
    target.priceTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_price, "field 'priceTextView'", TextView.class);
    target.keyInfoLayout = ViewFinder.findRequiredViewAsType(sourceView, R.id.layout_event_details_key_info, "field 'keyInfoLayout'", RelativeLayout.class);
    target.categoryTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_category, "field 'categoryTextView'", TextView.class);
    target.accessibilityTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.imageview_event_details_accessibility, "field 'accessibilityTextView'", ImageView.class);
    target.nameTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_name, "field 'nameTextView'", TextView.class);
    target.timeTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_time, "field 'timeTextView'", TextView.class);
    target.placeTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_place, "field 'placeTextView'", TextView.class);
    target.descriptionTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_description, "field 'descriptionTextView'", TextView.class);
    target.priceInfoSubtitleTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_price_info_subtitle, "field 'priceInfoSubtitleTextView'", TextView.class);
    target.priceInfoTextView = ViewFinder.findRequiredViewAsType(sourceView, R.id.textview_event_details_price_info, "field 'priceInfoTextView'", TextView.class);
    // Each button is found once untyped and then cast for its field. The same view instance gets
    // the listener, so the field and the click source are always one view.
    View view;
    view = ViewFinder.findRequiredView(sourceView, R.id.layout_event_details_call_button, "field 'callLayout' and method 'onCallButtonClick'");
    target.callLayout = ViewFinder.castView(view, R.id.layout_event_details_call_button, "field 'callLayout'", AppCompatButton.class);
    callButton = view;
    // The listener uses the constructor's target parameter, not the field. It keeps calling the
    // activity until unbind removes it.
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onCallButtonClick();
      }
    });
    view = ViewFinder.findRequiredView(sourceView, R.id.layout_event_details_web_button, "field 'webLayout' and method 'onWebButtonClick'");
    target.webLayout = ViewFinder.castView(view, R.id.layout_event_details_web_button, "field 'webLayout'", AppCompatButton.class);
    webButton = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onWebButtonClick();
      }
    });
    view = ViewFinder.findRequiredView(sourceView, R.id.layout_event_details_directions_button, "field 'directionsLayout' and method 'onDirectionsButtonClick'");
    target.directionsLayout = ViewFinder.castView(view, R.id.layout_event_details_directions_button, "field 'directionsLayout'", AppCompatButton.class);
    directionsButton = view;
    view.setOnClickListener(new OnClickCallback() {
      @Override
      public void doClick(View v) {
        target.onDirectionsButtonClick();
      }
    });
  }

  /**
   * Copies target locally and nulls the field before anything else, so a repeated call fails at
   * the null check. Then every view field and listener is cleared.
   */
  @Override
  public void unbind() {
    EventDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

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

    // Removing the listeners drops the views' references to the activity held through the click
    // callbacks.
    callButton.setOnClickListener(null);
    callButton = null;
    webButton.setOnClickListener(null);
    webButton = null;
    directionsButton.setOnClickListener(null);
    directionsButton = null;
  }
}
