/*
 * Static setters that give an AddPersonalPlaceActivity its presenter and user session by writing
 * straight into its package-visible fields. Each call overwrites whatever the field held before.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import unnamed.UserSession;

public final class AddPersonalPlaceActivityInjector {
    public static void injectPresenter(AddPersonalPlaceActivity instance,
                                       AddPersonalPlacePresenter<AddPersonalPlaceView> presenter) {
        instance.presenter = presenter;
    }

    public static void injectHelper(AddPersonalPlaceActivity instance,
                                    UserSession helper) {
        instance.userSession = helper;
    }
}
