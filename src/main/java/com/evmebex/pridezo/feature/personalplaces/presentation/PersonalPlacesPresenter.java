/*
 * Presenter contract for a screen that shows many places, with one method for the first load and
 * one for a refresh.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.evmebex.pridezo.ui.base.MvpPresenter;
import com.evmebex.pridezo.ui.base.MvpView;

public interface PersonalPlacesPresenter<V extends MvpView> extends MvpPresenter<V> {
    void loadPlaces();

    void refreshPlaces();
}
