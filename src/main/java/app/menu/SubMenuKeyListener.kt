/*
 * Reports each non-release key event on a sub menu row, with its layout position, to the adapter's
 * keyListener. Only Back is consumed; every other key goes on to normal handling.
 */
package app.menu

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubMenuKeyListener(val subMenuAdapter: SubMenuAdapter, val holder: BaseViewHolder): View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_UP) return false
        subMenuAdapter.keyListener?.onItemKey(view, holder.layoutPosition, keyEvent, keyCode)
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> false
        }
    }
}
