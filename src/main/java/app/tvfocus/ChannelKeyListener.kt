/*
 * Handles keys on a channel row. Key-up events pass through. Each key-down is first reported to
 * the adapter's itemKeyListener, and then some keys are consumed so default focus navigation skips
 * them.
 */
package app.tvfocus

import android.view.KeyEvent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChannelKeyListener(val adapter: ChannelAdapter, val holder: BaseViewHolder) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        adapter.itemKeyListener?.onItemKey(
            v, holder.layoutPosition, event,
            keyCode
        )

        // Returning true consumes left and right, so focus never moves sideways out of a channel
        // row.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //limit the channel list rolling view
            println("ChanAdapter KEYCODE_DPAD_DOWN adapterPosition" +
                holder.adapterPosition
                )
            println("ChanAdapter KEYCODE_DPAD_DOWN itemCount " + adapter.getItemCount())
            // With 20 items, down on position 19 is consumed and focus stays in place; on position
            // 18 it returns false, so normal navigation moves focus down.
            if (holder.adapterPosition == adapter.getItemCount() - 1) {

                //边界拦截
                return true
            }
        }
        return false
    }
}
