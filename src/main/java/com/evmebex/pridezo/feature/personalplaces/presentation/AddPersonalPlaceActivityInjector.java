package com.evmebex.pridezo.feature.personalplaces.presentation;

import unnamed.PlaceHelper;

/**
 * Sets the activity's injected fields directly, so these fields must stay visible within this
 * package.
 */
public final class AddPersonalPlaceActivityInjector {
    public static void injectPresenter(AddPersonalPlaceActivity instance,
                                       AddPersonalPlacePresenter<AddPersonalPlaceView> presenter) {
        instance.presenter = presenter;
    }

    public static void injectHelper(AddPersonalPlaceActivity instance,
                                    PlaceHelper helper) {
        instance.helper = helper;
    }
}
