/*
 * Binds category items to RecyclerView rows, showing each name with everything up to and including
 * its first dot removed. Each bind attaches key and focus listeners that pass events on to the
 * public listener fields, and each field has two setters that do the same thing. marketFocusV and
 * resumeFocusV set or clear the activated state of the focusedPosition row. setSelection records
 * the position and then focuses that row, scrolling there and posting a task when it is not bound.
 */
package app.tvfocus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.eth.ultra.tv.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.live.LiveKindBean
import app.adapter.AdapterBase
import listeners.ItemKeyListener
import listeners.OnItemFocusChangeListener
import kotlin.jvm.internal.Ref

class KindAdapter2(recyclerView: RecyclerView) : AdapterBase<Any, BaseViewHolder>(R.layout.kind_item){

    public var itemKeyListener: ItemKeyListener? = null;
    public var itemFocusChangeListener: OnItemFocusChangeListener? = null;
    @JvmField var focusedPosition = 0
    @JvmField var recyclerView = recyclerView

    override fun convert(holder: BaseViewHolder, o: Any) {

        // Every item must be a LiveKindBean; any other type throws ClassCastException.
        var data =  o as LiveKindBean
        val  tvKind=holder.getView<View>(R.id.kind_name) as TextView

        val  kindImg=holder.getView<View>(R.id.kind_img) as ImageView

        // "3.Sports" becomes "Sports". Only the first dot counts, so "1.2.x" becomes "2.x"; a name
        // with no dot is shown unchanged.
        var filterSt = data.name;
        if (filterSt.contains(".")) {
            var st = filterSt.substring(0, filterSt.indexOf("."));
            filterSt = filterSt.substring(st.length + 1);
        }


        tvKind.text=filterSt


        // Fresh listeners are made on every bind; they read the holder's position when the event
        // fires.
        holder.itemView.setOnKeyListener( KindKeyListener(this,holder))

        holder.itemView.setOnFocusChangeListener(KindFocusListener(this,holder))
    }


    fun setOnItemKey(listener: ItemKeyListener?) {
        itemKeyListener = listener
    }

    fun setOnItemKeyListener(listener: ItemKeyListener?) {
        itemKeyListener = listener
    }

    fun setOnItemFocusChange(listener: OnItemFocusChangeListener?) {
        itemFocusChangeListener = listener
    }

    fun setOnItemFocusChangeListener(listener: OnItemFocusChangeListener?) {
        itemFocusChangeListener = listener
    }


    /**
     * 先恢复之前的状态
     */
    fun resumeFocusV() {
        // This acts only on a bound row and never scrolls, so an off-screen row keeps whatever
        // activated state it already had.
        val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(focusedPosition) as BaseViewHolder?
        holder?.itemView?.setActivated(false)

    }

    /**
     * 瞬间切换
     */
    fun marketFocusV() {
        // Like resumeFocusV, this sets activated only when the focusedPosition row is bound.
        val holder: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(focusedPosition) as BaseViewHolder?
        holder?.itemView?.setActivated(true)
    }

    fun setSelection(position: Int) {
        //防止不在数据区
        if (position >= itemCount || position < 0)
            // An out-of-range position is ignored and focusedPosition stays as it was.
            // ChannelAdapter instead falls back to row 0.
            return

        // The position is recorded before any focus attempt, so marketFocusV and resumeFocusV
        // target it even while the row is still unbound.
        focusedPosition = position
        val obj = Ref.ObjectRef<BaseViewHolder?>()
        obj.element = ((recyclerView.findViewHolderForAdapterPosition(position)) as BaseViewHolder?)

        // With no holder, scroll to it and retry the focus in a posted runnable.
        if (obj.element == null) {
            recyclerView.scrollToPosition(position)
            val index = Ref.IntRef()
            index.element = position
            // The position is wrapped in an IntRef because the runnable takes Ref holders. obj
            // still holds null at this point.
            recyclerView.post(FocusHolderRunnable(obj, recyclerView, index))
        } else {
            //直接获取焦点
            obj.element?.itemView?.requestFocus()
        }
    }
}
