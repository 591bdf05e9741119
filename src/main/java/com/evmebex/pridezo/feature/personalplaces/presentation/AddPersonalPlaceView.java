/*
 * Callbacks the add-place presenter makes into its screen: an error as text, a loaded place, and
 * one completion signal each for add, update and delete.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.evmebex.pridezo.ui.base.MvpView;

public interface AddPersonalPlaceView extends MvpView {
    void showError(String message);
    void showPlace(PersonalPlace place);
    void onPlaceAdded();
    void onPlaceUpdated();
    void onPlaceDeleted();
}
