/*
 * Assigns each of the eight view fields of a list row holder from the row view v by id, and unbind
 * sets every one back to null. The ids and field names match the holder's BindView annotations, so
 * a layout change must keep both in step.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public final class HeritagePlacesListViewHolder_ViewBinding implements Unbinder {

    private HeritagePlacesListViewHolder holder;

    /**
     * The found views stay assigned to the holder until unbind is called.
     */
    public HeritagePlacesListViewHolder_ViewBinding(HeritagePlacesListViewHolder holder, View v) {
        this.holder = holder;

        holder.eventImageView = ButterKnifeFinder.findView(v, R.id.header_image_events_list, "field 'eventImageView'", ImageView.class);
        holder.eventName = ButterKnifeFinder.findView(v, R.id.header_title_events_list, "field 'eventName'", TextView.class);
        holder.accessibilityIcon = ButterKnifeFinder.findView(v, R.id.accessibility_icon_events_list, "field 'accessibilityIcon'", ImageView.class);
        holder.eventTimes = ButterKnifeFinder.findView(v, R.id.time_events_list, "field 'eventTimes'", TextView.class);
        holder.eventCategory = ButterKnifeFinder.findView(v, R.id.category_events_list, "field 'eventCategory'", TextView.class);
        holder.eventPlace = ButterKnifeFinder.findView(v, R.id.place_events_list, "field 'eventPlace'", TextView.class);
        holder.eventPrice = ButterKnifeFinder.findView(v, R.id.price_events_list, "field 'eventPrice'", TextView.class);
        holder.eventDistance = ButterKnifeFinder.findView(v, R.id.distance_events_list, "field 'eventDistance'", TextView.class);
    }


    @Override
    public void unbind() {
        HeritagePlacesListViewHolder holder = this.holder;
        // Throws on a second unbind because the holder reference is cleared first.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.eventImageView = null;
        holder.eventName = null;
        holder.accessibilityIcon = null;
        holder.eventTimes = null;
        holder.eventCategory = null;
        holder.eventPlace = null;
        holder.eventPrice = null;
        holder.eventDistance = null;
    }
}
