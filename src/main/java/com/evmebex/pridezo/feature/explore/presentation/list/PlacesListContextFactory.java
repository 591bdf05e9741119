/*
 * Builds a CategoryFormatter from an Android Context, despite the class name. get fetches a
 * Context from the provider at each call and hands it to newInstance, which returns a new
 * formatter.
 */
package com.evmebex.pridezo.feature.explore.presentation.list;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlacesListContextFactory implements Factory<CategoryFormatter> {
    private final Provider<Context> contextProvider;

    public PlacesListContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PlacesListContextFactory create(Provider<Context> provider) {
        return new PlacesListContextFactory(provider);
    }

    public static CategoryFormatter newInstance(Context context) {
        return new CategoryFormatter(context);
    }

    @Override
    public CategoryFormatter get() {
        return newInstance(contextProvider.get());
    }
}
