/*
 * Handles keys on a category row. Key-up events pass through, and each key-down is first reported
 * to the adapter's itemKeyListener. Right is always consumed, while left is not, so default
 * navigation can still move focus left.
 */
package app.tvfocus

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindKeyListener(val adapter: KindAdapter2, val holder: BaseViewHolder) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        adapter.itemKeyListener?.onItemKey(v, holder.layoutPosition, event ,keyCode)
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //limit the list rolling view

            // Down on the last row, such as position 9 of 10, is consumed so focus stays inside
            // the list.
            if (holder.adapterPosition == adapter.itemCount - 1) {
                return true
            }
        }
        return false
    }
}
