/*
 * Handles category-list events and channel long clicks for the live fragment. Focusing or clicking
 * a category makes it the fragment's current category and asks liveHelper to load its channels.
 * The load is skipped when the category equals the current one. A long click on a channel adds it
 * to, or removes it from, a favourites list stored as JSON in preferences, and posts a toast
 * runnable to the UI thread. Key presses restart the delayed message 15. Right moves focus to the
 * channel list when it has items, and left blocks the category list and switches drawer 0.
 */
package app.home

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adapter.AdapterBase
import app.listener.ItemClickListener
import app.listener.ItemLongClickListener
import app.tasks.SpeechWorker
import listeners.ItemKeyListener
import listeners.OnItemFocusChangeListener
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.vallarex.live.LiveKindBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.linklib.utils.Utils
import com.renbevia.fragment.LiveFragment

class LiveListEventHandler(private val fragment: LiveFragment) : ItemKeyListener, OnItemFocusChangeListener, ItemClickListener, ItemLongClickListener {
    override fun onItemLongClick(adapter: AdapterBase<*, *>?, v: View, position: Int) {
        // 长按频道item,加入或移出收藏
        println("chanAdapter onItemLongClick")
        // A null item makes the long click do nothing.
        val chal = fragment.channelAdapter!!.getItem(position) as LiveChalData?
        if (chal != null) {
            val sp = SPUtils.getInstance("LIVE_CR_SP")
            val string = sp.getString("CR-FAV-LIST", "")
            // A missing key yields the default "" and starts a new list holding only this channel,
            // with toast flag 0.
            if (TextUtils.isEmpty(string)) {
                val favoriteDatas: MutableList<Any> = ArrayList()
                favoriteDatas.add(chal)
                fragment.requireActivity().runOnUiThread(FavAddToastRunnable(chal, 0))
                sp.put("CR-FAV-LIST", Gson().toJson(favoriteDatas))
            } else {
                // The parsed entries are new LiveChalData objects, so contains and remove depend
                // on LiveChalData equality, not on object identity with the adapter's item.
                val favoriteDatas: ArrayList<Any> = Gson().fromJson<ArrayList<Any>>(
                    string,
                    object : TypeToken<ArrayList<LiveChalData>>() {}.type
                )
                // Example: with stored [A, B], a long press on B saves [A] and shows the delete
                // toast; a long press on C saves [A, B, C] with add flag 1.
                if (favoriteDatas.contains(chal)) {
                    favoriteDatas.remove(chal)
                    fragment.requireActivity().runOnUiThread(FavDelToastRunnable(chal, 0))
                } else {
                    favoriteDatas.add(chal)
                    fragment.requireActivity().runOnUiThread(FavAddToastRunnable(chal, 1))
                }
                // The whole list is rewritten after every toggle.
                sp.put("CR-FAV-LIST", Gson().toJson(favoriteDatas))
            }
        }
    }

    override fun onItemFocusChange(v: View, position: Int, hasFocus: Boolean) {
        // 焦点改变
        if (hasFocus) {
            // The equality check stops repeated focus on the same row from reloading channels.
            // Unlike a click, focus does not restart message 15.
            if (fragment.currentKind != null && fragment.currentKind == fragment.kindAdapter!!.getItem(position)) {
                println("分类相同,不重新加载")
                return
            }
            // The kind is assigned before the load so that loadChanList receives the newly focused
            // category.
            fragment.currentKind = fragment.kindAdapter!!.getItem(position) as LiveKindBean?
            fragment.liveHelper?.loadChanList(fragment.mHandler, fragment.currentKind)
        }
    }

    override fun onItemClick(adapterBase: AdapterBase<*, *>?, view: View, m: Int) {
        Utils.removeMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 15, 7000L)
        // The countdown restart and the focus marking happen before the same-category check, so
        // they also run when no reload follows.
        fragment.kindAdapter?.resumeFocusV()
        fragment.kindAdapter?.focusedPosition = m
        fragment.kindAdapter?.marketFocusV()
        if (fragment.currentKind != null && fragment.currentKind == fragment.kindAdapter!!.getItem(m)) {
            println("分类相同,不重新加载")
            return
        }
        fragment.currentKind = fragment.kindAdapter!!.getItem(m) as LiveKindBean?
        fragment.liveHelper?.loadChanList(fragment.mHandler, fragment.currentKind)
    }

    override fun onItemKey(view: View, m: Int, event: KeyEvent, keyCode: Int) {
        Utils.removeMsg(fragment.mHandler, 15)
        Utils.sendMsg(fragment.mHandler, 15, 7000L)
        when (keyCode) {
            // With no channels loaded, a right press only restarts the countdown and focus stays
            // on the categories.
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (fragment.channelAdapter!!.itemCount <= 0) {
                return
            } else {
                // 把焦点传递给频道列表
                val leftListRoot: FrameLayout = fragment.mViewDataBinding.kindListRoot
                val rightListRoot: FrameLayout = fragment.mViewDataBinding.channelListRoot
                LiveFragment.transitionLayouts(fragment, leftListRoot, rightListRoot)
                // Row m is recorded as the category list's focusedPosition before focus moves to
                // the channel list.
                fragment.kindAdapter!!.focusedPosition = m
                fragment.kindAdapter!!.marketFocusV()
                // Posted so that it runs after this key event and the layout transition.
                fragment.mViewDataBinding.kindListRecycler.post(SelectionSyncRunnable(fragment, 2))
            }
            KeyEvent.KEYCODE_DPAD_LEFT ->
            {
                SpeechWorker.getInstance().focusView(fragment.mViewDataBinding.kindListRoot, false, false)
                // Blocking descendants keeps every category row from taking focus after focusView
                // is called on the list root.
                fragment.mViewDataBinding.kindListRoot.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                fragment.mainActivity.switchDrawer(0)
            }
        }
    }
}
