/*
 * Matches the main menu's focus handling: gaining focus clears the row's activated mark, and each
 * change is reported with the row's adapter position to SubMenuAdapter.focusListener.
 */
package app.menu

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SubMenuFocusListener(val holder: BaseViewHolder, val subMenuAdapter: SubMenuAdapter) :
        View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {

        if (hasFocus) {
            holder.itemView.isActivated = false
        }
        subMenuAdapter.focusListener?.onItemFocusChange(v, holder.adapterPosition, hasFocus)
    }

}
