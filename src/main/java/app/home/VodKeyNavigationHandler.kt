/*
 * Handles D-pad keys on MovieFragment2's video grid items, treating positions 0–3 as the top row
 * and positions 0 and 4 as the left column. Up on the top row and Down below it call the paging
 * listener. Left on the left column moves focus into the kind list and picks the target from
 * currentKind's id.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import app.tasks.SpeechWorker
import listeners.ItemKeyListener

class VodKeyNavigationHandler(
    private val listener: MovieFragment2
) : ItemKeyListener {

    override fun onItemKey(view: View, position: Int, event: KeyEvent, code: Int) {
        when (code) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (position < 4) listener.pagingListener?.onSwipeDown()
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (position >= 4) listener.pagingListener?.onSwipeUp()
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (position == 0 || position == 4) {
                    val binding = listener.binding ?: return
                    SpeechWorker.getInstance().focusView(binding.movieRoot, false, false)
                    SpeechWorker.getInstance().setFocusability(binding.movieRoot, binding.kindListRoot)
                    SpeechWorker.getInstance().focusView(binding.kindListRoot, true, false)

                    // For -1L, which a search sets, focus goes to liveCrButton, and for -2L it
                    // goes to favButton. Any other id posts DelayedFocusTask to run later on the
                    // recycler's thread.
                    if (listener.currentKind?.id == -1L) {
                        SpeechWorker.getInstance().focusView(listener.binding?.liveCrButton, true, true)
                    } else if (listener.currentKind?.id == -2L) {
                        SpeechWorker.getInstance().focusView(listener.binding?.favButton, true, true)
                    } else {
                        binding.movieKindRecycler.post(
                            DelayedFocusTask(listener, 3)
                        )
                    }
                }
            }
        }
    }
}
