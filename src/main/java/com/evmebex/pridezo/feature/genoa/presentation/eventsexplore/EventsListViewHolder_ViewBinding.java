/*
 * Assigns the eight views of an events list row to the holder's fields by id, using the same ids
 * as the holder's @BindView annotations. unbind nulls those fields again.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class EventsListViewHolder_ViewBinding implements Unbinder {
    private EventsListViewHolder target;

    /**
     * Each lookup passes the view id, a description of the target field and the expected type.
     * Fields are assigned in the order the holder declares them.
     */
    public EventsListViewHolder_ViewBinding(EventsListViewHolder target, View view) {
        this.target = target;
        target.eventImageView = ViewFinder.findRequiredViewAsType(view, R.id.header_image_events_list, "field 'eventImageView'", ImageView.class);
        target.eventName = ViewFinder.findRequiredViewAsType(view, R.id.header_title_events_list, "field 'eventName'", TextView.class);
        target.accessibilityIcon = ViewFinder.findRequiredViewAsType(view, R.id.accessibility_icon_events_list, "field 'accessibilityIcon'", ImageView.class);
        target.eventCategory = ViewFinder.findRequiredViewAsType(view, R.id.category_events_list, "field 'eventCategory'", TextView.class);
        target.eventTime = ViewFinder.findRequiredViewAsType(view, R.id.time_events_list, "field 'eventTime'", TextView.class);
        target.eventPlace = ViewFinder.findRequiredViewAsType(view, R.id.place_events_list, "field 'eventPlace'", TextView.class);
        target.eventPrice = ViewFinder.findRequiredViewAsType(view, R.id.price_events_list, "field 'eventPrice'", TextView.class);
        target.eventDistance = ViewFinder.findRequiredViewAsType(view, R.id.distance_events_list, "field 'eventDistance'", TextView.class);
    }

    @Override
    public void unbind() {
        EventsListViewHolder target = this.target;
        // Unbinding twice throws, because the first call nulls the stored holder before it clears
        // the holder's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the fields drops the holder's references to the row's views.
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
