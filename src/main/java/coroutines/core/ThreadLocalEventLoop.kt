package coroutines.core

/**
 * Holds a per-thread EventLoop slot that starts out empty on every thread. sharedInstance is
 * always null, and the private constructor blocks outside creation.
 */
class ThreadLocalEventLoop private constructor() {

    companion object {
        @JvmField
        val sharedInstance: ThreadLocalEventLoop? = null

        @JvmField
        val instance: ThreadLocal<EventLoop> = ThreadLocal()
    }
}
