/*
 * Passes every write, flush, timeout lookup and close unchanged to the wrapped Okio sink, so
 * subclasses override just the calls they intercept.
 */
package unnamed

import okio.Buffer as SegmentSink
import okio.Sink as ByteSink
import okio.Timeout

/** A sink that forwards all methods to another sink. */
abstract class ForwardingSink(private val delegate: ByteSink) : ByteSink {

  override fun write(source: SegmentSink, byteCount: Long) {
    delegate.write(source, byteCount)
  }

  override fun flush() {
    delegate.flush()
  }

  override fun timeout(): Timeout = delegate.timeout()

  override fun close() {
    delegate.close()
  }

  /**
   * Prints the runtime subclass name around the delegate's own string form.
   */
  override fun toString() = javaClass.simpleName + "(" + delegate + ")"
}
