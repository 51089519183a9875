/*
 * Handles D-pad keys on MovieFragment's search keys, read as a 10-column grid. Left on the first
 * column or on position 37 moves focus to the kind list and posts MultiActionTask(binding, 4) on
 * searchButton. Up on the first row focuses delImage.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import app.tasks.SpeechWorker
import listeners.ItemKeyListener

 class VodSearchKeyHandler(
     private val fragment: MovieFragment
) : ItemKeyListener {

    override fun onItemKey(view: View, position: Int, event: KeyEvent, code: Int) {
        when (code) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // For example, positions 0, 10 and 20 exit to the left, as does 37, while 15 does
                // not.
                if (position % 10 == 0 || position == 37) {
                    val binding = fragment.binding ?: return
                    SpeechWorker.getInstance().focusView(binding.searchRoot, false, false)
                    SpeechWorker.getInstance().focusView(binding.kindListRoot, true, false)
                    SpeechWorker.getInstance().setFocusability(binding.searchRoot, binding.kindListRoot)
                    binding.searchButton.post(MultiActionTask(binding, 4))
                }
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (position < 10) {
                    val binding = fragment.binding ?: return
                    SpeechWorker.getInstance().focusView(binding.delImage, true, true)
                }
            }
        }
    }
}
