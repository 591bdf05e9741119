/*
 * Static setters that store shared preferences into prefs and a view model factory into
 * viewModelFactory of a HomeActivity, overwriting without null checks.
 */
package com.evmebex.pridezo.feature.home;

import android.content.SharedPreferences;

import unnamed.ViewModelFactory;

public final class HomeActivityInjector {

    public static void injectPreferences(HomeActivity instance, SharedPreferences preferences) {
        instance.prefs = preferences;
    }

    public static void injectHelper(HomeActivity instance,
                                    ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
