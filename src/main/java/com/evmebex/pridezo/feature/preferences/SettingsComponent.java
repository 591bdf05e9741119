/*
 * Injection contract for SettingsFragment, implemented by DaggerSettingsComponent.
 */
package com.evmebex.pridezo.feature.preferences;

public interface SettingsComponent{
  void inject(SettingsFragment fragment);
}
