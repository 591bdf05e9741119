/*
 * Holds one row of the events list. The constructor binds its views by id. bind fills them from an
 * Event with its photo, name, category and icon, time, address, price, distance from the last
 * known location and wheelchair icon, then routes row taps to the adapter's ItemClickListener.
 * Because RecyclerView reuses holders, bind sets every view and the listener each time instead of
 * relying on earlier values.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evmebex.pridezo.feature.genoa.data.model.Event;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import unnamed.AddressFormatter;
import unnamed.CategoryIcons;
import unnamed.LastLocationProvider;

class EventsListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_image_events_list)
    ImageView eventImageView;

    @BindView(R.id.header_title_events_list)
    TextView eventName;

    @BindView(R.id.accessibility_icon_events_list)
    ImageView accessibilityIcon;

    @BindView(R.id.category_events_list)
    TextView eventCategory;

    @BindView(R.id.time_events_list)
    TextView eventTime;

    @BindView(R.id.place_events_list)
    TextView eventPlace;

    @BindView(R.id.price_events_list)
    TextView eventPrice;

    @BindView(R.id.distance_events_list)
    TextView eventDistance;

    /**
     * The row view's context, passed to the Event and AddressFormatter calls that need one.
     */
    private Context context;

    EventsListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = view.getContext();
    }

    void bind(Event event, EventsListAdapter.ItemClickListener listener) {
        // Turns off Picasso's debug source indicators on the shared instance before each load.
        Picasso.get().setIndicatorsEnabled(false);

        // Only the top corners are rounded, with radius 12 and no margin. The placeholder shows
        // until the photo arrives.
        Picasso.get().load(event.getPrimaryPhoto().getDownloadUrl())
                .placeholder(R.drawable.events_image_placeholder)
                .transform(new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.TOP))
                .fit()
                .centerCrop()
                .into(eventImageView);

        eventName.setText(event.getName().getLocalisedText(context));
        eventCategory.setText(event.getLocalisedCategory(context));
        eventCategory.setCompoundDrawablesWithIntrinsicBounds(CategoryIcons.getIconRes(event.getCategory()), 0, 0, 0);

        eventTime.setText(event.getEventTimes(context));
        eventPlace.setText(event.getAddress());
        eventPrice.setText(event.getPriceWithCurrency(context));
        // The distance is recomputed at every bind, so each row reflects the last location known
        // when it was bound.
        final int distance = AddressFormatter.distanceBetween(LastLocationProvider.getLastLocation(), event.getLocation());
        final String distanceText = AddressFormatter.formatDistance(context, distance);
        eventDistance.setText(distanceText);

        if (event.isWheelchairAccess()) {
            accessibilityIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether or not the icon is shown.
            accessibilityIcon.setVisibility(View.INVISIBLE);
        }

        // Replaces any listener left from an event this holder showed earlier.
        itemView.setOnClickListener(v -> listener.onEventClicked(event));
    }
}
