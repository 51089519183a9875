/*
 * Maps D-pad and menu keys on MovieFragment's four-column movie grid to paging, focus moves back
 * to the kind list, and the filter button.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import listeners.ItemKeyListener
import app.tasks.SpeechWorker

class MovieKeyListener(private val owner: MovieFragment) : ItemKeyListener {
    override fun onItemKey(
        view: View, position: Int, keyEvent: KeyEvent, keyCode: Int
    ) {
        when (keyCode) {
            // The grid has 4 columns. Up on positions 0–3 acts as a swipe down (the previous
            // page); down on position 4 or later acts as a swipe up (the next page).
            KeyEvent.KEYCODE_DPAD_UP -> if (position < 4) owner.touchListener?.onSwipeDown()
            KeyEvent.KEYCODE_DPAD_DOWN -> if (position >= 4) owner.touchListener?.onSwipeUp()
            // Left leaves the grid only from the first column of the first two rows; position 8,
            // for example, does nothing here. Without a binding nothing happens.
            KeyEvent.KEYCODE_DPAD_LEFT -> if (position == 4 || position == 0) {
                val fragment = owner
                val binding = fragment.binding
                if (binding != null) {
                    SpeechWorker.getInstance().focusView(binding.movieRoot, false, false)
                    SpeechWorker.getInstance()
                        .setFocusability(binding.movieRoot, binding.kindListRoot)
                    SpeechWorker.getInstance().focusView(binding.kindListRoot, true, false)
                    // A current kind with pid -1 sends focus to the search button instead of a
                    // kind row. Otherwise ResumeFocusTask(fragment, 3) is posted on the kind
                    // recycler.
                    if (fragment.currentKind != null && fragment.currentKind?.pid == -1) {
                        SpeechWorker.getInstance().focusView(
                            binding.searchButton,
                            true, true
                        )
                    } else {
                        binding.movieKindRecycler.post(
                            ResumeFocusTask(
                                fragment, 3
                            )
                        )
                    }
                }
            }

            // Menu acts as a click on the filter button when the binding exists.
            KeyEvent.KEYCODE_MENU -> owner.binding?.filterButton?.performClick()
        }
    }
}
