/*
 * Binds live channel items to the rows of a RecyclerView, showing each channel's name and id. The
 * row whose position equals focusedPosition also shows a playing marker. Each bind attaches key
 * and focus listeners that pass events on to the public listener fields. marketFocusV and
 * resumeFocusV show or clear the marker on the focusedPosition row, and setSelection focuses a
 * given row. When the target row has no bound holder, the code scrolls to it and posts a task to
 * the RecyclerView to run later. focusedPosition starts at -1, which matches no row, so no marker
 * shows until it is set.
 */
package app.tvfocus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.eth.ultra.tv.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.live.LiveChalData
import app.adapter.AdapterBase
import listeners.ItemKeyListener
import listeners.OnItemFocusChangeListener
import kotlin.jvm.internal.Ref
import ui.focus.DelayedFocusTask

class ChannelAdapter(recyclerView: RecyclerView) : AdapterBase<Any, BaseViewHolder>(R.layout.channel_item) {
    public var itemKeyListener: ItemKeyListener? = null
    public var itemFocusChangeListener: OnItemFocusChangeListener? = null

    @JvmField var recyclerView = recyclerView
    @JvmField var focusedPosition = -1

    override fun convert(holderB: BaseViewHolder, item: Any) {
        val viewHodler = holderB
        // Every item must be a LiveChalData; any other type throws ClassCastException here.
        var data = item as LiveChalData
        val itemName = viewHodler.getView<View>(R.id.chan_name) as TextView
        val view2 = viewHodler.getView<View>(R.id.playing_img_v) as ImageView
        val watchTips = viewHodler.getView<View>(R.id.chan_id) as TextView
        itemName.text = (data.name)
        watchTips.text = data.id.toString()


        // Recycled rows keep their old visibility, so both branches set it. Without the else
        // branch, a reused row would keep the marker from an earlier channel.
        if (viewHodler.getAbsoluteAdapterPosition() == focusedPosition
        ) {
            viewHodler.getView<View>(R.id.playing_img_v).visibility = View.VISIBLE
        } else {
            viewHodler.getView<View>(R.id.playing_img_v).visibility = View.GONE
        }

        // Fresh listeners are made on every bind, capturing this holder. They read its layout
        // position when the event fires, not at bind time.
        holderB.itemView.setOnKeyListener(ChannelKeyListener(this, holderB))
        holderB.itemView.setOnFocusChangeListener(ChannelFocusListener(this, holderB))
    }




    fun setOnItemKeyListener(listener: ItemKeyListener?) {
        itemKeyListener = listener
    }

    fun setOnItemFocusChangeListener(listener: OnItemFocusChangeListener?) {
        itemFocusChangeListener = listener
    }


    /**
     * 瞬间切换
     */
    fun marketFocusV() {

        ((recyclerView.findViewHolderForAdapterPosition(focusedPosition) as BaseViewHolder?))?.run {
            // The row is bound, so focus and the marker are applied to it at once.
            itemView.requestFocus()
            getView<ImageView>(R.id.playing_img_v).visibility = View.VISIBLE
        } ?: run {
            // The row is off screen, so the list scrolls to it first, and the posted task receives
            // this adapter and the value 22.
            recyclerView.scrollToPosition(focusedPosition)
            recyclerView.post(DelayedFocusTask(this, 22))
        }
    }

    /**
     * 先恢复之前的状态
     */
    fun resumeFocusV() {

        ((recyclerView.findViewHolderForAdapterPosition(focusedPosition) as BaseViewHolder?))?.run {
            // Only a bound row is reset. An off-screen row is cleared by convert when it binds
            // again, as long as focusedPosition has moved.
            itemView.setActivated(false)
            getView<ImageView>(R.id.playing_img_v).visibility = View.GONE
        }
    }


    fun setSelection(position: Int) {
        val i = Ref.IntRef()

        i.element = position
        // Out-of-range positions fall back to row 0; with 10 items, setSelection(50) focuses row
        // 0. This method never changes focusedPosition.
        if (i.element >= itemCount || i.element < 0) {
            //防止越界
            i.element = 0
        }

        val obj = Ref.ObjectRef<BaseViewHolder?>()
        obj.element = ((recyclerView.findViewHolderForAdapterPosition(i.element)) as BaseViewHolder?)
        if (obj.element != null) {
            System.out.println("itemView.requestFocus")
            obj.element?.itemView?.requestFocus()
        } else {
            recyclerView.scrollToPosition(i.element)

            // obj still holds null here. Both values are wrapped in Ref holders because that is
            // the form the runnable takes.
            recyclerView.post(
                FocusHolderRunnable(
                    obj,
                    recyclerView
                    , i
                )
            )
        }


    }
}
