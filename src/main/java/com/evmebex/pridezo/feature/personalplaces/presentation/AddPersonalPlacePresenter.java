/*
 * Presenter contract for the single-place screen: it saves a new place, updates an existing one,
 * or loads one by its string id.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.evmebex.pridezo.ui.base.MvpPresenter;
import com.evmebex.pridezo.ui.base.MvpView;

public interface AddPersonalPlacePresenter<V extends MvpView> extends MvpPresenter<V> {
    void addPlace(PersonalPlace entity);

    void updatePlace(PersonalPlace entity);

    void loadPlace(String id);
}
