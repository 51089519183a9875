/*
 * Coroutine dispatcher that runs every dispatched block by posting it to its Handler. Each
 * instance is paired with an immediate variant, and two instances are equal when they share the
 * same Handler object.
 */
package coroutines.android

import android.os.Handler
import kotlin.coroutines.CoroutineContext

/**
 * Android dispatcher bound to a [Handler].
 */
class HandlerContext(
    val handler: Handler,
    val name: String?,
    val invokeImmediately: Boolean
) : AndroidDispatcher(null) {

    /**
     * This holds the instance itself when invokeImmediately is true; otherwise it stays null until
     * the initializer below builds the paired instance. That paired instance points to itself, so
     * the chain ends after one step.
     */
    @Volatile
    private var _immediate: HandlerContext? = if (invokeImmediately) this else null

    // BE AWARE! Field initialization depends on initialization order!
    // Immediate dispatcher should be created BEFORE not-immediate
    val immediateDispatcher: HandlerContext = _immediate ?: HandlerContext(handler, name, true).also { _immediate = it }

    override val immediate get() = immediateDispatcher

    /**
     * This always posts, even for the immediate variant, so the block runs on a later pass of the
     * handler's looper.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    /**
     * When this is neither the main dispatcher nor its immediate variant, the name or the
     * handler's text is used. The immediate variant gets ".immediate" appended to it.
     */
    override fun toString() = describeMainOrImmediate()
        ?: (name ?: handler.toString()).let {
            if (invokeImmediately) "$it.immediate" else it
        }

    override fun equals(other: Any?): Boolean =
        other is HandlerContext && other.handler === handler

    /**
     * The identity hash of the handler matches equals, which compares handlers by identity.
     */
    override fun hashCode(): Int =
        System.identityHashCode(handler)
}
