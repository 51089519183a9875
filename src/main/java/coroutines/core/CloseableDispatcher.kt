/*
 * Coroutine dispatcher that can also be closed through Closeable; it declares no members of its
 * own.
 */
package coroutines.core

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher

abstract class CloseableDispatcher : CoroutineDispatcher(), Closeable {

}
