/*
 * Clears a row's activated mark when it gains focus, then reports every focus change with the
 * row's adapter position to MenuAdapter.focusListener, if set.
 */
package app.menu

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MenuFocusListener(val holder: BaseViewHolder, val menuAdapter: MenuAdapter) :
        View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            holder.itemView.isActivated = false
        }
        menuAdapter.focusListener?.onItemFocusChange(v, holder.adapterPosition, hasFocus)
    }

}
