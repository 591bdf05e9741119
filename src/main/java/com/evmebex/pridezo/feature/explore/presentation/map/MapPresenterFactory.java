/*
 * Builds PlaceMapItemMapper for Dagger around a DistanceFormatter. get() resolves the formatter
 * and newInstance constructs a new mapper on each call. The result is the first argument that
 * MapStateFactory needs to build a PlacesMapViewEntityMapper.
 */
package com.evmebex.pridezo.feature.explore.presentation.map;

import unnamed.DistanceFormatter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapPresenterFactory implements Factory<PlaceMapItemMapper> {
  private final Provider<DistanceFormatter> distanceFormatter;

  public MapPresenterFactory(Provider<DistanceFormatter> distanceFormatter) {
    this.distanceFormatter = distanceFormatter;
  }

  @Override
  public PlaceMapItemMapper get() {
    return newInstance(distanceFormatter.get());
  }

  public static MapPresenterFactory create(Provider<DistanceFormatter> distanceFormatter) {
    return new MapPresenterFactory(distanceFormatter);
  }

  public static PlaceMapItemMapper newInstance(DistanceFormatter distanceFormatter) {
    return new PlaceMapItemMapper(distanceFormatter);
  }
}
