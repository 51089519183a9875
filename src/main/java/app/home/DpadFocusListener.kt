/*
 * Moves focus out of a MovieFragment2 item list on D-pad keys. Left on a position divisible by 10,
 * or on 37, moves focus from the search area to the kind list and then posts a DelayedFocusTask on
 * the search button. Up on positions 0 to 9 sends focus to the delete image. Nothing happens while
 * the owner's binding is null.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import listeners.ItemKeyListener
import ui.focus.DelayedFocusTask
import app.tasks.SpeechWorker

/**
 * 方向键焦点切换监听类
 */
class DpadFocusListener(val owner: MovieFragment2) : ItemKeyListener {
    override fun onItemKey(v: View, position: Int, event: KeyEvent, KeyCode: Int) {
        when (KeyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> if (position % 10 == 0 || position == 37) {
                val binding = owner.binding
                if (binding != null) {
                    SpeechWorker.getInstance().run {
                        focusView(binding.searchRoot, false, false)

                        focusView(binding.kindListRoot, true, false)

                        setFocusability(binding.searchRoot, binding.kindListRoot)

                        // Posting runs the task from the UI thread's queue after this key event,
                        // once the focus changes above are applied.
                        binding.searchButton
                            .post(DelayedFocusTask(binding, 24))
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_UP ->if (position < 10) {
                val binding = owner.binding
                if (binding != null) {
                    SpeechWorker.getInstance().focusView(binding.deleteImage, true, true)
                }
            }
        }
    }
}
