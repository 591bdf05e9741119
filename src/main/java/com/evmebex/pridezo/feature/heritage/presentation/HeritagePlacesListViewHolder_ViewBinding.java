/*
 * Fills the list row holder's image, title, accessibility icon, time, category, place, price and
 * distance views from the row layout by id. unbind sets all eight fields back to null, and calling
 * unbind again throws. A holder bound this way keeps its views until unbind runs.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class HeritagePlacesListViewHolder_ViewBinding implements Unbinder {
    private HeritagePlacesListViewHolder target;

    public HeritagePlacesListViewHolder_ViewBinding(HeritagePlacesListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view has another type, and the
        // quoted text names the field in the error.
        target.eventImageView = Utils.findRequiredViewAsType(source, R.id.header_image_events_list,
                "field 'eventImageView'", ImageView.class);
        target.eventName = Utils.findRequiredViewAsType(source, R.id.header_title_events_list,
                "field 'eventName'", TextView.class);
        target.accessibilityIcon = Utils.findRequiredViewAsType(source, R.id.accessibility_icon_events_list,
                "field 'accessibilityIcon'", ImageView.class);
        target.eventTimes = Utils.findRequiredViewAsType(source, R.id.time_events_list,
                "field 'eventTimes'", TextView.class);
        target.eventCategory = Utils.findRequiredViewAsType(source, R.id.category_events_list,
                "field 'eventCategory'", TextView.class);
        target.eventPlace = Utils.findRequiredViewAsType(source, R.id.place_events_list,
                "field 'eventPlace'", TextView.class);
        target.eventPrice = Utils.findRequiredViewAsType(source, R.id.price_events_list,
                "field 'eventPrice'", TextView.class);
        target.eventDistance = Utils.findRequiredViewAsType(source, R.id.distance_events_list,
                "field 'eventDistance'", TextView.class);
    }

    @Override
    public void unbind() {
        HeritagePlacesListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first makes a second unbind hit the exception above.
        this.target = null;

        // All eight fields are cleared, so the holder no longer references the row's views.
        target.eventImageView = null;
        target.eventName = null;
        target.accessibilityIcon = null;
        target.eventTimes = null;
        target.eventCategory = null;
        target.eventPlace = null;
        target.eventPrice = null;
        target.eventDistance = null;
    }
}
