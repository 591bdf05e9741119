/*
 * Connects an EventDetailsActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it into the activity's package-private fields. It also attaches
 * click listeners that forward to the activity's call, web and directions handlers. It keeps the
 * target and those three clicked views so that unbind can null every field and detach the
 * listeners. Only one unbind is allowed: after it, target is null and a second call throws
 * IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class EventDetailsActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private EventDetailsActivity target;
  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View callButtonView;
  private View webButtonView;
  private View directionsButtonView;
  
  public EventDetailsActivity_ViewBinding(final EventDetailsActivity activity, View view)
  {
    this.target = activity;
    // Each required lookup pairs a layout id with the field it fills and the type it must have;
    // the label quotes that field's name.
    activity.collapsingToolbarLayout = ViewFinder.findRequiredViewAsType(view, R.id.collapsing_toolbar_event_details, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    activity.toolbar = ViewFinder.findRequiredViewAsType(view, R.id.toolbar_event_details, "field 'toolbar'", Toolbar.class);
    activity.contentLayout = ViewFinder.findRequiredViewAsType(view, R.id.layout_event_details_content, "field 'contentLayout'", RelativeLayout.class);
    activity.viewPager = ViewFinder.findRequiredViewAsType(view, R.id.viewpager_event_details, "field 'viewPager'", ViewPager.class);
    activity.scrollDotsView = ViewFinder.findRequiredViewAsType(view, R.id.scrolldotsview_event_details, "field 'scrollDotsView'", ScrollDotsView.class);
    activity.priceTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_price, "field 'priceTextView'", TextView.class);
    activity.keyInfoLayout = ViewFinder.findRequiredViewAsType(view, R.id.layout_event_details_key_info, "field 'keyInfoLayout'", RelativeLayout.class);
    activity.categoryTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_category, "field 'categoryTextView'", TextView.class);
    activity.accessibilityTextView = ViewFinder.findRequiredViewAsType(view, R.id.imageview_event_details_accessibility, "field 'accessibilityTextView'", ImageView.class);
    activity.nameTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_name, "field 'nameTextView'", TextView.class);
    activity.timeTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_time, "field 'timeTextView'", TextView.class);
    activity.placeTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_place, "field 'placeTextView'", TextView.class);
    activity.descriptionTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_description, "field 'descriptionTextView'", TextView.class);
    activity.priceInfoSubtitleTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_price_info_subtitle, "field 'priceInfoSubtitleTextView'", TextView.class);
    activity.priceInfoTextView = ViewFinder.findRequiredViewAsType(view, R.id.textview_event_details_price_info, "field 'priceInfoTextView'", TextView.class);
    // The view is found once as a plain View so it can both fill callLayout as an AppCompatButton
    // and carry the click listener. Its label therefore names both the field and the handler.
    View callView = ViewFinder.findRequiredView(view, R.id.layout_event_details_call_button, "field 'callLayout' and method 'onCallButtonClick'");
    activity.callLayout = ViewFinder.castView(callView, R.id.layout_event_details_call_button, "field 'callLayout'", AppCompatButton.class);
    this.callButtonView = callView;
    callView.setOnClickListener(new ClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        // Forwards the tap to the activity, which places the call and logs it.
        activity.onCallButtonClick();
      }
    });
    // Looked up and wired the same way as the call button, but forwarding to onWebButtonClick.
    View webView = ViewFinder.findRequiredView(view, R.id.layout_event_details_web_button, "field 'webLayout' and method 'onWebButtonClick'");
    activity.webLayout = ViewFinder.castView(webView, R.id.layout_event_details_web_button, "field 'webLayout'", AppCompatButton.class);
    this.webButtonView = webView;
    webView.setOnClickListener(new ClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onWebButtonClick();
      }
    });
    // Looked up and wired the same way, forwarding to onDirectionsButtonClick; this button's text
    // is later set to the distance.
    View directionsView = ViewFinder.findRequiredView(view, R.id.layout_event_details_directions_button, "field 'directionsLayout' and method 'onDirectionsButtonClick'");
    activity.directionsLayout = ViewFinder.castView(directionsView, R.id.layout_event_details_directions_button, "field 'directionsLayout'", AppCompatButton.class);
    this.directionsButtonView = directionsView;
    directionsView.setOnClickListener(new ClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onDirectionsButtonClick();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // Reads target once so the null check and the clearing act on the same activity.
    EventDetailsActivity activity = this.target;
    if (activity == null) {
      // A repeated unbind fails loudly instead of touching fields a second time.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so any later unbind sees the released state.
    this.target = null;
    // Nulling every view field drops the activity's references to the layout.
    activity.collapsingToolbarLayout = null;
    activity.toolbar = null;
    activity.contentLayout = null;
    activity.viewPager = null;
    activity.scrollDotsView = null;
    activity.priceTextView = null;
    activity.keyInfoLayout = null;
    activity.categoryTextView = null;
    activity.accessibilityTextView = null;
    activity.nameTextView = null;
    activity.timeTextView = null;
    activity.placeTextView = null;
    activity.descriptionTextView = null;
    activity.priceInfoSubtitleTextView = null;
    activity.priceInfoTextView = null;
    activity.callLayout = null;
    activity.webLayout = null;
    activity.directionsLayout = null;
    // Each listener is removed while the view reference is still held, then the reference is
    // dropped; the reverse order would leave no way to detach it.
    this.callButtonView.setOnClickListener(null);
    this.callButtonView = null;
    this.webButtonView.setOnClickListener(null);
    this.webButtonView = null;
    this.directionsButtonView.setOnClickListener(null);
    this.directionsButtonView = null;
  }
}
