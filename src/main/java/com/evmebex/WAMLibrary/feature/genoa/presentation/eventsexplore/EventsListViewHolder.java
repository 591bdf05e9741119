/*
 * Fills one row of the events list from an Event: a photo loaded through Picasso with the
 * BillboardRenderer transform, the localised name, category with its icon, times, address, price,
 * distance from the current location, and a wheelchair icon. The holder is reused for other
 * events, so bind sets every view each time, including both states of the accessibility icon and
 * the click listener.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Event;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import unnamed.BillboardRenderer;
import unnamed.CategoryMapper;
import unnamed.DistanceCalculator;
import unnamed.LocationProvider2;

class EventsListViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    ImageView eventImageView;
    TextView eventName;
    TextView eventDistance;
    TextView eventCategory;
    TextView eventTime;
    TextView eventPlace;
    TextView eventPrice;

    ImageView accessibilityIcon;

    EventsListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // The context is taken from the row's view. It is used for Picasso and for the localised
        // strings.
        context = view.getContext();
    }

    void bind(Event event, final EventsListAdapter.OnEventClickListener listener) {
        Picasso.with(context).a(false);
        RequestCreator requestCreator = Picasso.with(context).load(event.getPrimaryPhoto().getDownloadUrl());
        requestCreator.a(R.drawable.events_image_placeholder);
        requestCreator.transform(new BillboardRenderer(12, 0, BillboardRenderer.Alignment.TOP));
        requestCreator.b();
        requestCreator.a();
        requestCreator.into(eventImageView);

        eventName.setText(event.getName().getLocalisedText(context));
        eventCategory.setText(event.getLocalisedCategory(context));
        eventCategory.setCompoundDrawablesWithIntrinsicBounds(CategoryMapper.getIconRes(event.getCategory()), 0, 0, 0);
        eventTime.setText(event.getEventTimes(context));
        eventPlace.setText(event.getAddress());
        eventPrice.setText(event.getPriceWithCurrency(context));

        // The distance is worked out again on each bind from the current location, so it reflects
        // where the user was when the row was bound.
        int distance = DistanceCalculator.calculate(LocationProvider2.getLocation(), event.getLocation());
        String distanceText = DistanceCalculator.format(context, distance);
        eventDistance.setText(distanceText);

        if (event.isWheelchairAccess()) {
            accessibilityIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches are needed because a reused row may still show the icon from its last
            // event. INVISIBLE keeps the row layout the same either way.
            accessibilityIcon.setVisibility(View.INVISIBLE);
        }

        // Each bind replaces the earlier click listener, so a recycled row reports only the event
        // it now shows.
        itemView.setOnClickListener(v -> listener.onEventClick(event));
    }
}
