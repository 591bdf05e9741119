/*
 * Fills one row of the events list from an Event: photo, name, category with icon, times, address,
 * price, distance from the current location and a wheelchair icon. Tapping the row hands the event
 * to the PageChangeCallbacks passed to bind.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Event;
import com.squareup.picasso.Picasso;

import unnamed.BitmapAligner;
import unnamed.CategoryResources;
import unnamed.CurrentLocation;
import unnamed.DistanceCalculator;

class EventsListViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.header_image_events_list) ImageView eventImageView;
  @BindView(R.id.header_title_events_list) TextView eventName;
  @BindView(R.id.accessibility_icon_events_list) ImageView accessibilityIcon;
  @BindView(R.id.category_events_list) TextView eventCategory;
  @BindView(R.id.time_events_list) TextView eventTime;
  @BindView(R.id.place_events_list) TextView eventPlace;
  @BindView(R.id.price_events_list) TextView eventPrice;
  @BindView(R.id.distance_events_list) TextView eventDistance;

  private Context context;

  EventsListViewHolder(View itemView) {
    super(itemView);
    // Binds the annotated fields to views inside this row. The context is kept for Picasso and for
    // localised text.
    ButterKnife.bind(this, itemView);
    this.context = itemView.getContext();
  }

  void bind(final Event event, final EventsListAdapter.PageChangeCallbacks callback) {

    Picasso.with(context).a(false);
    // The placeholder shows until the primary photo arrives, and BitmapAligner is applied before
    // the photo is displayed.
    Picasso.with(context)
        .load(event.getPrimaryPhoto().getDownloadUrl())
        .a(R.drawable.events_image_placeholder)
        .transform(new BitmapAligner(12, 0, BitmapAligner.Edge.TOP))
        .a()
        .c()
        .into(eventImageView);

    eventName.setText(event.getName().getLocalisedText(context));
    eventCategory.setText(event.getLocalisedCategory(context));
    eventCategory.setCompoundDrawablesWithIntrinsicBounds(
        CategoryResources.getIconRes(event.getCategory()), 0, 0, 0);
    eventTime.setText(event.getEventTimes(context));
    eventPlace.setText(event.getAddress());
    eventPrice.setText(event.getPriceWithCurrency(context));
    // The distance is worked out again on every bind, so it reflects CurrentLocation at bind time.
    int distance = DistanceCalculator.getDistance(CurrentLocation.get(), event.getLocation());
    eventDistance.setText(DistanceCalculator.formatDistance(context, distance));

    // Both branches set the visibility because holders are reused. INVISIBLE, not GONE, keeps the
    // row layout the same with or without the icon.
    if (event.isWheelchairAccess()) {
      accessibilityIcon.setVisibility(View.VISIBLE);
    } else {
      accessibilityIcon.setVisibility(View.INVISIBLE);
    }

    // The listener is replaced on every bind, so a reused row reports the event it now shows.
    itemView.setOnClickListener(v -> dispatchClick(callback, event, v));
  }

  private static void dispatchClick(EventsListAdapter.PageChangeCallbacks callback, Event event, View v) {
    callback.onEventClick(event);
  }
}
