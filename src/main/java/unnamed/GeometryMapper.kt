/*
 * Builds a GeoPoint from a raw geometry's location latitude and longitude.
 */
package unnamed

import com.evmebex.pridezo.feature.explore.data.model.GeometryRaw

class GeometryMapper {

  fun toGeoPoint(geometryRaw: GeometryRaw): GeoPoint {
    return GeoPoint(
      geometryRaw.location.lat,
      geometryRaw.location.lng
    )
  }
}
