/*
 * Handles D-pad keys on MovieFragment2's kind list like CategoryKeyListener does for
 * MovieFragment, except that up from the first item goes to favButton and the selection task gets
 * 3 instead of 5.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import listeners.ItemKeyListener
import com.vallarex.live.SelectionRunnable
import app.tasks.SpeechWorker

class KindKeyListener(private val owner: MovieFragment2) : ItemKeyListener {
    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            owner.kindAdapter?.marketFocusV()
            owner.kindAdapter?.focusIndex = position
            owner.mainActivity.switchDrawer(0)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            val fragment = owner
            val binding = fragment.binding
            if (binding != null) {
                // Without a binding, right does nothing. Otherwise focus leaves kindListRoot and
                // enters movieRoot before the selection is posted.
                SpeechWorker.getInstance().focusView(binding.kindListRoot, false, false)
                SpeechWorker.getInstance().setFocusability(binding.kindListRoot, binding.movieRoot)
                SpeechWorker.getInstance().focusView(binding.movieRoot, true, false)
                binding.movieRecycler.post(SelectionRunnable(fragment, position, 3))
            }
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP&&position==0){
            SpeechWorker.getInstance().focusView(owner.binding?.favButton, true, true)
        }
    }
}
