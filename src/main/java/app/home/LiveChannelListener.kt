/*
 * Drives the live channel list. A click makes the chosen channel current and signals mHandler. Any
 * key restarts the 7000 ms message-15 timer, and Left hands focus back to the kind list.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.adapter.AdapterBase
import listeners.ItemKeyListener
import app.listener.ItemClickListener
import com.vallarex.live.LiveChalData
import com.linklib.utils.Utils
import com.renbevia.fragment.LiveFragment2

// 直播功能,频道列表监听
class LiveChannelListener(private val fragment: LiveFragment2):
ItemKeyListener,
ItemClickListener {
    override fun onItemClick(baseAdapter: AdapterBase<*, *>?, view: View, position: Int) {
        // A position with no item ends the click before any focus mark or the current channel
        // changes.
        val live: LiveChalData = fragment.channelAdapter!!.getItemOrNull(position) as LiveChalData? ?: return
        // The adapter's mark is cleared, focusedPosition is moved and then the mark is applied
        // again, so the highlight follows the clicked row.
        fragment.channelAdapter?.resumeFocusV()
        fragment.channelAdapter?.focusedPosition = position
        fragment.channelAdapter?.marketFocusV()
        // currentChal is set before messages 15 and 9 go out, so handling them sees the new
        // channel.
        fragment.currentChal = live
        Utils.sendMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 9)
    }

    override fun onItemKey(v: View, position: Int, event: KeyEvent, keyCode: Int) {
        // 重新延迟7秒发送消息15
        Utils.removeMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 15, 7000)
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            val channelRoot: FrameLayout = fragment.mViewDataBinding.channelListRoot
            val kindRoot: FrameLayout = fragment.mViewDataBinding.kindListRoot
            LiveFragment2.transferFocus(fragment, channelRoot, kindRoot)
            fragment.kindAdapter!!.resumeFocusV()
            // TvFocusTask with 4 is posted, so it runs after this key event and the focus transfer
            // have finished.
            fragment.mViewDataBinding.channelListRecycler.post(
                TvFocusTask(
                    fragment,
                    4
                )
            )
        }
    }
}
