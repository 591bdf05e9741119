/*
 * Holds one static method that ignores its arguments and does nothing.
 */
package unnamed;

public final class PlaceholderUtils {
  public static void noOp(Config config, int daysBack, int limit) {}
}
