package com.EvmeBex.WAMLibrary.ui.feature.explore;

/**
 * What PlacesPresenter tells a results screen about loading more places.
 */
public interface PlacesListener {
    void onPlacesLoaded();

    void onPlacesLoadError(Exception e);

    void onLoadMoreError(String message);
}
