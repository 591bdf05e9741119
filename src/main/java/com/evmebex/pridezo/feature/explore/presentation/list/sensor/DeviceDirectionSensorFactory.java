/*
 * Builds DeviceDirectionSensor objects for Dagger. get() asks the stored provider for a
 * GeomagneticFieldProvider and passes it to newInstance, which constructs a new sensor on every
 * call. create wraps a provider in a factory, and newInstance lets a caller skip the provider and
 * pass the dependency directly.
 */
package com.evmebex.pridezo.feature.explore.presentation.list.sensor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceDirectionSensorFactory implements Factory<DeviceDirectionSensor> {
  private final Provider<GeomagneticFieldProvider> geomagneticFieldProvider;

  public DeviceDirectionSensorFactory(
      Provider<GeomagneticFieldProvider> geomagneticFieldProvider) {
    this.geomagneticFieldProvider = geomagneticFieldProvider;
  }

  @Override
  public DeviceDirectionSensor get() {
    return newInstance(geomagneticFieldProvider.get());
  }

  public static DeviceDirectionSensorFactory create(
      Provider<GeomagneticFieldProvider> geomagneticFieldProvider) {
    return new DeviceDirectionSensorFactory(geomagneticFieldProvider);
  }

  public static DeviceDirectionSensor newInstance(
      GeomagneticFieldProvider geomagneticFieldProvider) {
    return new DeviceDirectionSensor(geomagneticFieldProvider);
  }
}
