package unnamed;

/**
 * How precise the location updates must be: HIGH asks GPS first, MEDIUM the network.
 */
public enum LocationPriority {
    HIGH,
    MEDIUM,
    DEFAULT
}
