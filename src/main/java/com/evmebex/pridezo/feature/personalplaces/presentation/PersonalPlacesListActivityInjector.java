/*
 * Sets the list activity's presenter field directly. The fully qualified types name the same
 * presenter and view interfaces declared in this package.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

public final class PersonalPlacesListActivityInjector {
  public static void injectPresenter(PersonalPlacesListActivity instance,
      com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesPresenter<com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesView> presenter) {
    instance.presenter = presenter;
  }
}
