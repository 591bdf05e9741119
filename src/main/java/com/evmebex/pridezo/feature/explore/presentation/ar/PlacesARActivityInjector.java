/*
 * Static setters put a SharedPreferences and a ViewModelFactory straight into fields of a
 * PlacesARActivity, and each call overwrites any earlier value.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

import android.content.SharedPreferences;

import unnamed.ViewModelFactory;

public final class PlacesARActivityInjector {

    public static void injectPreferences(PlacesARActivity instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectService(PlacesARActivity instance, ViewModelFactory factory) {
        instance.viewModelFactory = factory;
    }
}
