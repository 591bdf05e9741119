/*
 * Turns a tap on a home tile into a search of that tile's category on the grid's host, with no
 * type given.
 */
package com.EvmeBex.WAMLibrary;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped tile searches its whole category through the grid's host.
 */
public class CategoryClickListener implements AdapterView.OnItemClickListener {
    private final HomeListFragment fragment;

    public CategoryClickListener(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no host attached, the tap does nothing.
        if (fragment.host != null) {
            // The tile's stored category row is sent, not the grid index of the tap.
            fragment.host.onCategorySelected(fragment.adapter.getItem(position).position, null);
        }
    }
}
