/*
 * Applies the same timer handling as ControlScrollListener to a LiveFragment list. Dragging or
 * settling drops the queued message 15 and requeues it 7000 ms later, so the delay counts from the
 * last movement.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView
import com.linklib.utils.Utils
import com.renbevia.fragment.LiveFragment

// 列表 滑动监听
class ControlScrollListenerAlt(private val fragment: LiveFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            // 重新延迟7秒发送消息15
            Utils.removeMsg(fragment.mHandler, 15)
            Utils.sendMsg(fragment.mHandler, 15, 7000)
        }
    }

}
