/*
 * Reports each non-release key on a main menu row to the adapter's keyListener, then handles Up
 * and Back itself.
 */
package app.menu

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MenuKeyListener(val menuAdapter: MenuAdapter, val holder: BaseViewHolder): View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Key releases are neither reported nor handled.
        if (keyEvent.action == KeyEvent.ACTION_UP) return false
        menuAdapter.keyListener?.onItemKey(view, holder.layoutPosition, keyEvent, keyCode)
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Mark this item and remember it before focus moves up
                holder.itemView.isActivated = true
                menuAdapter.lastPosition = holder.adapterPosition
                // Returning true consumes Up, which stops the default focus search and leaves any
                // move to keyListener.
                true
            }
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> false
        }
    }
}
