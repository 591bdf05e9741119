/*
 * Forwards a row tap to the adapter's ItemListener with the item captured when the row was bound.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    // {@link ItemClickListener} final variables
    final HeritagePlacesAdapter.ItemListener listener;
    final HeritageListItem place;

    @Override
    public final void onClick(View it) {
        // The tapped View is ignored; only the stored item is passed on.
        this.listener.onItemClick(this.place);
    }

    ItemClickListener(HeritagePlacesAdapter.ItemListener listener, HeritageListItem event) {
        this.listener = listener;
        this.place =event;
    }
}
