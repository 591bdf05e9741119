/*
 * Connects the eight annotated views of EventsListViewHolder to the row layout. The constructor
 * looks each one up by ID and expected class through ButterKnifeFinder, and unbind sets them all
 * back to null. There is no base class binding to call, so it implements Unbinder directly and
 * never calls super.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class EventsListViewHolder_ViewBinding implements Unbinder {
  private EventsListViewHolder target;

  public EventsListViewHolder_ViewBinding(EventsListViewHolder target, View source) {
    this.target = target;

    target.eventImageView = ButterKnifeFinder.findViewAsType(source, R.id.header_image_events_list, "field 'eventImageView'", ImageView.class);
    target.eventName = ButterKnifeFinder.findViewAsType(source, R.id.header_title_events_list, "field 'eventName'", TextView.class);
    target.accessibilityIcon = ButterKnifeFinder.findViewAsType(source, R.id.accessibility_icon_events_list, "field 'accessibilityIcon'", ImageView.class);
    target.eventCategory = ButterKnifeFinder.findViewAsType(source, R.id.category_events_list, "field 'eventCategory'", TextView.class);
    target.eventTime = ButterKnifeFinder.findViewAsType(source, R.id.time_events_list, "field 'eventTime'", TextView.class);
    target.eventPlace = ButterKnifeFinder.findViewAsType(source, R.id.place_events_list, "field 'eventPlace'", TextView.class);
    target.eventPrice = ButterKnifeFinder.findViewAsType(source, R.id.price_events_list, "field 'eventPrice'", TextView.class);
    target.eventDistance = ButterKnifeFinder.findViewAsType(source, R.id.distance_events_list, "field 'eventDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsListViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventImageView = null;
    target.eventName = null;
    target.accessibilityIcon = null;
    target.eventCategory = null;
    target.eventTime = null;
    target.eventPlace = null;
    target.eventPrice = null;
    target.eventDistance = null;
  }
}
