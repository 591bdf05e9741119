/*
 * Click handler for one list row: it holds a listener and a place, and on every click hands that
 * place to the listener, whatever view was clicked.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final HeritagePlacesListAdapter.OnItemClickListener onItemClickListener;

    final HeritagePlace heritagePlace;

    @Override
    public final void onClick(View view) {
        onItemClickListener.onItemClick(this.heritagePlace);
    }

    ItemClickListener(HeritagePlacesListAdapter.OnItemClickListener onItemClickListener, HeritagePlace heritagePlace) {
        this.onItemClickListener = onItemClickListener;
        this.heritagePlace = heritagePlace;
    }
}
