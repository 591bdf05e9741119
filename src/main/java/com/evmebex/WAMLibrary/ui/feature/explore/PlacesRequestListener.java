package com.EvmeBex.WAMLibrary.ui.feature.explore;

/**
 * What PlacesRequestManager tells the AR screen while it loads a places search and its next page.
 */
public interface PlacesRequestListener {
    void showProgressBar();

    void hideProgressBar();

    void logResponseTime();

    /** Called on Volley's thread before the request is sent again after a timeout. */
    void onPlacesRequestRetryAttempt();

    void onPlacesLoaded();

    void onZeroPlacesForSearchCriteria();

    void onErrorResponse(Exception e);

    void onOtherError(String message, String category, String action, String label);

    void onMorePlacesLoaded();

    void onMorePlacesLoadError(Exception e);

    void logOtherError(String error);
}
