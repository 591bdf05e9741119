package com.EvmeBex.WAMLibrary.ui.feature.explore;

/**
 * Loads a Google Places search, and its next page, into PlacesCache for the attached view.
 */
public interface PlacesRequestManager<V extends PlacesRequestListener> {
    void attachView(V view);

    void detachView();

    void loadPlaces(String url, String tag);

    void loadMorePlaces(String tag);

    void cancelRequests(String tag);
}
