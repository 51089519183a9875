package coroutines.android

import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * Null when no main looper or handler can be built, because runCatching swallows the failure.
 */
private val mainDispatcher: AndroidDispatcher? = runCatching {
    HandlerContext(Looper.getMainLooper().createHandler(), null, false)
}.getOrNull()

/**
 * Creates a [Handler] for this looper that posts asynchronous messages:
 * [Handler.createAsync] from API 28, the hidden async constructor before that,
 * or a plain [Handler] when that constructor is absent.
 */
fun Looper.createHandler(): Handler {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Reflective call to the static Handler.createAsync, available from API 28.
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, this) as Handler
    } else {
        try {
            // The trailing true requests a handler whose messages are asynchronous.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(this, null, true)
        } catch (exception: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            Handler(this)
        }
    }
}
