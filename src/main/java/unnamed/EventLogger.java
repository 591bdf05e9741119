package unnamed;

import java.util.Map;

/**
 * The wildcard value type lets callers pass maps of any value type. Implementations can only read
 * the parameters.
 */
public interface EventLogger {

  /**
   * Logs an event.
   *
   * @param event The event name
   * @param eventParams The parameters of the event
   */
  void logEvent(String event, Map<String, ? extends Object> eventParams);
}
