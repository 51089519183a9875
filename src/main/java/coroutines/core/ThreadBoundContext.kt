/*
 * Event loop tied to one thread, which each subclass supplies through thread.
 */
package coroutines.core

abstract class ThreadBoundContext : EventLoop() {

    abstract val thread: Thread
}
