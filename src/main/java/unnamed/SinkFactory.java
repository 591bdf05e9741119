package unnamed;

/** Factory for creating sinks. */
public abstract class SinkFactory {

  /** Returns an instance of a primary sink. */
  static Sink createPrimarySink() {
    // Each call returns a new sink, so callers never share an instance.
    return new PrimarySink();
  }

  /** Returns an instance of a secondary sink. */
  static Sink createSecondarySink() {
    return new SecondarySink();
  }
}
