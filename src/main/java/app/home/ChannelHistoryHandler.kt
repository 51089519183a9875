/*
 * Handles clicks and key presses on the live fragment's channel list. A click moves the adapter's
 * focus marker to the clicked row and makes that channel the fragment's current channel. It then
 * saves the channel as JSON in the "LIVE_CR_SP" preferences and sends messages 15 and 9 to the
 * fragment's handler. Every key press restarts the delayed message 15, and a left press hands
 * focus back to the category list.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.adapter.AdapterBase
import app.listener.ItemClickListener
import listeners.ItemKeyListener
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.google.gson.Gson
import com.linklib.utils.Utils
import com.renbevia.fragment.LiveFragment

class ChannelHistoryHandler(private val fragment: LiveFragment) : ItemKeyListener, ItemClickListener {
    override fun onItemClick(adapter: AdapterBase<*, *>?, view: View, m: Int) {
        // 点击频道列表
        val chalData = fragment.channelAdapter!!
            .getItem(m) as LiveChalData?
        if (chalData == null) {
            // A row with no data leaves the focus, the current channel and the saved history
            // unchanged.
            return
        }
        fragment.channelAdapter?.resumeFocusV()
        fragment.channelAdapter?.focusedPosition = m
        fragment.channelAdapter?.marketFocusV()
        fragment.currentChannel = chalData
        val sp = SPUtils.getInstance("LIVE_CR_SP")
        // Only one channel is kept: each click overwrites the JSON saved by the previous click.
        sp.put("LIVE_CR_HIS", Gson().toJson(chalData))
        Utils.sendMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 9)
    }

    override fun onItemKey(view: View, position: Int, keyEvent: KeyEvent, keyCode: Int) {
        // Removing before resending leaves a single pending message 15, so every key press
        // restarts the 7000 ms countdown.
        Utils.removeMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 15, 7000L)
        // 已经获得焦点的ITEM的keyevent事件
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // 把焦点传递给分类列表
                val channelRoot: FrameLayout = fragment.mViewDataBinding.channelListRoot
                val kindRoot: FrameLayout = fragment.mViewDataBinding.kindListRoot
                LiveFragment.transitionLayouts(fragment, channelRoot, kindRoot)
                fragment.kindAdapter!!.resumeFocusV()
                // Posting to the recycler's queue makes the focus hand-off run after this key
                // event and the layout transition finish.
                fragment.mViewDataBinding.channelListRecycler.post(FocusRunnable(fragment, 2))
            }
        }
    }
}
