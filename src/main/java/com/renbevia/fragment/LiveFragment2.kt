/*
 * Plays live TV channels in a video view, with a category (kind) list, a channel list, a centred
 * loading popup and a bottom channel bar, driven by remote keys, voice results and player
 * callbacks. Most UI work goes through LiveHandler as numbered messages on the main looper.
 * Listeners for login, network speed and player events post messages, and handler cases chain
 * further ones: for example, 9 queues the loading popup (19) and the bottom bar (18), then calls
 * startPlay. currentKind, currentChal, inputBuffer and the adapters' focusedPosition are shared
 * across these paths. onCreate must run before onCreateView, which must run before any message is
 * handled, because mViewDataBinding and mHandler are lateinit.
 */
package com.renbevia.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.BufferBinding
import app.binding.ChannelPreviewBinding
import app.binding.LiveVideoBinding
import com.android.eth.ultra.tv.R
import com.blankj.utilcode.util.SPUtils
import com.vallarex.live.LiveChalData
import com.vallarex.live.LiveKindBean
import com.selvarel.helpers.LiveHelper
import com.google.gson.Gson
import com.h3vod.data.db.LiveChalDataDao
import com.linklib.data.UsrInfo
import com.linklib.interfaces.OnSpeedListener
import com.linklib.listeners.OnSimpleActListener
import com.linklib.utils.HostUtil
import com.linklib.utils.Utils
import com.models.vod.datas.db.cls.DBMgr
import com.renbevia.MainActivity
import com.utils.AppMain
import com.melmeria.datas.MeanParser
import app.focus.ObjectPool
import app.home.ChannelUpdateRunnable
import app.home.LiveChannelListener
import app.home.LiveKindScrollListener
import app.home.LiveListScrollListener
import app.home.LiveListenerSet
import app.home.TvFocusTask
import app.home.TvFragmentFocusTask
import app.motion.TaskRunnable
import app.cache.SpeechSearchManager as SpeechTips
import app.tasks.SpeechWorker
import tv.danmaku.ijk.media.player.IMediaPlayer
import app.tvfocus.ChannelAdapter
import app.tvfocus.KindAdapter2
import semantic.MeanType
import semantic.PlayCtrlType
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * The fragment is also its own key and focus listener. onKey turns digit and up/down keys on the
 * player views into channel changes, and onFocusChange reacts only to the video view gaining
 * focus.
 */
class LiveFragment2 : BaseFragment(), View.OnClickListener, View.OnKeyListener,
    View.OnFocusChangeListener {
    lateinit var mViewDataBinding: LiveVideoBinding
    lateinit var mainActivity: MainActivity
    @JvmField var kindAdapter: KindAdapter2? = null
    @JvmField var channelAdapter: ChannelAdapter? = null
    /**
     * Registered with the SpeechWorker singleton in onCreate and removed in onDestroy, where its
     * fragment reference is also cleared.
     */
    var actListener: UsrActListener? = null
    var speedListener: SpeedListener? = null
    /**
     * Created in onCreateView with a weak reference to this fragment, so pending messages cannot
     * keep a destroyed fragment alive.
     */
    lateinit var mHandler: LiveHandler
    @JvmField var currentKind: LiveKindBean? = null
    /**
     * The channel that startPlay plays. The up/down keys, case 9 (when its data carries a channel)
     * and case 65 all overwrite it before playback.
     */
    @JvmField var currentChal: LiveChalData? = null
    @JvmField var liveHelper: LiveHelper? = null
    /**
     * This and the next two player listeners have their fragment reference nulled in onDestroy, so
     * their late callbacks return early.
     */
    @JvmField var preparedListener: PreparedListener? = null
    @JvmField var infoListener: InfoListener? = null
    @JvmField var errorListener: ErrorListener? = null
    var loadingBinding: BufferBinding? = null
    var bottomBinding: ChannelPreviewBinding? = null
    var loadingAnim: AnimationDrawable? = null
    /**
     * Built in onCreateView around loadingBinding. showCenterLoading shows it and hideLoading
     * dismisses it.
     */
    var loadingPopup: PopupWindow? = null
    /**
     * Bottom channel bar. Case 18 shows it and schedules case 16 to dismiss it 7 s later.
     */
    var bottomPopup: PopupWindow? = null
    /**
     * Filled from the fragment arguments, not from the saved instance state.
     */
    @JvmField var savedState: Bundle? = null
    /**
     * InfoListener sets this to true on buffering start while the lists are shown, and to false on
     * buffering end.
     */
    var buffering: Boolean = true
    /**
     * Stops the current stream, records currentChal in SPUtils "LIVE_SP" under "LIVE_HIS", and
     * then starts the channel's url. The history is written before the empty-url check, so a
     * channel without a url is still recorded.
     */
    fun startPlay() {
        println("startPlay = $currentChal")
        var url = currentChal?.url
        // Stopping comes first, so the previous stream ends even when the new url turns out to be
        // empty.
        mViewDataBinding.videoView.stopPlayback()
        println("startPlay = $url")
        val sp = SPUtils.getInstance("LIVE_SP")
        sp.put("LIVE_HIS", Gson().toJson(currentChal))
        if (!TextUtils.isEmpty(url)) {
            // relative urls are resolved against the current data host
            if (url != null && !url.startsWith("http")) {
                val curDataHost = HostUtil.Ins().curDataHost
                if (!TextUtils.isEmpty(url)) {
                    url = String.format("%s%s", curDataHost, url)
                }
            }
            if (url != null) {
                // Urls on the youtube.com prefix go to SpeechWorker with mHandler. All others are
                // posted to the video view, so ChannelUpdateRunnable runs after the current
                // message finishes.
                if (url.startsWith("https://www.youtube.com")) {
                    SpeechWorker.getInstance().playYoutube(url, mHandler)
                } else {
                    mViewDataBinding.videoView.post(ChannelUpdateRunnable(this, url, 2))
                }
            }
        }
    }

    /**
     * Holds the digits of a channel number being typed or spoken. onKey, handleVoiceResult and
     * case 65 share it, and it is restarted whenever chalIdText is hidden.
     */
    val inputBuffer = StringBuilder()

    /**
     * Releases the player, unregisters the speed and action listeners from the SpeechWorker
     * singleton and stops its speed monitor. It then clears each listener's fragment reference, so
     * callbacks that arrive after destruction hit their null check and do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewDataBinding.videoView.release(true)
        mViewDataBinding.videoView.destroy()
        SpeechWorker.getInstance().delActListener(actListener)
        SpeechWorker.getInstance().delSpeedListener(speedListener)
        SpeechWorker.getInstance().stopSpeedMonitor()
        hideLoading()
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
        // liveHelper is released but left non-null.
        liveHelper?.release()
        ObjectPool.getInstance().removeFragment(this)
    }

    /**
     * Stops playback and hides every overlay. Removing all callbacks and messages with a null
     * token cancels delayed hides (15, 16), channel-number commits (65) and error retries (9), so
     * none of them fires while paused.
     */
    override fun onPause() {
        super.onPause()
        mViewDataBinding.videoView.stopPlayback()
        hideLoading()
        mViewDataBinding.kindListRoot.visibility = View.GONE
        mViewDataBinding.channelListRoot.visibility = View.GONE
        mViewDataBinding.userIcon.visibility = View.GONE
        mViewDataBinding.liveTimeText.visibility = View.GONE
        bottomPopup?.dismiss()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The activity cast fails unless the host is a MainActivity. The speech action and speed
     * listeners are registered here, before the views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity
        liveHelper = LiveHelper()
        actListener = UsrActListener(this)
        speedListener = SpeedListener(this)
        SpeechWorker.getInstance().addActListener(actListener)
        SpeechWorker.getInstance().addSpeedListener(speedListener)
        savedState = arguments
    }

    /**
     * Inflates the layout and builds the handler, both popups and both lists. It then runs the
     * login outcome once: onSuccess when already logged in, otherwise onFailed, which posts
     * message 27 for a toast.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        println("LiveFragment onCreateView")
        mViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false)
        // Must exist before the actListener calls below, since both of them post to mHandler.
        mHandler = LiveHandler(WeakReference(this))
        loadingBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.center_load_layout,
            null,
            false
        )
        loadingBinding!!.loadingImage.setImageResource(R.drawable.load_img_rotate_flower)
        // The cast requires the drawable to be an animation drawable; any other drawable type
        // throws here.
        loadingAnim = loadingBinding!!.loadingImage.drawable as AnimationDrawable
        loadingPopup = PopupWindow(
            loadingBinding!!.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        loadingPopup?.isTouchable = true
        loadingPopup?.isOutsideTouchable = false
        bottomBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.bottom_layout,
            null,
            false
        )
        bottomPopup = PopupWindow(
            bottomBinding?.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bottomPopup?.isTouchable = true
        // Touches outside the bar are not delivered to it. The loading popup is set up the same
        // way.
        bottomPopup!!.isOutsideTouchable = false
        val kindRecycler = mViewDataBinding.kindListRecycler
        kindRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        kindAdapter = KindAdapter2(mViewDataBinding.kindListRecycler)
        kindRecycler.adapter = kindAdapter
        val channelRecycler = mViewDataBinding.channelListRecycler
        channelRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        channelAdapter = ChannelAdapter(mViewDataBinding.channelListRecycler)
        channelRecycler.adapter = channelAdapter
        // This also starts the channel scan on success through liveHelper.startScan. Kind and
        // channel data then arrive later as messages 13 and 64.
        if (UsrInfo.Ins().isLoginOK) {
            actListener?.onSuccess()
        } else {
            actListener?.onFailed()
        }
        mViewDataBinding.kindListRecycler.addOnScrollListener(LiveListScrollListener(this))
        mViewDataBinding.channelListRecycler.addOnScrollListener(LiveKindScrollListener(this))
        // Each setter gets its own new LiveListenerSet or LiveChannelListener instance. All of
        // them hold this fragment directly.
        kindAdapter!!.setOnItemKey(LiveListenerSet(this))
        kindAdapter!!.setOnItemFocusChange(LiveListenerSet(this))
        kindAdapter?.setOnItemClickListener(LiveListenerSet(this))
        channelAdapter!!.setOnItemKeyListener(LiveChannelListener(this))
        channelAdapter!!.setOnItemClickListener(LiveChannelListener(this))
        channelAdapter!!.setOnItemLongClickListener(LiveListenerSet(this))
        // A channel row's selected state simply mirrors its focus.
        channelAdapter!!.setOnItemFocusChangeListener { view, _, hasFocus -> view.isSelected = hasFocus }
        // Posted, so the focus task runs once the view is attached, not during inflation.
        mViewDataBinding.loadingImage.post(TvFragmentFocusTask(this, 0))
        return mViewDataBinding.root
    }

    /**
     * Gives focus to the kind list root. FOCUS_AFTER_DESCENDANTS lets a child row take focus only
     * if no descendant wants it first. resumeFocusV is called on the kind adapter, and the posted
     * TvFocusTask finishes the move after layout.
     */
    override fun requestDefaultFocus() {
        SpeechWorker.getInstance().focusView(mViewDataBinding.kindListRoot, true, true)
        mViewDataBinding.kindListRoot.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        kindAdapter!!.resumeFocusV()
        mViewDataBinding.kindListRecycler.post(
            TvFocusTask(
                this,
                1
            )
        )
    }

    /**
     * Loads the current kind's channels again; message 64 shows them.
     */
    fun refreshChannels() {
        // A null currentKind is passed to the helper as it is.
        liveHelper?.startLoadChanList(mHandler, currentKind)
    }

    /**
     * Moves focus from the kind list to the playing channel, as the drawer's home entry does.
     */
    fun focusChannelList() {
        // The posted task runs after the focusability swap in transferFocus has taken effect.
        transferFocus(this, mViewDataBinding.kindListRoot, mViewDataBinding.channelListRoot)
        mViewDataBinding.channelListRecycler.post(TvFragmentFocusTask(this, 2))
    }

    /**
     * Only a focus gain on the view with id videoview matters. It posts TvFocusTask mode 0 on
     * loadingImage, and losing focus does nothing.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.videoview) {
            if (hasFocus) {
                mViewDataBinding.loadingImage.post(
                    TvFocusTask(
                        this,
                        0
                    )
                )
            }
        }
    }

    /**
     * Key-up events return false, so each press acts once, on key-down. A null event, as sent by
     * the voice path, counts as a press. Digit and up/down keys act only when the source is
     * loading_img_v or videoview. From any other view they return false, so the lists handle them.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            return false
        }
        println("onKey v= $v")
        when (keyCode) {
            KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 -> if (v.id == R.id.loading_img_v || v.id == R.id.videoview) {
                // collect the typed channel number, applied after a short pause
                Utils.removeMsg(mHandler, 65)
                // A hidden chalIdText means the last number was committed or rejected, so a new
                // number starts empty.
                if (mViewDataBinding.chalIdText.visibility == View.GONE) {
                    inputBuffer.clear()
                    mViewDataBinding.chalIdText.text = ""
                }
                // KEYCODE_0 to KEYCODE_9 are consecutive, so the subtraction yields the digit 0–9.
                inputBuffer.append(keyCode - KeyEvent.KEYCODE_0)
                mViewDataBinding.chalIdText.text = inputBuffer.toString()
                mViewDataBinding.chalIdText.visibility = View.VISIBLE
                Utils.sendMsg(
                    mHandler,
                    65,
                    2000L
                )
                return true
            } else {
                return false
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (v.id == R.id.loading_img_v || v.id == R.id.videoview) {
                    channelAdapter?.let { adapter ->
                        var index: Int = adapter.focusedPosition - 1
                        // Clamped, so from position 0 or 1 the first channel is chosen. From
                        // position 0 this replays the same channel. For example, focusedPosition 3
                        // gives item 2.
                        if (index <= 0) {
                            index = 0
                        }
                        val liveChalData = adapter.getItem(index) as LiveChalData?
                        if (liveChalData != null) {
                            channelAdapter?.resumeFocusV()
                            channelAdapter?.focusedPosition = index
                            currentChal = liveChalData
                            // 15 hides the lists, then 9 plays currentChal. Case 9 replaces
                            // currentChal only when its data carries a "load_datas" channel.
                            Utils.sendMsg(mHandler, 15)
                            Utils.sendMsg(mHandler, 9)
                        }
                    }
                    // The key is consumed even when there is no adapter or item.
                    return true
                } else {
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                return if (v.id == R.id.loading_img_v || v.id == R.id.videoview) {
                    channelAdapter?.let { adapter ->
                        val index: Int = adapter.focusedPosition + 1
                        if (index >= adapter.itemCount) {
                            // Non-local return from onKey. At the last channel, down does nothing
                            // and never wraps to the first.
                            return true
                        }
                        val liveChalData = adapter.getItem(index) as LiveChalData?
                        if (liveChalData != null) {
                            channelAdapter?.resumeFocusV()
                            channelAdapter?.focusedPosition = index
                            currentChal = liveChalData
                            Utils.sendMsg(
                                mHandler,
                                15
                            )
                            Utils.sendMsg(
                                mHandler,
                                9
                            )
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }
        return false
    }

    override fun onClick(v: View) {
    }

    fun handleVoiceResult(data: Bundle?) {
        if (data == null) {
            return
        }
        // The MeanParser is looked up under the speech_mean_parser string resource. The cast
        // throws if the bundle lacks it.
        val meanParser: MeanParser = data.getParcelable<Parcelable>(getString(R.string.speech_mean_parser)) as MeanParser
        "handleVoiceResult $meanParser"
        val meanType: MeanType? = meanParser.meanType
        if (meanType == null || meanType === MeanType.MEAN_UNKNOWN) {
            SpeechTips.getInstance()
                .speak(
                    getString(R.string.speech_unknow)
                )
            return
        }
        // Branches on the enum's ordinal, not its constants, so reordering MeanType changes which
        // branch runs.
        when (meanType.ordinal) {
            // play the channel with the spoken number
            4 -> {
                Utils.removeMsg(
                    mHandler,
                    65
                )
                if (mViewDataBinding.chalIdText.visibility == View.GONE) {
                    inputBuffer.clear()
                    mViewDataBinding.chalIdText.text = ""
                }
                inputBuffer.delete(0, inputBuffer.length)
                inputBuffer.append(meanParser.itemIndex)
                mViewDataBinding.chalIdText.text = inputBuffer.toString()
                mViewDataBinding.chalIdText.visibility = View.VISIBLE
                // No delay here, unlike the keypad path. Case 65 validates and plays the spoken
                // number as soon as the handler reaches it.
                Utils.sendMsg(
                    mHandler,
                    65
                )
            }

            // previous / next channel
            8 -> {
                val playCtrlType: PlayCtrlType? = meanParser.playCtrlType
                var handle: Boolean = false
                if (playCtrlType != null) {
                    // Also matched by ordinal. PlayCtrlType 11 acts as DPAD down and 10 as DPAD
                    // up, and any other control speaks the unsupported tip.
                    when (playCtrlType.ordinal) {
                        11 -> {
                            // Voice next/previous reuse the remote-key path with loadingImage as
                            // the source, so they follow the same bounds as DPAD down/up.
                            onKey(
                                mViewDataBinding.loadingImage,
                                KeyEvent.KEYCODE_DPAD_DOWN, null
                            )
                            handle = true
                        }

                        10 -> {
                            onKey(mViewDataBinding.loadingImage, KeyEvent.KEYCODE_DPAD_UP, null)
                            handle = true
                        }

                        else -> {}
                    }
                }
                if (!handle) {
                    SpeechTips.getInstance()
                        .speak(
                            getString(R.string.speech_ctrl_no_support)
                        )
                }
            }

            6 -> SpeechTips.getInstance().speak(getString(R.string.speech_no_chal))

            // search
            2 -> try {
                val dbCon: String = meanParser.queryDBCon
                // A query prefixed "LIVE" is searched by liveHelper. For any other query, only the
                // paging is set and the count is spoken.
                val notSearchCurUI: Boolean = dbCon.startsWith("LIVE")
                // The result count is spoken when there is more than one item, or always for
                // non-"LIVE" queries.
                if (meanParser.itemNum > 1 || !notSearchCurUI) {
                    if (!notSearchCurUI) {
                        val eachNum: Int = resources.getInteger(R.integer.live_speech_num_each_page)
                        // Page count rounds up. For example, itemNum 23 with eachNum 10 gives 2,
                        // and the remainder of 3 makes it 3.
                        var page: Int = meanParser.itemNum / eachNum
                        if (meanParser.itemNum % eachNum != 0) {
                            page++
                        }
                        meanParser.dbLimit = eachNum
                        meanParser.pageNum = page
                    }
                    SpeechTips.getInstance()
                        .speak(
                            AppMain.ctx().getString(
                                if (notSearchCurUI) R.string.speech_search_result_jm else R.string.speech_search_result,
                                meanParser.itemNum
                            )
                        )
                }
                if (notSearchCurUI) {
                    liveHelper!!.startSpeechResultTask(mHandler, meanParser, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!mViewDataBinding.videoView.isPlaying) {
                    Utils.sendMsg(
                        mHandler,
                        9
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * The speed monitor is stopped only when the bottom bar is not showing, because both popups
     * display the speed. If bottomPopup is null the check is false, and the monitor keeps running.
     */
    fun hideLoading() {
        if (bottomPopup?.isShowing == false) {
            SpeechWorker.getInstance().stopSpeedMonitor()
        }
        // loadingAnim and loadingPopup exist only after onCreateView.
        if (loadingAnim!!.isRunning) {
            loadingAnim!!.stop()
        }
        loadingPopup!!.dismiss()
    }

    /**
     * Hides the lists, user icon and clock, and moves focus to loadingImage so focus leaves the
     * hidden rows. It also closes the activity's left drawer, which onPause does not do.
     */
    fun hideOverlays() {
        mViewDataBinding.kindListRoot.visibility = View.GONE
        mViewDataBinding.channelListRoot.visibility = View.GONE
        mViewDataBinding.userIcon.visibility = View.GONE
        mViewDataBinding.liveTimeText.visibility = View.GONE
        mViewDataBinding.loadingImage.requestFocus()
        mainActivity.hideLeftDrawer()
    }

    /**
     * True only when both the kind list and the channel list are shown.
     */
    fun isOverlayVisible(): Boolean {
        return mViewDataBinding.kindListRoot.visibility == View.VISIBLE && mViewDataBinding.channelListRoot.visibility == View.VISIBLE
    }

    /**
     * Starts the speed monitor so the popup's speedText gets updates through message 12. The popup
     * is centred over rootLayout, and focus goes to loadingImage.
     */
    fun showCenterLoading() {
        SpeechWorker.getInstance().startSpeedMonitor()
        if (!loadingAnim!!.isRunning) {
            loadingAnim!!.start()
        }
        println("showCenter")
        loadingPopup!!.showAtLocation(mViewDataBinding.rootLayout, Gravity.CENTER, 0, 0)
        Utils.changeViewFocus(
            mViewDataBinding.loadingImage,
            true, true
        )
    }

    /**
     * Runs on the main looper. Each message first resolves the weak owner and is dropped once the
     * fragment is gone.
     */
    class LiveHandler(val owner: WeakReference<LiveFragment2>) : Handler(
        Looper.getMainLooper()
    ) {
        override fun handleMessage(msg: Message) {
            val thisFragment: LiveFragment2 = owner.get() ?: return
            when (msg.what) {
                // channel list loaded
                64 -> {
                    // The channel list arrives under "load_datas". It replaces the adapter items,
                    // and ChannelUpdateRunnable mode 3 is posted after the list updates.
                    msg.data?.let {
                        val liveChalDatas = it.getParcelableArrayList<LiveChalData>("load_datas")
                        liveChalDatas.toString()
                        thisFragment.channelAdapter?.setItems(liveChalDatas)
                        thisFragment.mViewDataBinding.channelListRecycler.post(
                            ChannelUpdateRunnable(
                                liveChalDatas,
                                thisFragment,
                                3
                            )
                        )
                    }
                }

                // play the given url
                35 -> {
                    // Unlike startPlay, this path neither prefixes the data host nor writes the
                    // history entry, and it posts TaskRunnable mode 3.
                    val url = msg.obj.toString()
                    thisFragment.mViewDataBinding.videoView.stopPlayback()
                    println("startPlay = $url")
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("https://www.youtube.com")) {
                            SpeechWorker.getInstance().playYoutube(
                                url,
                                thisFragment.mHandler
                            )
                        } else {
                            thisFragment.mViewDataBinding.videoView.post(
                                TaskRunnable(
                                    thisFragment,
                                    url,
                                    3
                                )
                            )
                        }
                    }
                }

                // kind list loaded
                13 -> {
                    // The message carries nothing. The kinds are read from DBMgr again each time.
                    val liveKinds: List<LiveKindBean> =
                        DBMgr.getInstance().queryLiveKinds()
                    liveKinds.toString()
                    thisFragment.kindAdapter?.setItems(liveKinds)
                    thisFragment.mViewDataBinding.kindListRecycler.post(
                        TaskRunnable(
                            thisFragment,
                            liveKinds,
                            4
                        )
                    )
                }

                // start playing the current channel
                9 -> {
                    // When the data holds a channel, that channel becomes current. Kind focus
                    // resets to the first kind, and the channel list becomes the full list from
                    // queryLiveChalsNotCr with focus on the channel's index, which is -1 if
                    // indexOf finds no equal entry.
                    msg.data?.let {
                        val liveChalData: LiveChalData? = it.getParcelable("load_datas")
                        liveChalData?.let {
                            thisFragment.currentChal = it
                            println("SHOW_BOTTOM liveChalData = $liveChalData")
                            thisFragment.currentKind =
                                thisFragment.kindAdapter?.getItem(0) as LiveKindBean?
                            thisFragment.kindAdapter?.resumeFocusV()
                            thisFragment.kindAdapter?.focusedPosition = 0
                            thisFragment.kindAdapter?.marketFocusV()
                            val index: Int =
                                DBMgr.getInstance().queryLiveChalsNotCr()
                                    .indexOf(thisFragment.currentChal)
                            thisFragment.channelAdapter?.resumeFocusV()
                            thisFragment.channelAdapter?.setItems(
                                DBMgr.getInstance().queryLiveChalsNotCr()
                            )
                            thisFragment.channelAdapter?.focusedPosition = index
                            thisFragment.channelAdapter?.marketFocusV()
                        }
                    }
                    // 19 shows the centre loading popup and 18 shows the bottom bar.
                    // release(false) then frees the old player before startPlay opens currentChal.
                    Utils.sendMsg(
                        thisFragment.mHandler,
                        19
                    )
                    Utils.sendMsg(thisFragment.mHandler, 18)
                    thisFragment.mViewDataBinding.videoView.release(false)
                    thisFragment.startPlay()
                }

                // player prepared
                11 -> {
                    println("SHOW_BOTTOM PLAY_OK = ${thisFragment.currentChal}")
                    // Re-showing the bar restarts its 7 s hide timer, and 17 removes the loading
                    // popup.
                    Utils.sendMsg(thisFragment.mHandler, 18)
                    Utils.sendMsg(thisFragment.mHandler, 17)
                }

                // show the kind and channel lists
                21 -> {
                    thisFragment.mViewDataBinding.kindListRoot.visibility = View.VISIBLE
                    thisFragment.mViewDataBinding.channelListRoot.visibility = View.VISIBLE
                    thisFragment.mViewDataBinding.userIcon.visibility = View.VISIBLE
                    thisFragment.mViewDataBinding.liveTimeText.visibility = View.VISIBLE
                    run {
                        val cal: Calendar = Calendar.getInstance()
                        val hour: Int = cal.get(Calendar.HOUR_OF_DAY)
                        val min: Int = cal.get(Calendar.MINUTE)

                        // 判断上午或下午
                        val amPm: String = if (hour >= 12) "PM" else "AM"

                        // 将24小时制转换为12小时制
                        var displayHour: Int = hour % 12
                        if (displayHour == 0) displayHour = 12

                        val timeStr: String = String.format("%02d:%02d", displayHour, min)
                        thisFragment.mViewDataBinding.liveTimeText.text = "$timeStr $amPm"
                    }
                    // The earlier pending hide is removed, so each showing gets a full 7 s before
                    // case 15 hides the lists.
                    Utils.removeMsg(
                        thisFragment.mHandler,
                        15
                    )
                    Utils.sendMsg(
                        thisFragment.mHandler,
                        15,
                        7000L
                    )
                    // SpeechWorker swaps focusability between the two roots. The drawer opens, and
                    // the posted tasks place focus after the lists become visible.
                    SpeechWorker.getInstance().setFocusability(
                        thisFragment.mViewDataBinding.kindListRoot, thisFragment.mViewDataBinding.channelListRoot
                    )
                    thisFragment.mainActivity.showLeftDrawer()
                    thisFragment.mViewDataBinding.kindListRoot.post(
                        TvFocusTask(
                            thisFragment,
                            2
                        )
                    )
                    thisFragment.mViewDataBinding.channelListRoot.post(
                        TvFragmentFocusTask(
                            thisFragment,
                            1
                        )
                    )
                }

                19 -> {
                    thisFragment.showCenterLoading()
                }

                // show the bottom channel bar
                18 -> {
                    // The pending hide is cancelled so an earlier 16 cannot cut this showing
                    // short. A fresh one is scheduled for 7 s later.
                    Utils.removeMsg(
                        thisFragment.mHandler,
                        16
                    )
                    SpeechWorker.getInstance().startSpeedMonitor()
                    thisFragment.currentChal?.let { curChan ->
                        println("SHOW_BOTTOM curChan = $curChan")
                        // chalIdText gets the cur_play_head string, not the channel number. The
                        // name comes from currentChal and is left unchanged when currentChal is
                        // null.
                        thisFragment.bottomBinding!!.chalIdText.text =
                            thisFragment.resources.getString(R.string.cur_play_head)
                        thisFragment.bottomBinding!!.chalNameText.text = curChan.name
                    }
                    thisFragment.bottomPopup!!.showAtLocation(
                        thisFragment.mViewDataBinding.rootLayout,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                    Utils.sendMsg(
                        thisFragment.mHandler, 16,
                        7000L
                    )
                }

                15 -> thisFragment.hideOverlays()
                17 -> {
                    thisFragment.hideLoading()
                }
                // hide the bottom channel bar
                16 -> {
                    // Mirrors hideLoading: the speed monitor stops only if the loading popup is
                    // not also showing. A null loadingPopup makes the check false.
                    if (thisFragment.loadingPopup?.isShowing == false) {
                        SpeechWorker.getInstance().stopSpeedMonitor()
                    }
                    thisFragment.bottomPopup?.dismiss()
                }
                // typed channel number is complete
                65 -> {
                    // Accepted numbers run from 1 to the count of channels from
                    // queryLiveChalsNotCr. For example, with 5 channels, typing 7 clears the
                    // buffer, hides the text and shows err_chal_id.
                    val atoiNum: Int = thisFragment.mViewDataBinding.chalIdText.text.toString()
                        .toInt()
                    if (atoiNum < 1 || atoiNum > DBMgr.getInstance().queryLiveChalsNotCr().size) {
                        thisFragment.inputBuffer.clear()
                        thisFragment.mViewDataBinding.chalIdText.text = ""
                        thisFragment.mViewDataBinding.chalIdText.visibility = View.GONE
                        Toast.makeText(thisFragment.requireContext(), R.string.err_chal_id, Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    thisFragment.currentKind =
                        thisFragment.kindAdapter?.getItem(0) as LiveKindBean?
                    thisFragment.kindAdapter?.resumeFocusV()
                    thisFragment.kindAdapter?.focusedPosition = 0
                    thisFragment.kindAdapter?.marketFocusV()
                    // The number is used as the database Id, restricted to IsCR false. Minus one,
                    // it is also the list position given to channelAdapter below.
                    thisFragment.currentChal = DBMgr.getInstance()
                        .otherDb.daoSession.liveChalDataDao.queryBuilder()
                        .where(
                            LiveChalDataDao.Properties.IsCR.eq(false),
                            LiveChalDataDao.Properties.Id.eq(atoiNum)
                        )
                        .unique()
                    thisFragment.channelAdapter?.resumeFocusV()
                    thisFragment.channelAdapter?.setItems(
                        DBMgr.getInstance().queryLiveChalsNotCr()
                    )
                    thisFragment.channelAdapter?.focusedPosition = atoiNum - 1
                    thisFragment.channelAdapter?.marketFocusV()
                    thisFragment.mViewDataBinding.chalIdText.visibility = View.GONE
                    // Message 9 stops the old stream and plays the channel just chosen.
                    Utils.sendMsg(
                        thisFragment.mHandler,
                        9
                    )
                }
                84 -> {
                    // Voice results arrive as message 84 with the MeanParser in its data.
                    thisFragment.handleVoiceResult(msg.data)
                }
                // network speed update
                12 -> {
                    // The speed text goes to both popups, whichever of them is showing.
                    val showContent = msg.data.getString("speed")
                    "isBuffering = " + thisFragment.buffering
                    thisFragment.bottomBinding?.speedText?.text = showContent
                    thisFragment.loadingBinding?.speedText?.text = showContent
                }
                // login failed
                27 -> AppMain.showToast(UsrInfo.Ins().errTips)
                // channel list unavailable; the text comes as msg.obj
                14 -> AppMain.showToast(msg.obj.toString())
            }
        }

        companion object {
            const val DEFAULT_WHAT = 0
        }
    }

    /**
     * Login and data events from SpeechWorker. Each callback returns at once after onDestroy has
     * cleared fragment.
     */
    class UsrActListener(var fragment: LiveFragment2?) :
        OnSimpleActListener() {
        /**
         * The login state is checked again before refreshing the player headers and starting the
         * channel scan.
         */
        override fun onSuccess() {
            val thisFragment: LiveFragment2 = fragment ?: return
            if (UsrInfo.Ins().isLoginOK) {
                updateChannelMap(thisFragment)
                thisFragment.liveHelper?.startScan()
            }
        }

        override fun onFailed() {
            val thisFragment: LiveFragment2 = fragment ?: return
            val ser = UsrInfo.Ins().getInfo("SER_ID")
            val bundle = Bundle()
            bundle.putString("INFO_KEY", ser)
            // The SER_ID bundle is attached, but case 27 shows UsrInfo's errTips, not the bundle.
            Utils.sendMsg(
                thisFragment.mHandler, bundle,
                27
            )
        }

        /**
         * Headers are refreshed on every token. Playback restarts only when the player is idle and
         * the scan has finished.
         */
        override fun onToken() {
            val thisFragment: LiveFragment2 = fragment ?: return
            updateChannelMap(thisFragment)
            if (!thisFragment.mViewDataBinding.videoView.isPlaying && thisFragment.liveHelper != null && thisFragment.liveHelper!!.isScanFinished) {
                Utils.sendMsg(
                    thisFragment.mHandler, 9
                )
            }
        }

        /**
         * A finished scan leads to message 13, which loads the kinds. Otherwise message 14 shows
         * list_err_tips filled with SER_ID and two "-" placeholders.
         */
        override fun onGetDataOver() {
            UsrInfo.Ins().getInfo("SER_TOKEN")
            val thisFragment: LiveFragment2 = fragment ?: return
            if (thisFragment.liveHelper == null) {
                return
            }
            if (thisFragment.liveHelper != null && thisFragment.liveHelper!!.isScanFinished) {
                Utils.sendMsg(
                    thisFragment.mHandler, 13
                )
            } else {
                Utils.sendMsg(
                    thisFragment.mHandler,
                    AppMain.res().getString(
                        R.string.list_err_tips,
                        UsrInfo.Ins().getInfo("SER_ID"),
                        "-", "-"
                    ),
                    14
                )
            }
        }
    }

    /**
     * Forwards the prepared event as message 11, which hides the loading popup and re-shows the
     * bottom bar.
     */
    class PreparedListener(var fragment: LiveFragment2?) :
        IMediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: IMediaPlayer) {
            val thisFragment: LiveFragment2 = fragment ?: return
            Utils.sendMsg(thisFragment.mHandler, 11)
        }
    }

    /**
     * Each error moves HostUtil to the next data host and schedules message 9 for 3 s later, so
     * relative urls retry against another host. InfoListener cancels that retry if the player
     * reports info first.
     */
    class ErrorListener(var fragment: LiveFragment2?) :
        IMediaPlayer.OnErrorListener {
        override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            val thisFragment: LiveFragment2 = fragment ?: return false
            HostUtil.Ins().switchNextDataHost()
            Utils.sendMsg(thisFragment.mHandler, 9, 3000L)
            return false
        }
    }

    /**
     * Any info event removes a pending message 9, including a retry scheduled by ErrorListener.
     */
    class InfoListener(var fragment: LiveFragment2?) :
        IMediaPlayer.OnInfoListener {
        override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            val thisFragment: LiveFragment2? = fragment
            if (thisFragment == null) {
                println("MOnInfoListener hostCls == null")
                return false
            }
            Utils.removeMsg(thisFragment.mHandler, 9)
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_START")
                    fragment?.let {
                        // While the lists are shown, buffering only sets the flag, so the loading
                        // popup does not cover them. Otherwise message 19 shows it.
                        if (it.isOverlayVisible()) {
                            it.buffering = true
                        } else {
                            Utils.sendMsg(it.mHandler, 19)
                        }
                    }
                }

                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    println("MOnInfoListener MEDIA_INFO_BUFFERING_END")
                    fragment?.let {
                        it.buffering = false
                        // Message 17 dismisses the loading popup and may stop the speed monitor.
                        Utils.sendMsg(it.mHandler, 17)
                    }
                }
            }
            return false
        }
    }

    /**
     * Moves the speed string into a bundle under "speed" for message 12, so the handler updates
     * both popups on the main looper.
     */
    class SpeedListener(var fragment: LiveFragment2?) :
        OnSpeedListener {
        override fun onSpeed(speed: String) {
            val thisFragment: LiveFragment2 = fragment ?: return
            val bundle = Bundle()
            bundle.putString("speed", speed)
            Utils.sendMsg(thisFragment.mHandler, bundle, 12)
        }
    }

    companion object {
        /**
         * The order matters. Focus is cleared from the source first, focusability is swapped, and
         * then the target receives focus. The fragment argument is not used.
         */
        fun transferFocus(fragment: LiveFragment2, from: ViewGroup, to: ViewGroup) {
            SpeechWorker.getInstance().focusView(from, false, false)
            SpeechWorker.getInstance().setFocusability(from, to)
            SpeechWorker.getInstance().focusView(to, true, false)
        }

        /**
         * Headers from SpeechWorker are applied to the video view only when non-null. This runs on
         * login success and on each token, so later plays send the new headers.
         */
        fun updateChannelMap(fragment: LiveFragment2) {
            val query: Map<String, String>? = SpeechWorker.getInstance().getHeaders(
                fragment.requireContext(), false
            )
            if (query != null) {
                fragment.mViewDataBinding.videoView.setHeaders(query)
            }
        }
    }
}
