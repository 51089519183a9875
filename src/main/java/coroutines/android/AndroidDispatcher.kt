/*
 * Abstract base for Android main dispatchers. The second constructor ignores its marker and calls
 * the same super constructor.
 */
package coroutines.android

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.coroutines.MainCoroutineDispatcher

abstract class AndroidDispatcher : MainCoroutineDispatcher {
    constructor() : super()

    constructor(marker: DefaultConstructorMarker?) : super()
}
