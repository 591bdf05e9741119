package com.EvmeBex.WAMLibrary.ui.feature.explore;

/**
 * Sets MapsActivity's injected field, as Dagger's generated injector does.
 */
public final class MapsActivity_MembersInjector {
    private MapsActivity_MembersInjector() {
    }

    public static void injectPresenter(MapsActivity instance, PlacesPresenter<PlacesListener> presenter) {
        instance.presenter = presenter;
    }
}
