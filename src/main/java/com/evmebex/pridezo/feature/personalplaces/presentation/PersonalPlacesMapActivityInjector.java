/*
 * Writes the given presenter straight into the map activity's package-visible presenter field.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

public final class PersonalPlacesMapActivityInjector {
  public static void injectPresenter(PersonalPlacesMapActivity instance,
      PersonalPlacesPresenter<PersonalPlacesView> presenter) {
    instance.presenter = presenter;
  }
}
