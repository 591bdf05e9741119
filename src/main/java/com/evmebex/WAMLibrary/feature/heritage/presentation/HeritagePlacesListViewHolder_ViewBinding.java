/*
 * Connects a HeritagePlacesListViewHolder to the views inside its row. The constructor looks up
 * each of the holder's eight child views by resource id and stores it in the matching public
 * field. unbind clears those fields again. The binding keeps its target only until unbind, which
 * can succeed once; a second call throws.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public final class HeritagePlacesListViewHolder_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind; null here marks a binding that has already
     * been released.
     */
    private HeritagePlacesListViewHolder target;

    public HeritagePlacesListViewHolder_ViewBinding(HeritagePlacesListViewHolder target, View source) {
        this.target = target;

        // Each lookup pairs a layout id with the holder field it fills and a label naming that
        // field.
        target.eventImageView = ViewFinder.findRequiredViewAsType(source, R.id.header_image_events_list, "field 'eventImageView'",
                ImageView.class);
        target.eventName = ViewFinder.findRequiredViewAsType(source, R.id.header_title_events_list, "field 'eventName'",
                TextView.class);
        target.accessibilityIcon = ViewFinder.findRequiredViewAsType(source, R.id.accessibility_icon_events_list,
                "field 'accessibilityIcon'", ImageView.class);
        target.eventTimes = ViewFinder.findRequiredViewAsType(source, R.id.time_events_list, "field 'eventTimes'",
                TextView.class);
        target.eventCategory = ViewFinder.findRequiredViewAsType(source, R.id.category_events_list, "field 'eventCategory'",
                TextView.class);
        target.eventPlace = ViewFinder.findRequiredViewAsType(source, R.id.place_events_list, "field 'eventPlace'",
                TextView.class);
        target.eventPrice = ViewFinder.findRequiredViewAsType(source, R.id.price_events_list, "field 'eventPrice'",
                TextView.class);
        target.eventDistance = ViewFinder.findRequiredViewAsType(source, R.id.distance_events_list, "field 'eventDistance'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first while the holder's views are still
        // reached through the local.
        HeritagePlacesListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target before the views makes any later unbind throw instead of running
            // the clearing a second time.
            this.target = null;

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
}
