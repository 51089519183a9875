/*
 * Sends each focus change of a category row to the adapter's itemFocusChangeListener, if one is
 * set, together with the row's current layout position.
 */
package app.tvfocus

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindFocusListener(val adapter: KindAdapter2, val holder: BaseViewHolder) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        adapter.itemFocusChangeListener?.onItemFocusChange(v, holder.layoutPosition, hasFocus)
    }
}
