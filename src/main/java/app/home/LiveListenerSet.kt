/*
 * Handles the live page's kind list and channel favourites for LiveFragment2. Focusing or clicking
 * a kind makes it currentKind and asks liveHelper to load its channels, but the load is skipped
 * when that kind equals the current one. A long click on a channel toggles it in a favourites list
 * kept as JSON in the LIVE_SP preferences. Key presses, like clicks, restart the 7000 ms
 * message-15 timer. Left sends focus to drawer 0, and Right moves it to the channel list.
 */
package app.home

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adapter.AdapterBase
import listeners.ItemKeyListener
import listeners.OnItemFocusChangeListener
import app.listener.ItemClickListener
import app.listener.ItemLongClickListener
import app.tasks.SpeechWorker
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveKindBean
import com.vallarex.live.LiveChalData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.linklib.utils.Utils
import com.renbevia.fragment.LiveFragment2
import java.util.ArrayList

class LiveListenerSet(private val fragment: LiveFragment2) :
ItemKeyListener,
OnItemFocusChangeListener,
ItemClickListener,
ItemLongClickListener
{
    override fun onItemLongClick(baseAdapter: AdapterBase<*, *>?, view: View, position: Int) {
        // 用户长按调用，存储收藏频道
        println("chanAdapter onItemLongClick")
        val channel = fragment.channelAdapter!!.getItemOrNull(position) as LiveChalData?
        if (channel != null) {
            // Favourites are kept under FAV-LIST in the LIVE_SP store as a JSON array of
            // LiveChalData. Each long click reads the whole list, changes it and writes it back.
            val instance: SPUtils = SPUtils.getInstance("LIVE_SP")
            val channelJson = instance.getString("FAV-LIST", "")
            if (TextUtils.isEmpty(channelJson)) {//之前没有收藏的频道
                val list: ArrayList<LiveChalData> = ArrayList()
                list.add(channel)
                // The toast runnable is queued on the UI thread before the list is written. Codes
                // 2, 1 and 3 mark the three branches that can produce a toast.
                fragment.requireActivity().runOnUiThread(FavAddToastRunnable(channel,2))
                instance.put("FAV-LIST", Gson().toJson(list))
            } else {//之前有收藏的频道
                val beforeList: ArrayList<LiveChalData> =
                    Gson().fromJson(channelJson, object : TypeToken<ArrayList<LiveChalData>>() {}.type)
                // contains and remove compare by LiveChalData equality on the deserialised
                // objects, so a second long click on the same channel removes it. If the list
                // holds it twice, only the first copy is removed.
                if (beforeList.contains(channel)) {
                    beforeList.remove(channel)
                    fragment.requireActivity().runOnUiThread(FavDelToastRunnable(channel,1))
                } else {
                    beforeList.add(channel)
                    fragment.requireActivity().runOnUiThread(FavAddToastRunnable(channel,3))
                }
                instance.put("FAV-LIST", Gson().toJson(beforeList))
            }
        }
    }

    // Only gaining focus matters; losing it does nothing. The equality check against currentKind
    // stops a return to the same kind from reloading its channels. When currentKind is null, the
    // load always runs.
    override fun onItemFocusChange(view: View, position: Int, hasFocus: Boolean) {
        // 如果是true，说明获取焦点
        if (hasFocus) {
            // 直播页面 分类改变时刷新频道
            if (fragment.currentKind != null) {
                if (fragment.currentKind == fragment.kindAdapter!!.getItemOrNull(position)) {
                    println("分类相同,不重新加载")
                    return
                }
            }
            // A position with no item sets currentKind to null, and that null is still passed to
            // startLoadChanList.
            fragment.currentKind = fragment.kindAdapter!!.getItemOrNull(position) as LiveKindBean?
            fragment.liveHelper?.startLoadChanList(
                fragment.mHandler,
                fragment.currentKind
            )
        }
    }

    // Uses the same same-kind check as onItemFocusChange, so clicking a kind whose focus already
    // loaded it only moves the focus mark.
    override fun onItemClick(baseAdapter: AdapterBase<*, *>?, view: View, position: Int) {
        // 重新延迟7秒发送消息15
        Utils.removeMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 15, 7000)
        // 直播页面 分类改变时刷新频道
        fragment.kindAdapter?.resumeFocusV()
        // The mark moves to the clicked position before the same-kind check, so it changes even
        // when no reload follows.
        fragment.kindAdapter?.focusedPosition = position
        fragment.kindAdapter?.marketFocusV()
        if (fragment.currentKind != null) {
            if (fragment.currentKind == fragment.kindAdapter!!.getItemOrNull(position)) {
                println("分类相同,不重新加载")
                return
            }
        }
        fragment.currentKind = fragment.kindAdapter!!.getItemOrNull(position) as LiveKindBean?
        fragment.liveHelper?.startLoadChanList(
            fragment.mHandler,
            fragment.currentKind
        )
    }

    override fun onItemKey(v: View, position: Int, event: KeyEvent, keyCode: Int) {
        // 重新延迟7秒发送消息15
        Utils.removeMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 15, 7000)
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // 按下左键,聚焦到侧边栏
            SpeechWorker.getInstance()
                .focusView(fragment.mViewDataBinding.kindListRoot, false, false)
            // Blocking descendants keeps the kind list's rows from taking focus while drawer 0 is
            // shown.
            fragment.mViewDataBinding.kindListRoot.descendantFocusability =
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
            fragment.mainActivity.switchDrawer(0)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right does nothing while the channel list is empty, so focus never moves onto a list
            // with no rows.
            if (fragment.channelAdapter?.itemCount!! <= 0) return
            // 按下右键,聚焦到频道列表
            val kindRoot: FrameLayout = fragment.mViewDataBinding.kindListRoot
            val channelRoot: FrameLayout = fragment.mViewDataBinding.channelListRoot
            LiveFragment2.transferFocus(fragment, kindRoot, channelRoot)
            // The kind's position is recorded and marked so the current kind stays highlighted
            // after focus leaves. TvFragmentFocusTask with 2 is posted to run after this key
            // event.
            fragment.kindAdapter!!.focusedPosition = position
            fragment.kindAdapter!!.marketFocusV()
            fragment.mViewDataBinding.kindListRecycler.post(TvFragmentFocusTask(fragment, 2))
        }
    }
}
