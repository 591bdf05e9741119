/*
 * Dagger component that fills a SettingsFragment's database field with the PersonalPlaceDao
 * supplied by an AppComponent. Callers go builder(), setAppComponent(), build(), then
 * inject(fragment). build refuses to run before the AppComponent has been set.
 */
package com.evmebex.pridezo.feature.preferences;

import unnamed.AppComponent;
import dagger.internal.Preconditions;

public final class DaggerSettingsComponent implements SettingsComponent {
  private final AppComponent appComponent;

  private DaggerSettingsComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectFragment(fragment);
  }

  private SettingsFragment injectFragment(SettingsFragment instance) {
    // checkNotNull throws with this message if the AppComponent hands back a null DAO, so this
    // path never leaves the fragment with a null database.
    DatabaseInjector.injectDatabase(instance, Preconditions.checkNotNull(appComponent.personalPlaceDao(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public SettingsComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingsComponent(appComponent);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
