/*
 * Callbacks the presenter calls as its request chain advances. Progress is shown and hidden around
 * the Google request, then comes the Google answer or its error, then a search log entry and one
 * Foursquare outcome: data, unavailable or error.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.fsqdetails.FoursquareData;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.PlaceDetails;

/**
 * What PlaceDetailsPresenter tells the details screen.
 */
public interface PlaceDetailsView {
    void showProgressBar();

    void hideProgressBar();

    void showGooglePlacesInfo(PlaceDetails placeDetails);

    void setFoursquareData(FoursquareData foursquareData);

    void showFoursquareUnavailable();

    void showFoursquareError(String errorMessage);

    void logFoursquareRequest(int requestCode, String networkUrl, String placeType, String foursquareLabel);

    void showNetworkError(String errorMessage);

    void showError(String category, String networkLogUrl, String errorMessage);
}
