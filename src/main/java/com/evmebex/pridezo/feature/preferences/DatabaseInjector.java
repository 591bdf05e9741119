/*
 * Writes a PersonalPlaceDao straight into SettingsFragment's package-private database field.
 */
package com.evmebex.pridezo.feature.preferences;

import com.pridezo.base.database.PersonalPlaceDao;

public final class DatabaseInjector {
  public static void injectDatabase(SettingsFragment instance, PersonalPlaceDao instanceDatabase) {
    instance.database = instanceDatabase;
  }
}
