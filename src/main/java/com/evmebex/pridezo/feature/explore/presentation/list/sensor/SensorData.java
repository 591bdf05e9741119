/*
 * Immutable value pairing a compass azimuth with a screen rotation code, compared by value so that
 * equal readings can be detected.
 */
package com.evmebex.pridezo.feature.explore.presentation.list.sensor;

public final class SensorData {
  private final double azimuth;

  private final int screenRotation;

  public SensorData(double azimuth, int screenRotation) {
    this.azimuth = azimuth;
    this.screenRotation = screenRotation;
  }

  public final double getAzimuth() {
    return this.azimuth;
  }

  public final int getScreenRotation() {
    return this.screenRotation;
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof SensorData) {
        SensorData sensorData = (SensorData) o;
        // Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0. This matches
        // Double.hashCode, so equal objects always share a hash.
        return Double.compare(this.azimuth, sensorData.azimuth) == 0 && this.screenRotation == sensorData.screenRotation;
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: azimuth 0.0 hashes to 0, so with rotation 1 the result is 0 * 31 + 1 = 1.
    return (Double.hashCode(this.azimuth) * 31) + this.screenRotation;
  }

  @Override
  public String toString() {
    return "SensorData(azimuth=" + this.azimuth + ", screenRotation=" + this.screenRotation + ")";
  }
}
