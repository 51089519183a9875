package coroutines.core

import coroutines.main.MainDispatcherHolder
import debug.DebugStrings

/**
 * Base for main dispatchers. Its string form is "Dispatchers.Main" or "Dispatchers.Main.immediate"
 * when it is the holder's dispatcher or that dispatcher's immediate variant; otherwise it is the
 * simple class name and a hex address.
 */
abstract class MainCoroutineDispatcher : BaseDispatcher() {

    abstract val immediate: MainCoroutineDispatcher

    override fun toString(): String {
        val str = describeMainOrImmediate()
        return if (str != null) str else javaClass.simpleName + "@" + DebugStrings.hexAddress(this)
    }

    fun describeMainOrImmediate(): String? {
        val value = DebugConfig.mode
        val main = MainDispatcherHolder.dispatcher
        if (this === main) return "Dispatchers.Main"

        // A main dispatcher that throws UnsupportedOperationException for immediate is treated as
        // having no immediate variant, so nothing matches this check.
        var currentValue: Any? = try {
            // the main dispatcher may not support an immediate variant
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }

        if (this === currentValue) return "Dispatchers.Main.immediate"

        return null
    }
}
