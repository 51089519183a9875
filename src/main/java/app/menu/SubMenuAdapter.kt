/*
 * Binds String entries into sub_menu_item rows with the same listener wiring as the main menu. One
 * fixed label gets a localized text, an icon, a minimum width and full height. activateItem and
 * setSelection act on rows by adapter position through the RecyclerView, which only finds holders
 * for rows that are currently laid out. setSelection falls back to scrolling to the row and
 * retrying once.
 */
package app.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterBase
import listeners.ItemKeyListener
import listeners.OnItemFocusChangeListener
import com.android.eth.ultra.tv.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView

class SubMenuAdapter(@JvmField val subMenuRv: RecyclerView) : AdapterBase<Any, BaseViewHolder>(R.layout.sub_menu_item) {
    var focusListener : OnItemFocusChangeListener? = null
    var keyListener : ItemKeyListener? = null
    override fun convert(holder: BaseViewHolder, item: Any) {
        val menuItem = item as String
        val subMenuNameTv = holder.getView<SuperTextView>(R.id.sub_menu_name)
        subMenuNameTv.text = menuItem
        holder.itemView.onFocusChangeListener = SubMenuFocusListener(holder, this)
        holder.itemView.setOnKeyListener(SubMenuKeyListener(this, holder))
        // This one fixed label is shown as an icon with its word, at least a fixed width.
        if (menuItem == "设置"){
            subMenuNameTv.text = getContext().getString(R.string.setting)
            subMenuNameTv.drawable = getContext().getDrawable(R.drawable.icon_zm)
            // The existing params are changed in place and set back, so the new height is applied.
            val lp = subMenuNameTv.layoutParams
            subMenuNameTv.minWidth = getContext().resources.getDimension(R.dimen.dimens_84pt).toInt()
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            subMenuNameTv.layoutParams = lp
        }
    }

    /**
     * Only marks a row that is currently laid out; for an off-screen position nothing happens.
     */
    fun activateItem(position: Int) {
        println("position = $position")
        val holder: BaseViewHolder? = subMenuRv.findViewHolderForAdapterPosition(position) as BaseViewHolder?
        if (holder != null) {
            holder.itemView.isActivated = true
        }
    }
    fun setSelection(position: Int) {
        // Out-of-range positions are ignored, which includes any position on an empty list.
        if (position < 0 || position >= itemCount) {
            return
        }
        var holder = subMenuRv.findViewHolderForAdapterPosition(position) as BaseViewHolder?
        if (holder != null) {
            System.out.println("itemView.requestFocus")
            holder.itemView.requestFocus()
        } else {
            // Item not laid out yet: scroll to it, then focus once it is bound
            subMenuRv.scrollToPosition(position)
            // The retry runs once, on a later main-thread turn; if the row is still not found,
            // nothing is focused.
            subMenuRv.post {
                holder = subMenuRv.findViewHolderForAdapterPosition(position) as BaseViewHolder?
                holder?.itemView?.requestFocus()
            }
        }
    }

    fun setOnItemFocusChangeListener(listener: OnItemFocusChangeListener?) {
        focusListener = listener
    }

    fun setOnItemKeyListener(listener: ItemKeyListener?) {
        keyListener = listener
    }

}
