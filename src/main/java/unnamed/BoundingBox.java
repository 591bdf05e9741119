/*
 * Immutable latitude/longitude rectangle that tests whether a point falls inside it and renders
 * its corners as a longitude-first parameter string; equals and hashCode both cover all four
 * bounds.
 */
package unnamed;

public final class BoundingBox {
    private final double maxLat;
    private final double maxLng;
    private final double minLat;
    private final double minLng;

    public BoundingBox(double minLat, double minLng, double maxLat, double maxLng) {
        this.minLat = minLat;
        this.minLng = minLng;
        this.maxLat = maxLat;
        this.maxLng = maxLng;
    }

    /**
     * Whether the point lies inside the box or on its edge.
     */
    public boolean contains(GeoPoint point) {
        // Edges count as inside. If minLat exceeds maxLat or minLng exceeds maxLng, no coordinate
        // can pass both checks, so such a box contains nothing.
        return point.getLatitude() >= minLat && point.getLatitude() <= maxLat
                && point.getLongitude() >= minLng && point.getLongitude() <= maxLng;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoundingBox)) {
            return false;
        }
        BoundingBox boundingBox = (BoundingBox) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the Double.hashCode values below.
        return Double.compare(this.minLat, boundingBox.minLat) == 0 && Double.compare(this.minLng, boundingBox.minLng) == 0 && Double.compare(this.maxLat, boundingBox.maxLat) == 0 && Double.compare(this.maxLng, boundingBox.maxLng) == 0;
    }

    // Formats the box as "minLng,minLat,maxLng,maxLat".
    public final String toParamString() {
        return this.minLng + "," + this.minLat + "," + this.maxLng + "," + this.maxLat;
    }

    @Override
    public int hashCode() {
        // Expands to ((h(minLat)*31 + h(minLng))*31 + h(maxLat))*31 + h(maxLng).
        return Double.hashCode(this.maxLng) + ((Double.hashCode(this.maxLat) + ((Double.hashCode(this.minLng) + (Double.hashCode(this.minLat) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "BoundingBox(minLat=" + this.minLat + ", minLng=" + this.minLng + ", maxLat=" + this.maxLat + ", maxLng=" + this.maxLng + ')';
    }
}
