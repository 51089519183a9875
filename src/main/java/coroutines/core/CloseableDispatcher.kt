package coroutines.core

import java.io.Closeable

/**
 * Dispatcher that callers can also shut down through Closeable.close().
 */
abstract class CloseableDispatcher : BaseDispatcher(), Closeable {

}
