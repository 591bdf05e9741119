package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the data layer does its blocking work on.
 */
interface AppCoroutineDispatchers {
    val io: CoroutineDispatcher
}

class AppCoroutineDispatchersImpl : AppCoroutineDispatchers {
    override val io: CoroutineDispatcher = Dispatchers.IO
}
