/*
 * Dagger factory for the places presenter. It keeps a provider for the use case and one for the
 * mapper. Each get builds a new presenter from their current values through newInstance, and
 * create just wraps the two providers.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.GetPersonalPlacesUseCase;

public final class PersonalPlacesListPresenter_Factory<V extends PersonalPlacesView> implements Factory<PersonalPlacesListPresenter<V>> {
    private final Provider<GetPersonalPlacesUseCase> loadPlacesUseCaseProvider;

    private final Provider<PersonalPlaceMapper> mapperProvider;

    public PersonalPlacesListPresenter_Factory(Provider<GetPersonalPlacesUseCase> loadPlacesUseCaseProvider,
                                                 Provider<PersonalPlaceMapper> mapperProvider) {
        this.loadPlacesUseCaseProvider = loadPlacesUseCaseProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public PersonalPlacesListPresenter<V> get() {
        // Every call produces a separate presenter. Both providers are asked again each time, so
        // any sharing of the use case or mapper comes from the providers.
        return newInstance(loadPlacesUseCaseProvider.get(), mapperProvider.get());
    }

    /**
     * V only fixes the view type of the presenter being built; the providers do not depend on it.
     */
    public static <V extends PersonalPlacesView> PersonalPlacesListPresenter_Factory<V> create(
            Provider<GetPersonalPlacesUseCase> loadPlacesUseCaseProvider,
            Provider<PersonalPlaceMapper> mapperProvider) {
        return new PersonalPlacesListPresenter_Factory<V>(loadPlacesUseCaseProvider, mapperProvider);
    }

    /**
     * Calls the package-private constructor directly. get uses this method, and callers that
     * already hold both dependencies can use it too.
     */
    public static <V extends PersonalPlacesView> PersonalPlacesListPresenter<V> newInstance(
            GetPersonalPlacesUseCase loadPlacesUseCase, PersonalPlaceMapper mapper) {
        return new PersonalPlacesListPresenter<V>(loadPlacesUseCase, mapper);
    }
}
