/*
 * Builds GeomagneticFieldProvider objects for Dagger from a CurrentLocationProvider; the result is
 * the dependency that DeviceDirectionSensorFactory passes into each sensor. get() resolves the
 * location provider at call time and newInstance constructs a fresh object, so every get() yields
 * a new GeomagneticFieldProvider.
 */
package com.evmebex.pridezo.feature.explore.presentation.list.sensor;

import com.pridezo.base.location.CurrentLocationProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceDirectionSourceFactory implements Factory<GeomagneticFieldProvider> {
  private final Provider<CurrentLocationProvider> currentLocationProvider;

  public DeviceDirectionSourceFactory(Provider<CurrentLocationProvider> currentLocationProvider) {
    this.currentLocationProvider = currentLocationProvider;
  }

  @Override
  public GeomagneticFieldProvider get() {
    return newInstance(currentLocationProvider.get());
  }

  public static DeviceDirectionSourceFactory create(
      Provider<CurrentLocationProvider> currentLocationProvider) {
    return new DeviceDirectionSourceFactory(currentLocationProvider);
  }

  public static GeomagneticFieldProvider newInstance(
      CurrentLocationProvider currentLocationProvider) {
    return new GeomagneticFieldProvider(currentLocationProvider);
  }
}
