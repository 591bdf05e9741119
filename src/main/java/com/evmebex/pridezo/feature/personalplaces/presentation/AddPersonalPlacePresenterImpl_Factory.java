/*
 * Dagger factory for the add-place presenter. It keeps one provider for each constructor argument.
 * Each get pulls current values from those providers and builds a new presenter through
 * newInstance. create only wraps the providers, and newInstance is the one method here that calls
 * the presenter's constructor.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.AddPersonalPlaceUseCase;
import unnamed.GetPersonalPlaceUseCase;
import unnamed.UpdatePersonalPlaceUseCase;

public final class AddPersonalPlacePresenterImpl_Factory<V extends AddPersonalPlaceView> implements Factory<AddPersonalPlacePresenterImpl<V>> {
    /**
     * The providers are asked again on every get, so whether two presenters share a use case
     * depends entirely on what each provider returns.
     */
    private final Provider<GetPersonalPlaceUseCase> loadPlaceUseCaseProvider;

    private final Provider<AddPersonalPlaceUseCase> addPlaceUseCaseProvider;

    private final Provider<UpdatePersonalPlaceUseCase> updatePlaceUseCaseProvider;

    private final Provider<PersonalPlaceMapper> mapperProvider;

    public AddPersonalPlacePresenterImpl_Factory(Provider<GetPersonalPlaceUseCase> loadPlaceUseCaseProvider,
                                                        Provider<AddPersonalPlaceUseCase> addPlaceUseCaseProvider,
                                                        Provider<UpdatePersonalPlaceUseCase> updatePlaceUseCaseProvider,
                                                        Provider<PersonalPlaceMapper> mapperProvider) {
        this.loadPlaceUseCaseProvider = loadPlaceUseCaseProvider;
        this.addPlaceUseCaseProvider = addPlaceUseCaseProvider;
        this.updatePlaceUseCaseProvider = updatePlaceUseCaseProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public AddPersonalPlacePresenterImpl<V> get() {
        return newInstance(loadPlaceUseCaseProvider.get(),
                addPlaceUseCaseProvider.get(),
                updatePlaceUseCaseProvider.get(),
                mapperProvider.get());
    }

    /**
     * V only fixes the presenter's view type; none of the providers depend on it.
     */
    public static <V extends AddPersonalPlaceView> AddPersonalPlacePresenterImpl_Factory<V> create(
            Provider<GetPersonalPlaceUseCase> loadPlaceUseCaseProvider, Provider<AddPersonalPlaceUseCase> addPlaceUseCaseProvider,
            Provider<UpdatePersonalPlaceUseCase> updatePlaceUseCaseProvider, Provider<PersonalPlaceMapper> mapperProvider) {
        return new AddPersonalPlacePresenterImpl_Factory<V>(loadPlaceUseCaseProvider,
                addPlaceUseCaseProvider,
                updatePlaceUseCaseProvider,
                mapperProvider);
    }

    /**
     * Builds a presenter directly from ready values, bypassing the providers. get uses it, and so
     * can any caller that already holds the dependencies.
     */
    public static <V extends AddPersonalPlaceView> AddPersonalPlacePresenterImpl<V> newInstance(
            GetPersonalPlaceUseCase loadPlaceUseCase, AddPersonalPlaceUseCase addPlaceUseCase, UpdatePersonalPlaceUseCase updatePlaceUseCase,
            PersonalPlaceMapper mapper) {
        return new AddPersonalPlacePresenterImpl<V>(loadPlaceUseCase, addPlaceUseCase,
                updatePlaceUseCase, mapper);
    }
}
