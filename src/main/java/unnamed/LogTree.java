package unnamed;

import timber.log.Timber;

/**
 * The tree PrideZo plants: logs to logcat, tagged with the calling class.
 */
public class LogTree extends Timber.DebugTree {
}
