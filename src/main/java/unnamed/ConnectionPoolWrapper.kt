/*
 * Wraps a RealConnectionPool; the secondary constructors build one on TaskRunner.INSTANCE, and the
 * no-argument form keeps up to 5 idle connections alive for 5 minutes.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.internal.connection.RealConnectionPool

class ConnectionPoolWrapper constructor(val delegate: RealConnectionPool) {
    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) : this(
        RealConnectionPool(
            TaskRunner.INSTANCE,
            maxIdleConnections,
            keepAliveDuration,
            timeUnit
        )
    )

    constructor() : this(5, 5, TimeUnit.MINUTES)
}
