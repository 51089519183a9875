package coroutines.android

import com.bumptech.glide.e_2
import coroutines.core.MainCoroutineDispatcher

abstract class AndroidDispatcher : MainCoroutineDispatcher {
    constructor() : super()

    /**
     * The marker is not used; this behaves like the no-arg constructor.
     */
    constructor(marker: e_2?) : super()
}
