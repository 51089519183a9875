/*
 * Turns D-pad keys on an item of a MovieFragment's kind list into focus moves: up leaves the list
 * for the search button, left hands control to the activity's drawer, and right passes focus
 * across to the movie grid.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import listeners.ItemKeyListener
import com.vallarex.live.SelectionRunnable
import app.tasks.SpeechWorker

internal class CategoryKeyListener(private val owner: MovieFragment) : ItemKeyListener {
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        when (keyCode) {
            // Only the top item, position 0, leaves upward; up on any other item does nothing
            // here.
            KeyEvent.KEYCODE_DPAD_UP -> if (position == 0) {

                    SpeechWorker.getInstance().focusView(owner.binding?.searchButton, true, true)

            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                owner.kindAdapter?.marketFocusV()
                owner.kindAdapter?.focusIndex = position
                owner.mainActivity.switchDrawer(0)
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val fragment = owner
                val binding = fragment.binding
                if (binding != null) {
                    SpeechWorker.getInstance().focusView(binding.kindListRoot, false, false)
                    SpeechWorker.getInstance().setFocusability(binding.kindListRoot, binding.movieRoot)
                    SpeechWorker.getInstance().focusView(binding.movieRoot, true, false)
                    // The row position and 5 go to SelectionRunnable, which is posted so it runs
                    // after the focus calls above have returned.
                    binding.movieRecycler.post(SelectionRunnable(fragment, position, 5))
                }
            }
        }
    }
}
