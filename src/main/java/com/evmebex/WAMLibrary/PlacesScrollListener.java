package com.EvmeBex.WAMLibrary;

import android.widget.AbsListView;

/**
 * At the end of the places list, the next page of the search is loaded, if it has one.
 */
public class PlacesScrollListener implements AbsListView.OnScrollListener {
    private final PlacesListFragment fragment;

    public PlacesScrollListener(PlacesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        String token = fragment.nextPageToken;
        if (atEnd && !fragment.loading && token != null && !token.isEmpty() && !token.contentEquals("done")) {
            fragment.loading = true;
            fragment.listView.addFooterView(fragment.loadingFooter, null, false);
            fragment.loadNextPage();
        }
    }
}
