/*
 * Wires the views of one events-list row into the fields of an EventsListViewHolder and later
 * clears them. The constructor looks up each child of the source view by layout id and stores it
 * in the matching holder field. unbind then nulls those same fields and drops the holder
 * reference, so it may run only once per binding.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class EventsListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are set here. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private EventsListViewHolder target;

  public EventsListViewHolder_ViewBinding(EventsListViewHolder target, View source) {
    this.target = target;

    target.eventImageView = ViewFinder.findRequiredViewAsType(source, R.id.header_image_events_list, "field 'eventImageView'", ImageView.class);
    target.eventName = ViewFinder.findRequiredViewAsType(source, R.id.header_title_events_list, "field 'eventName'", TextView.class);
    target.accessibilityIcon = ViewFinder.findRequiredViewAsType(source, R.id.accessibility_icon_events_list, "field 'accessibilityIcon'", ImageView.class);
    target.eventCategory = ViewFinder.findRequiredViewAsType(source, R.id.category_events_list, "field 'eventCategory'", TextView.class);
    target.eventTime = ViewFinder.findRequiredViewAsType(source, R.id.time_events_list, "field 'eventTime'", TextView.class);
    target.eventPlace = ViewFinder.findRequiredViewAsType(source, R.id.place_events_list, "field 'eventPlace'", TextView.class);
    target.eventPrice = ViewFinder.findRequiredViewAsType(source, R.id.price_events_list, "field 'eventPrice'", TextView.class);
    target.eventDistance = ViewFinder.findRequiredViewAsType(source, R.id.distance_events_list, "field 'eventDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsListViewHolder target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the row views are no longer held even while
    // the holder object itself stays referenced.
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
