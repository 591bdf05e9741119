/*
 * Callbacks for screens that list places: an error message, a non-empty list of places, or the
 * empty state.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.evmebex.pridezo.ui.base.MvpView;

import java.util.List;

public interface PersonalPlacesView extends MvpView {
    void showError(String message);

    void showPlaces(List<PersonalPlace> places);

    void showEmpty();
}
