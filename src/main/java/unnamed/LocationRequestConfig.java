/*
 * Immutable request settings, made only through the nested Builder: set any of precision, distance
 * and interval, then call build, which copies the builder's current values into a new instance. A
 * builder can be reused, and setter calls after build leave configs already built unchanged.
 */
package unnamed;

/**
 * What a location client asks its source for: the precision, and the least distance (metres) and
 * time (milliseconds) between two updates.
 */
public final class LocationRequestConfig {
    private final LocationPriority accuracy;
    private final float distance;
    private final long interval;

    private LocationRequestConfig(Builder builder) {
        this.accuracy = builder.accuracy;
        this.distance = builder.distance;
        this.interval = builder.interval;
    }

    public LocationPriority getAccuracy() {
        return accuracy;
    }

    public float getDistance() {
        return distance;
    }

    public long getInterval() {
        return interval;
    }

    public static final class Builder {
        /**
         * Unset fields default to DEFAULT precision and to zero distance and interval; a null
         * passed to accuracy is stored as it is.
         */
        private LocationPriority accuracy = LocationPriority.DEFAULT;
        private float distance;
        private long interval;

        public Builder accuracy(LocationPriority accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder distance(float distance) {
            this.distance = distance;
            return this;
        }

        public Builder interval(long interval) {
            this.interval = interval;
            return this;
        }

        public LocationRequestConfig build() {
            return new LocationRequestConfig(this);
        }
    }
}
