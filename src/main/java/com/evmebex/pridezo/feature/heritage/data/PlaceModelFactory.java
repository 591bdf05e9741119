package com.evmebex.pridezo.feature.heritage.data;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.jv0;
import unnamed.xn0;

/**
 * Each get() builds a new HeritagePlacesRepository from the Context, SharedPreferences and
 * HeritagePlaceMapper its providers supply.
 */
public final class PlaceModelFactory implements xn0<HeritagePlacesRepository> {
    private final jv0<Context> contextProvider;

    private final jv0<SharedPreferences> preferencesProvider;

    private final jv0<HeritagePlaceMapper> viewModelProvider;

    public PlaceModelFactory(
            jv0<Context> contextProvider,
            jv0<SharedPreferences> preferencesProvider,
            jv0<HeritagePlaceMapper> viewModelProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static PlaceModelFactory create(
            jv0<Context> contextProvider,
            jv0<SharedPreferences> preferencesProvider,
            jv0<HeritagePlaceMapper> viewModelProvider) {
        return new PlaceModelFactory(contextProvider, preferencesProvider, viewModelProvider);
    }

    /**
     * The argument named eventViewModel is the HeritagePlaceMapper. The argument order must match
     * the repository constructor.
     */
    public static HeritagePlacesRepository provide(
            Context context, SharedPreferences preferences, HeritagePlaceMapper eventViewModel) {
        return new HeritagePlacesRepository(context, preferences, eventViewModel);
    }

    @Override
    public HeritagePlacesRepository get() {
        return provide(this.contextProvider.get(), this.preferencesProvider.get(), this.viewModelProvider.get());
    }
}
