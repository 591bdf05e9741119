/*
 * Writes the given presenter straight into the AR activity's package-visible presenter field.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

public final class PersonalPlacesARActivityInjector {
  public static void injectPresenter(PersonalPlacesARActivity instance,
      PersonalPlacesPresenter<PersonalPlacesView> presenter) {
    instance.presenter = presenter;
  }
}
