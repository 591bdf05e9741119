/*
 * Writes dependencies straight into PlacesMapActivity fields, which therefore cannot be private;
 * each static method sets exactly one field.
 */
package com.evmebex.pridezo.feature.explore.presentation.map;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

public final class PlacesMapActivityMembersInjector {
  public static void injectPreferences(PlacesMapActivity instance, SharedPreferences preferences) {
    instance.sharedPreferences = preferences;
  }

  public static void injectViewModelFactory(PlacesMapActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
