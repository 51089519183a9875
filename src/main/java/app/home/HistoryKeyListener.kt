/*
 * Maps D-pad keys on the four-column history grid to paging and focus moves. Up on the top row
 * calls onSwipeUp, down from any later row calls onSwipeDown, and left from position 0 or 4 leaves
 * the grid for the clean button.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import listeners.ItemKeyListener
import app.tasks.SpeechWorker

class HistoryKeyListener(private val fragment: HistoryFragment) : ItemKeyListener {
    override fun onItemKey(
        view: View, position: Int, keyEvent: KeyEvent, keyCode: Int
    ) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> if (position < 4) {
                fragment.touchListener?.onSwipeUp()
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> if (position >= 4) {
                fragment.touchListener?.onSwipeDown()
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> if (position == 4 || position == 0) {
                val binding = fragment.mViewDataBinding
                SpeechWorker.getInstance().focusView(binding.movieRoot, false, false)
                SpeechWorker.getInstance().setFocusability(binding.movieRoot, binding.kindListRoot)
                // Blocking descendants keeps grid items from retaking focus until right on the
                // clean button reopens movieRoot.
                binding.movieRoot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                SpeechWorker.getInstance().focusView(binding.cleanButton, true, true)
            }
        }
    }
}
