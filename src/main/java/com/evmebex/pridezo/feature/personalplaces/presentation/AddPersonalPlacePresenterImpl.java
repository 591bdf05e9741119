/*
 * Drives the add and edit place screen. Each public method first checks that a view is attached,
 * then starts one use case with a fresh observer. That observer reports back to the view only if
 * the view is still attached when its callback runs. Models go out through the mapper as entities,
 * and a loaded entity comes back through the mapper as a model. The three use cases live as long
 * as the presenter, and detachView disposes all of them before the base class drops the view.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import com.evmebex.pridezo.ui.base.BasePresenter;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import unnamed.AddPersonalPlaceUseCase;
import unnamed.AppLogger;
import unnamed.DefaultObserver;
import unnamed.GetPersonalPlaceUseCase;
import unnamed.UpdatePersonalPlaceUseCase;

public class AddPersonalPlacePresenterImpl<V extends AddPersonalPlaceView> extends BasePresenter<V> implements AddPersonalPlacePresenter<V> {

    private final GetPersonalPlaceUseCase loadPlaceUseCase;
    private final AddPersonalPlaceUseCase addPlaceUseCase;
    private final UpdatePersonalPlaceUseCase updatePlaceUseCase;

    private final PersonalPlaceMapper mapper;

    /**
     * Package-private. The factory's newInstance in this package is the caller shown here.
     */
    AddPersonalPlacePresenterImpl(GetPersonalPlaceUseCase loadPlaceUseCase, AddPersonalPlaceUseCase addPlaceUseCase, UpdatePersonalPlaceUseCase updatePlaceUseCase,
                                   PersonalPlaceMapper mapper) {
        this.loadPlaceUseCase = loadPlaceUseCase;
        this.addPlaceUseCase = addPlaceUseCase;
        this.updatePlaceUseCase = updatePlaceUseCase;
        this.mapper = mapper;
    }

    @Override
    public void addPlace(PersonalPlace place) {
        checkViewAttached();
        addPlaceUseCase.execute(new AddPlaceObserver(), mapper.toEntity(place));
    }

    @Override
    public void updatePlace(PersonalPlace place) {
        checkViewAttached();
        // A delete travels as an ordinary update whose status is DELETED. The flag is captured now
        // so that, on completion, the observer can call onPlaceDeleted instead of onPlaceUpdated.
        final boolean deleted = place.getSyncStatus() == SyncStatus.DELETED;
        updatePlaceUseCase.execute(new UpdatePlaceObserver(deleted), mapper.toEntity(place));
    }

    @Override
    public void loadPlace(String placeId) {
        checkViewAttached();
        loadPlaceUseCase.execute(new LoadPlaceObserver(), placeId);
    }

    @Override
    public void detachView() {
        // Each use case is disposed before the base class detaches the view. Every observer also
        // checks isViewAttached, so a callback that still arrives after detaching touches no view.
        loadPlaceUseCase.dispose();
        addPlaceUseCase.dispose();
        updatePlaceUseCase.dispose();
        super.detachView();
    }

    public class LoadPlaceObserver extends DefaultObserver<PersonalPlaceEntity> {

        /**
         * Only onNext writes this field. It keeps the most recently mapped place.
         */
        private PersonalPlace     loadedPlace;

        @Override
        public void onError(Throwable t) {
            super.onError(t);

            if (isViewAttached()) {
                getView().showError("Error loading place");
            }
        }

        @Override
        public void onNext(PersonalPlaceEntity place) {
            super.onNext(place);
            // Mapping happens even when the view is already gone; only the showPlace call is
            // guarded.
            loadedPlace = mapper.toModel(place);

            if (isViewAttached()) {
                getView().showPlace(loadedPlace);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }


    }

    public class UpdatePlaceObserver extends DefaultObserver<Void> {

        private final boolean deleted;

        UpdatePlaceObserver(boolean deleted) {
            this.deleted = deleted;
        }

        @Override
        public void onNext(Void unused) {
            super.onNext(unused);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);

            if (isViewAttached()) {
                getView().showError("Error updating place");
            }
        }

        @Override
        public void onComplete() {
            // Success is reported from onComplete, not onNext, so the view hears nothing until the
            // update stream finishes. The flag set in updatePlace picks which callback fires.
            super.onComplete();

            if (isViewAttached()) {
                if (deleted) {
                    getView().onPlaceDeleted();
                } else {
                    getView().onPlaceUpdated();
                }
            }
        }
    }

    public class AddPlaceObserver extends DefaultObserver<Void> {

        @Override
        public void onNext(Void unused) {
            super.onNext(unused);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);

            if (isViewAttached()) {
                getView().showError("Error adding place");
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // The log line is written before the attachment check, so it appears even when no view
            // is left to notify.
            AppLogger.log("Place added");

            if (isViewAttached()) {
                getView().onPlaceAdded();
            }
        }
    }

}
