/*
 * Binds the views of a heritage details screen onto HeritageDetailsActivity's fields, wires three
 * click targets to its handler methods, and undoes all of it in unbind. The constructor looks up
 * each view by resource id inside the given source view and assigns it to the activity. The three
 * clickable views are also kept in fields of this object so their listeners can be removed later.
 * unbind may be called at most once after construction; a second call throws.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage.details;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView;

import unnamed.ButterKnifeFinder;
import unnamed.ClickListener;

public final class HeritageDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private HeritageDetailsActivity activity;
  /**
   * Kept apart from the activity's fields so unbind can still reach these views to remove their
   * listeners.
   */
  private View directionsView;
  private View callView;
  private View webView;

  public HeritageDetailsActivity_ViewBinding(final HeritageDetailsActivity activity, View source) {
    this.activity = activity;
    // Each lookup passes a description naming the target field, and the typed finder returns the
    // view as the requested class.
    activity.collapsingToolbarLayout = ButterKnifeFinder.findViewAsType(source, R.id.collapsing_toolbar_event_details, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    activity.toolbar = ButterKnifeFinder.findViewAsType(source, R.id.toolbar_event_details, "field 'toolbar'", Toolbar.class);
    activity.viewPager = ButterKnifeFinder.findViewAsType(source, R.id.viewpager_event_details, "field 'viewPager'", ViewPager.class);
    activity.scrollDotsView = ButterKnifeFinder.findViewAsType(source, R.id.scrolldotsview_event_details, "field 'scrollDotsView'", ScrollDotsView.class);
    activity.priceTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_price, "field 'priceTextView'", TextView.class);
    activity.categoryTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_category, "field 'categoryTextView'", TextView.class);
    activity.accessibilityTextView = ButterKnifeFinder.findViewAsType(source, R.id.imageview_event_details_accessibility, "field 'accessibilityTextView'", ImageView.class);
    activity.nameTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_name, "field 'nameTextView'", TextView.class);
    activity.placeTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_place, "field 'placeTextView'", TextView.class);
    activity.descriptionTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_description, "field 'descriptionTextView'", TextView.class);
    activity.priceInfoSubtitleTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_price_info_subtitle, "field 'priceInfoSubtitleTextView'", TextView.class);
    activity.priceInfoTextView = ButterKnifeFinder.findViewAsType(source, R.id.textview_event_details_price_info, "field 'priceInfoTextView'", TextView.class);
    View view;
    // The directions view is both a field and a click target. It is found once, cast to
    // AppCompatButton for the field, and the same untyped reference is stored for listener
    // removal.
    view = ButterKnifeFinder.findView(source, R.id.layout_event_details_directions_button, "field 'directionsLayout' and method 'onDirectionsButtonClick$app_freeRelease'");
    activity.directionsLayout = ButterKnifeFinder.castView(view, R.id.layout_event_details_directions_button, "field 'directionsLayout'", AppCompatButton.class);
    directionsView = view;
    // The anonymous listener captures the activity, so every click calls straight into it until
    // unbind clears the listener.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        activity.onDirectionsButtonClick$app_freeRelease();
      }
    });
    // The call and web views are bound only to handler methods, with no activity field, so this
    // object holds the only reference kept for them.
    view = ButterKnifeFinder.findView(source, R.id.layout_event_details_call_button, "method 'onCallButtonClick$app_freeRelease'");
    callView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        activity.onCallButtonClick$app_freeRelease();
      }
    });
    view = ButterKnifeFinder.findView(source, R.id.layout_event_details_web_button, "method 'onWebButtonClick$app_freeRelease'");
    webView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View view) {
        activity.onWebButtonClick$app_freeRelease();
      }
    });
  }

  @Override
  public void unbind() {
    HeritageDetailsActivity activity = this.activity;
    // After the first unbind, activity is null and the view fields have already been cleared, so a
    // repeat is rejected.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard trips on any later call.
    this.activity = null;
    activity.collapsingToolbarLayout = null;
    activity.toolbar = null;
    activity.viewPager = null;
    activity.scrollDotsView = null;
    activity.priceTextView = null;
    activity.categoryTextView = null;
    activity.accessibilityTextView = null;
    activity.nameTextView = null;
    activity.placeTextView = null;
    activity.descriptionTextView = null;
    activity.priceInfoSubtitleTextView = null;
    activity.priceInfoTextView = null;
    activity.directionsLayout = null;
    // Removing the listeners drops the views' captured reference to the activity.
    directionsView.setOnClickListener(null);
    directionsView = null;
    callView.setOnClickListener(null);
    callView = null;
    webView.setOnClickListener(null);
    webView = null;
  }
}
