/*
 * Plays a live TV channel in a video view and shows, on demand, an overlay with a kind list, a
 * channel list, a user icon and a clock, plus two popups: a centered loading spinner and a bottom
 * channel-info panel. Callbacks from SpeechWorker (login, data and speed events) and from the
 * player (prepared, info and error) only post message codes to MessageHandler, which makes every
 * UI change on the main looper. A LOAD message shows both popups and calls loadPlayUrl. onCreate
 * registers the listeners, onCreateView must build the popups, adapters and handler before any
 * message is handled, and onDestroyView unregisters them and clears their fragment references so
 * late callbacks return early.
 */
package com.renbevia.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tvfocus.ChannelAdapter
import app.tvfocus.KindAdapter2
import app.base.BaseFragment
import app.binding.BufferBinding
import app.binding.ChannelPreviewBinding
import app.binding.LiveListBinding2
import com.android.eth.ultra.tv.R
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.vallarex.live.LiveKindBean
import com.selvarel.helpers.CRLiveHelper
import com.google.gson.Gson
import com.linklib.data.UsrInfo
import com.linklib.interfaces.OnSpeedListener
import com.linklib.listeners.OnSimpleActListener
import com.linklib.utils.HostUtil
import com.linklib.utils.Utils
import com.models.vod.datas.db.cls.DBMgr
import com.renbevia.MainActivity
import com.utils.AppMain
import app.home.ChannelHistoryHandler
import app.home.ChannelUpdateRunnable
import app.home.ControlScrollListener
import app.home.ControlScrollListenerAlt
import app.home.FocusRunnable
import app.home.LiveListEventHandler
import app.home.SelectionSyncRunnable
import app.motion.TaskRunnable
import app.focus.ObjectPool
import app.tasks.SpeechWorker
import java.lang.ref.WeakReference
import java.util.Calendar
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Of the three listener interfaces, only onKey does anything; it changes channel on up/down
 * presses.
 */
class LiveFragment : BaseFragment(), View.OnFocusChangeListener,
        View.OnKeyListener, View.OnClickListener {
    /**
     * Set in onCreateView; being lateinit, any access before that throws.
     */
    lateinit var mViewDataBinding: LiveListBinding2
    lateinit var mainActivity: MainActivity
    /**
     * Both adapters are created in onCreateView around their recycler views and are replaced each
     * time the view is recreated.
     */
    @JvmField var kindAdapter: KindAdapter2? = null
    @JvmField var channelAdapter: ChannelAdapter? = null

    //内部类
    private var actListener: ActListener? = null
    private var speedListener: SpeedListener? = null

    /**
     * Recreated in every onCreateView; it holds the fragment only weakly, so queued or delayed
     * messages do not keep a destroyed fragment alive.
     */
    lateinit var mHandler: MessageHandler
    /**
     * currentKind is what refreshChannels loads; currentChannel is what loadPlayUrl plays and the
     * bottom panel names, and onKey up/down replace it.
     */
    @JvmField var currentKind: LiveKindBean? = null
    @JvmField var currentChannel: LiveChalData? = null
    /**
     * Loads channel lists, scans after login and reports isLoaded; onDestroyView destroys it.
     */
    @JvmField var liveHelper: CRLiveHelper? = null
    /**
     * onDestroyView clears each player listener's fragment reference and then the field, so player
     * callbacks arriving afterwards return without touching the view.
     */
    @JvmField var preparedListener: PreparedListener? = null
    @JvmField var infoListener: InfoListener? = null
    @JvmField var errorListener: ErrorListener? = null

    //内部变量
    private var loadingAnimation: AnimationDrawable? = null
    /**
     * The speed monitor runs while either popup is showing: showCenter and BOTTOM_UPDATE start it,
     * and hideCenter and BOTTOM_HIDE stop it only when the other popup is not showing.
     */
    private var centerPopup: PopupWindow? = null
    private var bottomPopup: PopupWindow? = null
    private var centerLoadBinding: BufferBinding? = null
    private var bottomBinding: ChannelPreviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity
        liveHelper = CRLiveHelper()
        actListener = ActListener(this)
        speedListener = SpeedListener(this)
        SpeechWorker.getInstance().addActListener(actListener)
        SpeechWorker.getInstance().addSpeedListener(speedListener)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        println("LiveFragment onCreateView")
        mViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_cr, container, false)
        mHandler = MessageHandler(WeakReference(this))
        // On first creation the listeners made in onCreate are kept; after onDestroyView has
        // nulled them, a new helper and new listeners are created and registered here.
        if (actListener == null) {
            liveHelper = CRLiveHelper()
            actListener = ActListener(this)
            speedListener = SpeedListener(this)
            SpeechWorker.getInstance().addActListener(actListener)
            SpeechWorker.getInstance().addSpeedListener(speedListener)
        }

        // --- 初始化加载弹窗 ---
        centerLoadBinding = DataBindingUtil.inflate(layoutInflater, R.layout.center_load_layout, null, false)
        centerLoadBinding!!.loadingImage.setImageResource(R.drawable.load_img_rotate_flower)
        loadingAnimation = centerLoadBinding!!.loadingImage.drawable as AnimationDrawable
        centerPopup = PopupWindow(
                centerLoadBinding!!.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Outside touches do not dismiss it, so only hideCenter and the handler's dismiss
            // calls close it.
            isTouchable = true
            isOutsideTouchable = false
        }

        // --- 初始化底部面板 ---
        bottomBinding = DataBindingUtil.inflate(layoutInflater, R.layout.bottom_layout, null, false)
        bottomPopup = PopupWindow(
                bottomBinding?.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isTouchable = true
            isOutsideTouchable = false
        }

        // --- 绑定 Adapter ---
        mViewDataBinding.kindListRecycler.apply {
            // Inside apply, `this` is the RecyclerView, so the fragment's context needs the
            // qualified form, while each adapter is given its own RecyclerView.
            layoutManager = LinearLayoutManager(this@LiveFragment.context).apply { orientation = RecyclerView.VERTICAL }
            kindAdapter = KindAdapter2(this)
            adapter = kindAdapter
        }
        mViewDataBinding.channelListRecycler.apply {
            layoutManager = LinearLayoutManager(this@LiveFragment.context).apply { orientation = RecyclerView.VERTICAL }
            channelAdapter = ChannelAdapter(this)
            adapter = channelAdapter
        }

        // --- 绑定Listener ---
        if (UsrInfo.Ins().isLoginOK) {
            actListener?.onSuccess()
        } else {
            actListener?.onFailed()
        }

        mViewDataBinding.kindListRecycler.addOnScrollListener(ControlScrollListener(this))
        mViewDataBinding.channelListRecycler.addOnScrollListener(ControlScrollListenerAlt(this))
        // Each setter receives its own new handler instance. Channel key and click events go to
        // ChannelHistoryHandler, and long clicks go to LiveListEventHandler.
        kindAdapter!!.setOnItemKey(LiveListEventHandler(this))
        kindAdapter!!.setOnItemFocusChange(LiveListEventHandler(this))
        kindAdapter?.setOnItemClickListener(LiveListEventHandler(this))
        channelAdapter!!.setOnItemKeyListener(ChannelHistoryHandler(this))
        channelAdapter!!.setOnItemClickListener(ChannelHistoryHandler(this))
        channelAdapter!!.setOnItemLongClickListener(LiveListEventHandler(this))
        // A channel row shows as selected exactly while it holds focus.
        channelAdapter!!.setOnItemFocusChangeListener { view, _, hasFocus -> view.isSelected = hasFocus }
        // Posted so the initial focus runs after the view is attached and laid out.
        mViewDataBinding.loadingImage.post(FocusRunnable(this, 0))
        return mViewDataBinding.root
    }

    /**
     * Releases the player, unregisters from SpeechWorker and stops the speed monitor before
     * clearing back-references. Queued messages were already dropped in onPause, which the
     * lifecycle always runs first.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewDataBinding.videoView.release(true)
        mViewDataBinding.videoView.stopBackgroundPlay()
        SpeechWorker.getInstance().delActListener(actListener)
        SpeechWorker.getInstance().delSpeedListener(speedListener)
        SpeechWorker.getInstance().stopSpeedMonitor()
        hideCenter()
        actListener?.fragment = null
        actListener = null
        speedListener?.fragment = null
        speedListener = null
        infoListener?.fragment = null
        infoListener = null
        preparedListener?.fragment = null
        preparedListener = null
        errorListener?.fragment = null
        errorListener = null
        // The helper is destroyed but the field keeps it; the next onCreateView replaces it
        // because actListener is null by then.
        liveHelper?.destroy()
        ObjectPool.getInstance().removeFragment(this)
    }

    /**
     * Removing all callbacks and messages drops pending auto-hides and any delayed LOAD retry, so
     * nothing restarts playback while paused; playback resumes only when a new LOAD is sent.
     */
    override fun onPause() {
        super.onPause()
        mViewDataBinding.videoView.stopPlayback()
        hideCenter()
        mViewDataBinding.kindListRoot.visibility = View.GONE
        mViewDataBinding.channelListRoot.visibility = View.GONE
        mViewDataBinding.userIcon.visibility = View.GONE
        mViewDataBinding.liveTimeText.visibility = View.GONE
        bottomPopup?.dismiss()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * FOCUS_AFTER_DESCENDANTS lets a kind row take focus before the container itself;
     * SelectionSyncRunnable with mode 0 is posted so it runs after this focus change settles.
     */
    override fun requestDefaultFocus() {
        SpeechWorker.getInstance().focusView(mViewDataBinding.kindListRoot, true, true)
        mViewDataBinding.kindListRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        kindAdapter!!.resumeFocusV()
        mViewDataBinding.kindListRecycler.post(SelectionSyncRunnable(this, 0))
    }

    /**
     * Loads the current kind's channels again; message 64 shows them.
     */
    fun refreshChannels() {
        liveHelper?.loadChanList(mHandler, currentKind)
    }

    /**
     * Moves focus from the kind list to the playing channel, as the drawer's home entry does.
     */
    fun focusChannelList() {
        // Same focus hand-over as transitionLayouts from kinds to channels, then a posted sync
        // with mode 2 on the channel list.
        transitionLayouts(this, mViewDataBinding.kindListRoot, mViewDataBinding.channelListRoot)
        mViewDataBinding.channelListRecycler.post(SelectionSyncRunnable(this, 2))
    }

    // 按键处理
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events act, so each press changes the channel once; up events pass through
        // unconsumed.
        if (event.action == KeyEvent.ACTION_UP) {
            return false
        }
        println("onKey v= $v")
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Only when the key comes from the view with id loading_img_v; from any other
                // view, up and down are left to default handling.
                if (v.id == R.id.loading_img_v) {
                    val adapter = channelAdapter ?: return true
                    // Clamped at 0 with no wrap: focused 5 gives 4, but focused 0 gives 0, which
                    // reloads the first channel.
                    val targetIndex = (adapter.focusedPosition - 1).coerceAtLeast(0)
                    // A missing or non-channel item still consumes the key, leaving focus and
                    // channel unchanged.
                    val item = adapter.getItem(targetIndex) as LiveChalData? ?: return true
                    adapter.resumeFocusV()
                    adapter.focusedPosition = targetIndex
                    currentChannel = item
                    // Stores the newly chosen channel as JSON under LIVE_CR_HIS in the LIVE_CR_SP
                    // preferences, replacing the previous entry.
                    val sp = SPUtils.getInstance("LIVE_CR_SP")
                    val jsonStr = Gson().toJson(item)
                    sp.put("LIVE_CR_HIS", jsonStr)
                    // Both messages go to the same main-looper queue, so the overlay hides before
                    // LOAD starts the new channel.
                    Utils.sendMsg(mHandler, MessageHandler.HIDE_KIND_CHANNEL)
                    Utils.sendMsg(mHandler, MessageHandler.LOAD)
                    return true
                }
                false
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (v.id == R.id.loading_img_v) {
                    val adapter = channelAdapter ?: return true
                    // No wrap at the end: with 10 items and focus on 9, target 10 fails the bound
                    // check and the key is consumed with no change.
                    val targetIndex = adapter.focusedPosition + 1
                    if (targetIndex >= adapter.itemCount) return true
                    val item = adapter.getItem(targetIndex) as LiveChalData? ?: return true
                    adapter.resumeFocusV()
                    adapter.focusedPosition = targetIndex
                    currentChannel = item
                    val sp = SPUtils.getInstance("LIVE_CR_SP")
                    val jsonStr = Gson().toJson(item)
                    sp.put("LIVE_CR_HIS", jsonStr)
                    Utils.sendMsg(mHandler, MessageHandler.HIDE_KIND_CHANNEL)
                    Utils.sendMsg(mHandler, MessageHandler.LOAD)
                    return true
                }
                false
            }

            else -> false
        }
    }

    /**
     * Uses the non-null assertions, so it must run only after onCreateView has built the animation
     * and popup; onPause and onDestroyView both call it.
     */
    fun hideCenter() {
        val bottom = bottomPopup
        if (bottom != null && !bottom.isShowing) {
            SpeechWorker.getInstance().stopSpeedMonitor()
        }
        if (loadingAnimation!!.isRunning) {
            loadingAnimation!!.stop()
        }
        centerPopup!!.dismiss()
    }

    /**
     * Starts the speed monitor and spinner, shows the popup centered on rootLayout, then passes
     * focus to loadingImage through Utils.changeViewFocus.
     */
    fun showCenter() {
        SpeechWorker.getInstance().startSpeedMonitor()
        if (!loadingAnimation!!.isRunning) {
            loadingAnimation!!.start()
        }
        println("showCenter")
        centerPopup!!.showAtLocation(mViewDataBinding.rootLayout, Gravity.CENTER, 0, 0)
        Utils.changeViewFocus(mViewDataBinding.loadingImage, true, true)
    }

    // 相对地址补全为当前数据主机地址后播放
    fun loadPlayUrl() {
        // Playback stops first, so a null or empty url leaves the player stopped with nothing new
        // queued.
        var url: String? = currentChannel?.url
        mViewDataBinding.videoView.stopPlayback()
        if (!TextUtils.isEmpty(url)) {
            // The check also passes for https. For any other url the current data host is
            // prepended with no separator added, so a relative path must already fit directly
            // after the host string.
            if (url != null && !url.startsWith("http")) {
                val curDataHost = HostUtil.Ins().curDataHost
                if (!TextUtils.isEmpty(url)) {
                    url = String.format("%s%s", curDataHost, url)
                }
            }
            if (url != null) {
                // YouTube page urls go to playYoutube with this handler instead of straight to
                // the player.
                if (url.startsWith("https://www.youtube.com")) {
                    SpeechWorker.getInstance().playYoutube(url, mHandler)
                } else {
                    // The url is handed to ChannelUpdateRunnable with mode 0, posted to the video
                    // view so it runs on the main thread after pending layout.
                    mViewDataBinding.videoView.post(ChannelUpdateRunnable(this, url, 0))
                }
            }
        }
    }

    // 错误
    class ErrorListener(var fragment: LiveFragment?) :
            IMediaPlayer.OnErrorListener {
        public override fun onError(iMediaPlayer: IMediaPlayer, i: Int, i2: Int): Boolean {
            val hostCls = fragment ?: return false
            HostUtil.Ins().switchNextDataHost()
            Utils.sendMsg(
                hostCls.mHandler,
                MessageHandler.LOAD, MessageHandler.LOAD_DELAY.toLong()
            )
            return false
        }
    }

    /**
     * Callers on any thread only post codes here; every branch runs on the main looper, and a
     * collected fragment makes the message a no-op.
     */
    class MessageHandler(private val fragmentRef: WeakReference<LiveFragment?>) :
            Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            when (msg.what) {
                // Shows the overlay and drawer, and removes any pending HIDE_KIND_CHANNEL before
                // re-sending it with a 7000 delay, so repeated shows restart the auto-hide timer
                // instead of stacking timers.
                SHOW_KIND_CHANNEL -> {
                    fragment.mViewDataBinding.kindListRoot.visibility = View.VISIBLE
                    fragment.mViewDataBinding.channelListRoot.visibility = View.VISIBLE
                    fragment.mViewDataBinding.userIcon.visibility = View.VISIBLE
                    fragment.mViewDataBinding.liveTimeText.visibility = View.VISIBLE
                    Calendar.getInstance().apply {
                        // 12-hour clock: hour 0 shows 12 AM, 12 shows 12 PM, and 13:05 shows as
                        // "01:05 PM".
                        val hour = this[Calendar.HOUR_OF_DAY]
                        val minute = this[Calendar.MINUTE]
                        val period: String
                        val displayHour = when {
                            hour >= 12 -> {
                                period = "PM"
                                if (hour % 12 == 0) 12 else hour % 12
                            }
                            else -> {
                                period = "AM"
                                if (hour % 12 == 0) 12 else hour % 12
                            }
                        }
                        fragment.mViewDataBinding.liveTimeText.text =
                            "%02d:%02d %s".format(displayHour, minute, period)
                    }
                    Utils.removeMsg(fragment.mHandler, HIDE_KIND_CHANNEL)
                    Utils.sendMsg(fragment.mHandler, HIDE_KIND_CHANNEL, 7000L)
                    SpeechWorker.getInstance().setFocusability(
                        fragment.mViewDataBinding.kindListRoot,
                        fragment.mViewDataBinding.channelListRoot
                    )
                    fragment.mainActivity.showLeftDrawer()
                    fragment.mViewDataBinding.kindListRoot.post(
                        SelectionSyncRunnable(fragment, 1)
                    )
                    fragment.mViewDataBinding.channelListRoot.post(FocusRunnable(fragment, 1))
                }

                // Hides the overlay, returns focus to loadingImage and closes the drawer; it does
                // not touch the popups.
                HIDE_KIND_CHANNEL -> {
                    fragment.mViewDataBinding.kindListRoot.visibility = View.GONE
                    fragment.mViewDataBinding.channelListRoot.visibility = View.GONE
                    fragment.mViewDataBinding.userIcon.visibility = View.GONE
                    fragment.mViewDataBinding.liveTimeText.visibility = View.GONE
                    fragment.mViewDataBinding.loadingImage.requestFocus()
                    fragment.mainActivity.hideLeftDrawer()
                }

                // Sent by PreparedListener once the stream is ready: it refreshes and shows the
                // bottom panel and hides the spinner.
                PREPARED -> {
                    Utils.sendMsg(fragment.mHandler, BOTTOM_UPDATE)
                    Utils.sendMsg(fragment.mHandler, CENTER_HIDE)
                }

                // With no currentChannel the panel still shows, keeping its previous texts. The
                // BOTTOM_HIDE timer is removed and re-sent with a 7000 delay, so each update
                // restarts it.
                BOTTOM_UPDATE -> {
                    SpeechWorker.getInstance().startSpeedMonitor()
                    if (fragment.currentChannel != null) {
                        fragment.bottomBinding!!.chalIdText.text =
                            fragment.resources.getString(
                                R.string.cur_play_head
                            )
                        fragment.bottomBinding!!.chalNameText.text =
                            fragment.currentChannel!!.name
                    }
                    fragment.bottomPopup!!.showAtLocation(
                        fragment.mViewDataBinding.rootLayout,
                        Gravity.BOTTOM, 0, 0
                    )
                    Utils.removeMsg(fragment.mHandler, BOTTOM_HIDE)
                    Utils.sendMsg(fragment.mHandler, BOTTOM_HIDE, 7000L)
                }

                // Reads the kinds from the database on the main thread and hands the same list to
                // the adapter and to ChannelUpdateRunnable with mode 1.
                KIND_UPDATE -> {
                    val datas = DBMgr.getInstance().queryLiveKinds()
                    datas.toString()
                    fragment.kindAdapter?.setItems(datas)
                    fragment.mViewDataBinding.kindListRecycler.post(
                        ChannelUpdateRunnable(
                            fragment, datas, 1
                        )
                    )
                }

                // CENTER_SHOW and BOTTOM_UPDATE are only queued, while loadPlayUrl runs at once,
                // so the stream starts before both popups appear.
                LOAD -> {
                    Utils.sendMsg(fragment.mHandler, CENTER_SHOW)
                    Utils.sendMsg(fragment.mHandler, BOTTOM_UPDATE)
                    fragment.loadPlayUrl()
                }

                // Mirror of hideCenter: the speed monitor stops only when the spinner is not
                // showing as well.
                BOTTOM_HIDE -> {
                    val center = fragment.centerPopup
                    if (center != null && !center.isShowing) {
                        SpeechWorker.getInstance().stopSpeedMonitor()
                    }
                    fragment.bottomPopup?.dismiss()
                }

                CENTER_SHOW -> fragment.showCenter()
                CENTER_HIDE -> fragment.hideCenter()
                // Shows UsrInfo's errTips; LIST_ERROR instead shows the text carried in msg.obj,
                // which must not be null.
                LOGIN_FAILED -> AppMain.showToast(UsrInfo.Ins().errTips)
                LIST_ERROR -> AppMain.showToast(msg.obj.toString())
                // Writes the same text to both popups, so whichever one is showing displays the
                // current speed.
                SHOW_SPEED_SIZE -> {
                    val data = msg.data
                    val speedTxt = data.getString("speed")
                    fragment.bottomBinding?.speedText?.text = speedTxt
                    fragment.centerLoadBinding?.speedText?.text = speedTxt
                }

                // Reads the parcelable list under load_datas, gives it to the channel adapter,
                // then posts TaskRunnable with mode 2 on the channel list.
                CHANNEL_FRAGMENT_LOAD -> {
                    val bData = msg.data
                    if (bData != null) {
                        val arrays = bData.getParcelableArrayList<LiveChalData>("load_datas")
                        arrays.toString()
                        fragment.channelAdapter?.setItems(arrays)
                        fragment.mViewDataBinding.channelListRecycler.post(
                            TaskRunnable(
                                arrays, fragment, 2
                            )
                        )
                    }
                }
            }
        }

        /**
         * Message codes must be distinct because handleMessage switches on them. LOAD_DELAY is not
         * a message code; it is the delay that ErrorListener uses for its LOAD retry.
         */
        companion object {
            const val LOAD: Int = 0x9
            const val LOAD_DELAY: Int = 0xbb8
            const val PREPARED: Int = 0xb
            const val SHOW_SPEED_SIZE: Int = 0xc
            const val KIND_UPDATE: Int = 0xd
            const val LIST_ERROR: Int = 0xe
            const val HIDE_KIND_CHANNEL: Int = 0xf
            const val BOTTOM_HIDE: Int = 0x10
            const val CENTER_HIDE: Int = 0x11
            const val BOTTOM_UPDATE: Int = 0x12
            const val CENTER_SHOW: Int = 0x13
            const val SHOW_KIND_CHANNEL: Int = 0x15
            const val LOGIN_FAILED: Int = 0x1b
            const val CHANNEL_FRAGMENT_LOAD: Int = 0x40
        }
    }

    /**
     * SpeechWorker callbacks; every method first checks the fragment reference, which
     * onDestroyView clears.
     */
    private class ActListener(var fragment: LiveFragment?) : OnSimpleActListener() {
        /**
         * Reapplies the request headers, then restarts loading only if nothing is playing and the
         * helper already has its list loaded.
         */
        override fun onToken() {
            val hostCls = fragment ?: return
            refreshPlayData(hostCls)
            if (!hostCls.mViewDataBinding.videoView.isPlaying) {
                val helper = hostCls.liveHelper
                if (helper != null && helper.isLoaded) {
                    Utils.sendMsg(hostCls.mHandler, MessageHandler.LOAD)
                }
            }
        }

        /**
         * Rechecks the login state before acting, because onCreateView also calls this method
         * directly.
         */
        override fun onSuccess() {
            val hostCls = fragment ?: return
            if (UsrInfo.Ins().isLoginOK) {
                refreshPlayData(hostCls)
                hostCls.liveHelper?.startScan()
            }
        }

        override fun onFailed() {
            val hostCls = fragment ?: return
            val errorData = Bundle()
            errorData.putString("INFO_KEY", UsrInfo.Ins().getInfo("SER_ID"))
            Utils.sendMsg(hostCls.mHandler, errorData, MessageHandler.LOGIN_FAILED)
        }

        /**
         * A loaded helper triggers KIND_UPDATE. Otherwise LIST_ERROR carries list_err_tips
         * formatted with SER_ID and two "-" placeholders.
         */
        override fun onGetDataOver() {
            UsrInfo.Ins().getInfo("SER_TOKEN")
            val hostCls = fragment ?: return
            val helper = hostCls.liveHelper ?: return
            if (helper.isLoaded) {
                Utils.sendMsg(hostCls.mHandler, MessageHandler.KIND_UPDATE)
            } else {
                Utils.sendMsg(
                    hostCls.mHandler, AppMain.res().getString(
                        R.string.list_err_tips,
                        UsrInfo.Ins().getInfo("SER_ID"), "-", "-"
                    ), MessageHandler.LIST_ERROR
                )
            }
        }
    }

    /**
     * Forwards each speed string under the key "speed", which SHOW_SPEED_SIZE reads, so the text
     * views are updated only on the main thread.
     */
    private class SpeedListener(var fragment: LiveFragment?) : OnSpeedListener {
        override fun onSpeed(speed: String) {
            val hostCls = fragment ?: return
            val speedSize = Bundle()
            speedSize.putString("speed", speed)
            Utils.sendMsg(
                hostCls.mHandler,
                speedSize,
                MessageHandler.SHOW_SPEED_SIZE
            )
        }
    }

    class PreparedListener(var fragment: LiveFragment?) : IMediaPlayer.OnPreparedListener {
        override fun onPrepared(iMediaPlayer: IMediaPlayer) {
            val hostCls = fragment ?: return
            Utils.sendMsg(hostCls.mHandler, MessageHandler.PREPARED)
        }
    }

    /**
     * Any info event cancels a pending LOAD, such as ErrorListener's delayed retry. Buffering
     * start shows the spinner unless both lists are visible; buffering end hides it.
     */
    class InfoListener(var fragment: LiveFragment?) : IMediaPlayer.OnInfoListener {
        override fun onInfo(iMediaPlayer: IMediaPlayer, i: Int, i2: Int): Boolean {
            val hostCls = fragment
            if (hostCls == null) {
                println("MOnInfoListener hostCls == null")
                return false
            }
            Utils.removeMsg(hostCls.mHandler, MessageHandler.LOAD)
            when (i) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_START")
                    if (!(hostCls.mViewDataBinding.kindListRoot.visibility == View.VISIBLE && hostCls.mViewDataBinding.channelListRoot.visibility == View.VISIBLE)) {
                        Utils.sendMsg(hostCls.mHandler, MessageHandler.CENTER_SHOW)
                    }
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_END")
                    Utils.sendMsg(hostCls.mHandler, MessageHandler.CENTER_HIDE)
                }
            }
            return false
        }
    }

    override fun onClick(v: View) {
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
    }

    companion object {
        /**
         * The value from getHeaders is applied as the video view's headers; a null result leaves
         * the current headers unchanged.
         */
        fun refreshPlayData(fragment: LiveFragment) {
            val url = SpeechWorker.getInstance().getHeaders(
                fragment.requireContext(),
                true
            )
            if (url != null) {
                fragment.mViewDataBinding.videoView.setHeaders(url)
            }
        }

        /**
         * Order matters: the source loses focus, focusability is moved from source to target, and
         * only then does the target take focus.
         */
        fun transitionLayouts(
            fragment: LiveFragment,
            source: ViewGroup,
            target: ViewGroup
        ) {
            SpeechWorker.getInstance().focusView(source, false, false)
            SpeechWorker.getInstance().setFocusability(source, target)
            SpeechWorker.getInstance().focusView(target, true, false)
        }
    }
}
