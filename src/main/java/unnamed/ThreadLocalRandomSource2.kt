/*
 * Supplies the current thread's ThreadLocalRandom as the Random source.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource2 : hz0() {
	override fun d(): Random =
		ThreadLocalRandom.current()
}
