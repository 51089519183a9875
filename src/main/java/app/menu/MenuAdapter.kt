/*
 * Binds each String menu entry into a menu_item row, setting its label and an icon chosen by row
 * position. Each bound row gets new focus and key listeners that read this adapter's focusListener
 * and keyListener when an event arrives, so listeners set after binding still apply.
 * MenuKeyListener writes lastPosition.
 */
package app.menu

import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterBase
import listeners.ItemKeyListener
import listeners.OnItemFocusChangeListener
import com.android.eth.ultra.tv.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView

class MenuAdapter(@JvmField val menuRv: RecyclerView) : AdapterBase<Any, BaseViewHolder>(R.layout.menu_item) {
    var focusListener : OnItemFocusChangeListener? = null
    var keyListener : ItemKeyListener? = null
    @JvmField
    var lastPosition = 0
    override fun convert(holder: BaseViewHolder, item: Any) {
        // A non-String item throws ClassCastException.
        val menuItem = item as String
        val menuNameTv = holder.getView<SuperTextView>(R.id.menu_name)
        menuNameTv.text = menuItem
        holder.itemView.onFocusChangeListener = MenuFocusListener(holder, this)
        holder.itemView.setOnKeyListener(MenuKeyListener(this, holder))
        // For example, row 3 gets icon_speed; rows from 5 on get no icon here.
        when(holder.adapterPosition) {
            0 -> menuNameTv.drawable = getContext().getDrawable(R.drawable.icon_jj)
            1 -> menuNameTv.drawable = getContext().getDrawable(R.drawable.icon_zm)
            2 -> menuNameTv.drawable = getContext().getDrawable(R.drawable.icon_bl)
            3 -> menuNameTv.drawable = getContext().getDrawable(R.drawable.icon_speed)
            4 -> {
                menuNameTv.drawable = getContext().getDrawable(R.drawable.icon_de)
                // Only row 4 also gets an explicit icon size.
                menuNameTv.drawableHeight = getContext().resources.getDimension(R.dimen.dimens_24pt)
                menuNameTv.drawableWidth = getContext().resources.getDimension(R.dimen.dimens_20pt)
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
