/*
 * Sets MAX_SIZE to 2 and private SUPPORTED_TYPES to {1, 2} statically.
 */
package unnamed;

public final class ProfileConstants {
    public static final int MAX_SIZE;
    private static final int[] SUPPORTED_TYPES;

    static {
        MAX_SIZE = 2;
        SUPPORTED_TYPES = new int[]{1, 2};
    }

}
