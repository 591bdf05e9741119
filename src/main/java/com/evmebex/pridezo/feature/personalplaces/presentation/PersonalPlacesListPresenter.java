/*
 * Loads personal places through one use case and hands the mapped models to any
 * PersonalPlacesView, or shows the view's empty state when none come back. loadPlaces and
 * refreshPlaces differ only in the integer they pass to the use case, 0 and 1. What those values
 * mean is decided inside the use case.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.evmebex.pridezo.ui.base.BasePresenter;

import com.pridezo.base.database.PersonalPlaceEntity;

import java.util.List;

import unnamed.DefaultObserver;
import unnamed.GetPersonalPlacesUseCase;

public class PersonalPlacesListPresenter<V extends PersonalPlacesView>
        extends
        BasePresenter<V> implements PersonalPlacesPresenter<V> {

    private final GetPersonalPlacesUseCase loadPlacesUseCase;

    private final PersonalPlaceMapper mapper;

    PersonalPlacesListPresenter(GetPersonalPlacesUseCase loadPlacesUseCase,
                                  PersonalPlaceMapper mapper) {
        this.loadPlacesUseCase = loadPlacesUseCase;
        this.mapper = mapper;
    }

    @Override
    public void loadPlaces() {
        checkViewAttached();
        loadPlacesUseCase.execute(new PlacesLoadObserver(), 0);
    }

    @Override
    public void detachView() {
        // The use case is disposed before the base class clears the view.
        loadPlacesUseCase.dispose();
        super.detachView();
    }

    @Override
    public void refreshPlaces() {
        checkViewAttached();
        loadPlacesUseCase.execute(new PlacesLoadObserver(), 1);
    }

    public class PlacesLoadObserver extends DefaultObserver<List<PersonalPlaceEntity>> {

        /**
         * Holds the list mapped from the latest onNext, which is then used to choose between the
         * empty and filled views.
         */
        private List<PersonalPlace> places;

        @Override
        public void onError(Throwable t) {
            super.onError(t);

            if (isViewAttached()) {
                getView().showError("Error getting places");
            }
        }

        @Override
        public void onNext(List<PersonalPlaceEntity> list) {
            super.onNext(list);
            // toModels blocks until mapping finishes, so the mapping runs on whatever thread
            // delivers onNext.
            places = mapper.toModels(list);

            // Zero places goes to showEmpty and any other count goes to showPlaces. For example,
            // an empty entity list calls showEmpty and never calls showPlaces.
            if(places.size() == 0) {
                getView().showEmpty();
            }else{
                getView().showPlaces(places);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }
    }
}
