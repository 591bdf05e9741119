/*
 * Builds PlacesMapViewEntityMapper for Dagger, the link between MapPresenterFactory's output and
 * MapControllerFactory's input. get() resolves a PlaceMapItemMapper and then a
 * CurrentLocationProvider, and passes both to newInstance, which constructs a new mapper each
 * time. create and newInstance are the static ways to build the factory itself or the mapper
 * without it.
 */
package com.evmebex.pridezo.feature.explore.presentation.map;

import com.pridezo.base.location.CurrentLocationProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapStateFactory implements Factory<PlacesMapViewEntityMapper> {
  private final Provider<PlaceMapItemMapper> placeMapItemMapper;

  private final Provider<CurrentLocationProvider> locationProvider;

  public MapStateFactory(Provider<PlaceMapItemMapper> placeMapItemMapper,
      Provider<CurrentLocationProvider> locationProvider) {
    this.placeMapItemMapper = placeMapItemMapper;
    this.locationProvider = locationProvider;
  }

  @Override
  public PlacesMapViewEntityMapper get() {
    return newInstance(placeMapItemMapper.get(), locationProvider.get());
  }

  public static MapStateFactory create(Provider<PlaceMapItemMapper> placeMapItemMapper,
      Provider<CurrentLocationProvider> locationProvider) {
    return new MapStateFactory(placeMapItemMapper, locationProvider);
  }

  public static PlacesMapViewEntityMapper newInstance(PlaceMapItemMapper placeMapItemMapper,
      CurrentLocationProvider locationProvider) {
    return new PlacesMapViewEntityMapper(placeMapItemMapper, locationProvider);
  }
}
