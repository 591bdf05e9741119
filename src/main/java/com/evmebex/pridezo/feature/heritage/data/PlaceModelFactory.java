/*
 * Dagger factory for HeritagePlacesRepository. get() reads a Context, a SharedPreferences and a
 * HeritagePlaceMapper from its providers and passes them to provide, which builds a new repository
 * each time. Any caching of the repository is left to the component that wraps this factory.
 */
package com.evmebex.pridezo.feature.heritage.data;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PlaceModelFactory implements Factory<HeritagePlacesRepository> {
    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<HeritagePlaceMapper> viewModelProvider;

    public PlaceModelFactory(
            Provider<Context> contextProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<HeritagePlaceMapper> viewModelProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Static creator so generated component code can build the factory without calling the
     * constructor.
     */
    public static PlaceModelFactory create(
            Provider<Context> contextProvider,
            Provider<SharedPreferences> preferencesProvider,
            Provider<HeritagePlaceMapper> viewModelProvider) {
        return new PlaceModelFactory(contextProvider, preferencesProvider, viewModelProvider);
    }

    /**
     * Argument order matches the repository constructor: context, preferences, then the mapper.
     */
    public static HeritagePlacesRepository provide(
            Context context, SharedPreferences preferences, HeritagePlaceMapper eventViewModel) {
        return new HeritagePlacesRepository(context, preferences, eventViewModel);
    }

    @Override
    public HeritagePlacesRepository get() {
        // Each call reads all three providers and builds a new repository instance.
        return provide(this.contextProvider.get(), this.preferencesProvider.get(), this.viewModelProvider.get());
    }
}
