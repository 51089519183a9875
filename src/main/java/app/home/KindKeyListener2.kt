/*
 * Moves focus out of the search panel's kind grid on D-pad keys, treating the grid as seven cells
 * per row.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import listeners.ItemKeyListener
import app.tasks.SpeechWorker

// 搜索面板分类列表 键盘监听
class KindKeyListener2(private val fragment: MovieFragment2) : ItemKeyListener {
    override fun onItemKey(v: View, position: Int, event: KeyEvent, keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position > 6) {
            // 按到下边的时候,聚焦到'ok'
            SpeechWorker.getInstance().focusView(fragment.binding?.okButton, true, true)
        }
        // Indexes 0, 7, 14 and so on start a row, so Left there opens drawer 0 instead of moving
        // within the grid.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position % 7 == 0) {
            fragment.mainActivity.switchDrawer(0)
        }
    }

}
