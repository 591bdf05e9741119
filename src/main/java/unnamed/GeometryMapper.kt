package unnamed

import com.evmebex.pridezo.feature.explore.data.model.GeometryRaw

internal class GeometryMapper {

  /**
   * Keeps only the location's latitude and longitude, in that order.
   */
  fun toGeoPoint(geometryRaw: GeometryRaw): GeoLocation {
    return GeoLocation(
      geometryRaw.location.latitude,
      geometryRaw.location.longitude
    )
  }
}
