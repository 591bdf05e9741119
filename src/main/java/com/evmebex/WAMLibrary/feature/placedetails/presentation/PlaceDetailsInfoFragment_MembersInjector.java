package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

/**
 * Sets PlaceDetailsInfoFragment's injected field, as Dagger's generated injector does.
 */
public final class PlaceDetailsInfoFragment_MembersInjector {
    private PlaceDetailsInfoFragment_MembersInjector() {
    }

    public static void injectPresenter(PlaceDetailsInfoFragment instance, PlaceDetailsPresenter<PlaceDetailsView> presenter) {
        instance.presenter = presenter;
    }
}
