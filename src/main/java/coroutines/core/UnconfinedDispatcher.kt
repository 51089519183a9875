package coroutines.core

/**
 * Dispatcher whose string form is "Dispatchers.Unconfined". All its other behavior comes from
 * BaseDispatcher, and instance is its shared copy.
 */
class UnconfinedDispatcher : BaseDispatcher() {

    override fun toString(): String = "Dispatchers.Unconfined"

    companion object {
        @JvmField
        val instance = UnconfinedDispatcher()
    }
}
