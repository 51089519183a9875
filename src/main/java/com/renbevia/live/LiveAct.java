/*
 * Runs a full-screen live TV player: after login LiveHelper scans the channel data, the channel at
 * the cursor plays in an IJK video view, and a channel list, a bottom info bar and a buffering
 * spinner appear as popup windows over it. Almost every state change is posted as a numbered
 * message to MainHandler, so key presses, touch flings, player callbacks and speech-worker
 * callbacks all meet on the main thread. The shared cursor lives in LiveHelper: kindIndex and
 * chalIndex mark what plays, while pageSize and pendingIndex mark the kind and channel highlighted
 * in the open list. Voice results arrive as MeanParser bundles, and handleVoiceResult turns them
 * into channel switches, result windows or launches of other screens. onExecStop and onExecDestroy
 * unregister the callbacks, clear queued messages and detach the helper objects from the activity.
 */
package com.renbevia.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.Chal;
import com.vallarex.live.ChalAdapter;
import com.vallarex.live.FocusRunnable;
import com.vallarex.live.ForeshowAdapter;
import com.vallarex.live.Kind;
import com.vallarex.live.KindAdapter;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.ViewHolder;
import com.selvarel.helpers.EpgManager;
import com.selvarel.helpers.LiveHelper;
import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnSpeedListener;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.vod.datas.db.cls.DBMgr;
import com.models.vod.newvod.MainActivity;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;
import com.melmeria.datas.MeanParser;
import com.widget.media.LiveIjkVideoView;

import app.home.EpgItemClickListener;
import app.home.MultiActionTask;
import app.binding.BufferBinding;
import app.binding.ChannelPanelBinding;
import app.binding.ChannelPreviewBinding;
import app.binding.LoadingBinding;
import app.binding.PlayerBinding;
import handlers.ChalLongClickListener;
import handlers.StubInflateListener;
import app.cache.SpeechSearchManager;
import app.tasks.SpeechWorker;
import semantic.MainAppType;
import semantic.MeanType;
import semantic.PlayCtrlType;
import app.util.MathUtil;
import app.focus.RecyclerTouchListener;
import windows.RecomImgWindow;
import windows.RecomWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own gesture listener, so taps and flings on the video area, fed in through
 * onTouchEvent, can open the list, change channel or change volume.
 */
public class LiveAct extends BaseActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    private static final String TAG = "LiveAct";
    /**
     * Holds the digits typed on the remote or spoken as a channel number; message 20 parses them
     * as a 1-based number, then empties the builder and hides the overlay.
     */
    private StringBuilder keyBuilder = new StringBuilder();
    private PopupWindow listWindow;
    /**
     * Each hide flag is true while its popup is dismissed. The show and hide paths test these
     * flags instead of asking the window, so the flags must change together with every
     * showAtLocation and dismiss.
     */
    private boolean listhide = true;
    private PopupWindow bottomWindow;
    private boolean bottomhide = true;
    private PopupWindow centerWindow;
    private boolean centerhide = true;
    private PlayerBinding binding;
    private ChannelPanelBinding listLayoutBinding;
    private BufferBinding centerLoadLayoutBinding;
    private ChannelPreviewBinding bottomLayoutBinding;
    private LoadingBinding loginLayoutBinding;
    private ChalAdapter chalAdapter;
    private ForeshowAdapter foreshowAdapter;
    private GestureDetectorCompat mDetector;
    /**
     * Formats today's date as the date argument of the EPG request made whenever a channel row is
     * highlighted.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    private Calendar calendar = Calendar.getInstance();
    private EpgManager playBackHelper;
    /**
     * The shared SpeechWorker supplies login and speed callbacks and request headers, and it is
     * also the executor that EPG and title-translation tasks are submitted to.
     */
    private SpeechWorker acter;
    private UsrInfo usrInfo;
    private AlertDialog dialog;
    /**
     * Holds the cursor shared by every path here: kindIndex and chalIndex for what plays, pageSize
     * and pendingIndex for what the open list highlights, and chalCount for wrap-around.
     */
    private LiveHelper liveHelper;
    public ViewDataBinding loginBind;
    /**
     * Extras of the launching intent. Message 13 reads a MeanParser from them once, after the
     * channel data loads, and then sets this field to null so the request is not replayed.
     */
    private Bundle othAppBundle;
    /**
     * Stays true until the first digit of a number is pressed. Only that digit schedules message
     * 20, so later digits pressed within the three seconds extend the same number.
     */
    private boolean firstPressNumKey = true;
    /**
     * All UI changes are funnelled through this handler as numbered messages; the listeners post
     * here and do not touch the views themselves.
     */
    private MainHandler mHandler;
    private ActListener mOnActListener;
    private PlayerCompletionListener mOnCompletionListener;
    private PlayerErrorListener mOnErrorListener;
    private PlayerInfoListener mOnInfoListener;
    private PlayerPreparedListener mOnPreparedListener;
    private PlayerSpeedListener mOnSpeedListener;
    /**
     * False from the moment message 9 starts a channel until the player reports prepared or
     * buffering end; while it is false, message 15 brings back the spinner and the info bar.
     */
    private boolean isPlaying;
    private AnimationDrawable centerAnim;
    private AudioManager audioManager;
    /**
     * Fling thresholds: the vertical travel in pixels and the vertical speed in pixels per second
     * that a swipe must exceed to change channel.
     */
    private int verticalMinistance = 50;
    private int minVelocity = 10;
    /**
     * Only FavTask takes this lock, so favourite toggles run one at a time.
     */
    private ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Result popups for voice searches: recomWindow handles live-channel searches and
     * recomImgWindow handles video-title searches.
     */
    private RecomWindow recomWindow;
    private RecomImgWindow recomImgWindow;

    /**
     * Shows the buffering spinner only when neither the channel list nor the spinner is already
     * visible, so the spinner never covers an open list. The speed monitor is started so that
     * speed updates arriving as message 12 can fill the spinner's text.
     */
    public static void showCenter(LiveAct context) {
        MLog.d(TAG, "showCenter");
        if (context.listhide && context.centerhide) {
            context.acter.startSpeedMonitor();
            if (!context.centerAnim.isRunning()) {
                context.centerAnim.start();
            }
            if (context.centerhide) {
                context.centerWindow.showAtLocation(context.binding.getRoot(),
                        Gravity.CENTER, 0, 0);
            }
            context.centerhide = false;
        }
    }

    public static void startPlay(LiveAct context, String url) {
        context.binding.videoView.stopPlayback();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                String apiHost = HostUtil.Ins().getCurDataHost();
                if (!TextUtils.isEmpty(url)) {
                    url = String.format("%s%s", apiHost, url);
                }
            }
            MLog.d(TAG, "startPlay " + url);
            // YouTube page urls are handed to the speech worker together with the handler, not to
            // the video view.
            if (url.startsWith("https://www.youtube.com")) {
                context.acter.playYoutube(url, context.mHandler);
            } else {
                context.binding.videoView.setVideoPath(url);
                context.binding.videoView.start();
            }
        }
    }

    /**
     * The pending auto-hide (message 15) is cancelled before the window is dismissed, so a stale
     * hide cannot close the list after it has been reopened.
     */
    public static void hideList(LiveAct context) {
        context.listhide = true;
        context.mHandler.removeMessages(15);
        context.listWindow.dismiss();
    }

    /**
     * Dispatches a parsed voice command by its MeanType; an unknown or missing meaning is only
     * answered by speech. Number switches reuse the remote's digit path, play-control commands
     * replay arrow keys, and searches either open a result window or, for live channels, start
     * LiveHelper's result task.
     */
    public static void handleVoiceResult(LiveAct context, Bundle bundle) {
        if (bundle != null) {
            MeanParser parser = bundle.getParcelable(context.getString(R.string.speech_mean_parser));
            MLog.d(TAG, "handleVoiceResult " + parser);
            MeanType meanType = parser == null ? null : parser.getMeanType();
            if (meanType == null || meanType.equals(MeanType.MEAN_UNKNOWN)) {
                SpeechSearchManager.getInstance().speak(context.getString(R.string.speech_unknow));
            } else {
                switch (meanType) {
                    case MEAN_NUM_SWITCH:
                        // The spoken index replaces any digits typed so far. Sending 20 at once,
                        // without the three-second wait used for key presses, switches channel
                        // immediately, while 15 closes the list.
                        context.keyBuilder.setLength(0);
                        context.keyBuilder.append(parser.getItemIndex());
                        if (!context.binding.text.isShown()) {
                            context.binding.text.setVisibility(View.VISIBLE);
                        }
                        context.binding.text.setText(context.keyBuilder);
                        Utils.sendMsg(context.mHandler, 15);
                        Utils.sendMsg(context.mHandler, 20);
                        break;

                    case MEAN_NOTHING:
                        SpeechSearchManager.getInstance().
                                speak(context.getString(R.string.speech_no_chal));
                        break;

                    case MEAN_PLAY_CTRL:
                        PlayCtrlType playCtrlType = parser.getPlayCtrlType();
                        boolean handled = false;
                        if (playCtrlType != null) {
                            switch (playCtrlType) {
                                // Previous channel is replayed as a DPAD_DOWN down/up pair with
                                // null events, which moves chalIndex down by one and then starts
                                // playback on key up.
                                case DOWN:
                                    context.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
                                    context.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
                                    handled = true;
                                    break;

                                // Next channel is DPAD_UP, which moves chalIndex up by one.
                                case UP:
                                    context.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
                                    context.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null);
                                    handled = true;
                                    break;

                                default:
                                    break;
                            }
                        }
                        if (!handled) {
                            SpeechSearchManager.getInstance().
                                    speak(context.getString(R.string.speech_ctrl_no_support));
                        }
                        break;

                    case MEAN_JUMP_OTH_APP:
                        MainAppType appType = parser.getMainAppType();
                        // Only a null app type or LIVE is acted on here; other app types are
                        // ignored on this screen.
                        if (appType == null || appType.equals(MainAppType.LIVE)) {
                            context.jumpToOthApp(parser, bundle);
                        }
                        break;

                    case MEAN_OPEN:
                        try {
                            // A query condition starting with "LIVE" marks a channel search. A
                            // single live hit skips the result window and goes straight to the
                            // result task; several hits, or any non-live search, show the window
                            // first.
                            boolean openTherChal = parser.getQueryDBCon().startsWith("LIVE");
                            if ((parser.getItemNum() > 1) || !openTherChal) {
                                if (!openTherChal) {
                                    int itemNum = parser.getItemNum();
                                    int eachPageNum = context.getResources().
                                            getInteger(R.integer.live_speech_num_each_page);
                                    // The page count is a ceiling division: 25 items at 10 per
                                    // page gives 2 pages, and the remainder of 5 adds a third.
                                    int pageNum = itemNum / eachPageNum;
                                    if (itemNum % eachPageNum != 0) {
                                        pageNum += 1;
                                    }
                                    parser.setDbLimit(eachPageNum);
                                    parser.setPageNum(pageNum);
                                }
                                SpeechSearchManager.getInstance().speak(AppMain.ctx().
                                        getString(openTherChal ? R.string.speech_search_result_jm :
                                                R.string.speech_search_result, parser.getItemNum()));
                                context.showRecomResult(parser);
                            }
                            if (openTherChal) {
                                // The result task reports back through the handler; the channel it
                                // found arrives with message 9 and replaces the playing position.
                                context.liveHelper.startSpeechResultTask(context.mHandler, parser, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MLog.e(TAG, "handleVoiceResult " + parser + "err:" + e.getMessage());
                            if (!context.isPlaying) {
                                Utils.sendMsg(context.mHandler, 9);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Delivers a loaded page of search results to the window that matches the query condition. A
     * condition with neither title marker, or a window without an adapter, drops the page.
     */
    public static void loadRecom(LiveAct context, String con, ArrayList res) {
        if (con.contains("LIVE_TITLE")) {
            if (context.recomWindow != null && context.recomWindow.adapter != null) {
                context.recomWindow.adapter.loadDatas(res, 0);
            }
        } else if (con.contains("VOD_TITLE")) {
            if (context.recomImgWindow != null && context.recomImgWindow.adapter != null) {
                context.recomImgWindow.adapter.loadDatas(res, 0);
            }
        }
    }

    /**
     * Copies the worker's request headers onto the video view; it runs after login and on each
     * token callback, before channels play. A null result leaves the view's headers unchanged.
     */
    public static void updateHeaders(LiveAct context) {
        MLog.d(TAG, "updateHeaders");
        if (context.acter != null && context.binding != null &&
                context.binding.videoView != null) {
            Map<String, String> headers = context.acter.getHeaders(context, false);
            if (headers != null) {
                context.binding.videoView.setHeaders(headers);
            }
        }
    }

    /**
     * Moves focus into the kind list and selects the row at chalIndex, drawn with the channel
     * selector.
     */
    public static void focusListView(LiveAct context) {
        context.listLayoutBinding.kindList.setFocusable(true);
        context.listLayoutBinding.kindList.setFocusableInTouchMode(true);
        context.listLayoutBinding.kindList.requestFocus();
        context.listLayoutBinding.kindList.setSelection(context.liveHelper.chalIndex);
        context.listLayoutBinding.kindList.setSelector(R.drawable.chal_selector);
    }

    /**
     * Handles a click on a channel-list row, which is either a decoder choice or a channel.
     * Decoder rows are recognised by a name that contains the hardware or software decoding label.
     * Channel rows update the LiveHelper cursor and start playback when the choice differs from
     * what is playing. Both paths end by sending message 15, which closes the list.
     */
    public static void onChalSelected(LiveAct context, View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String chalName = holder.firstTextV.getText().toString().trim();
        if (context.chalAdapter != null) {
            context.chalAdapter.setCurName(chalName);
        }
        if (chalName.contains(AppMain.res().getString(R.string.hw_dec))
                || chalName.contains(AppMain.res().getString(R.string.sf_dec))) {
            showToast(String.format(AppMain.res().getString(R.string.change_dec), chalName));
            // dec_index is the row of the decoder chosen last; clicking that row again only shows
            // the toast.
            int lastIndex = AppAdapter.Ins().getInt("dec_index");
            if (lastIndex != position) {
                // The old marker is looked up by child index among the list's current children; a
                // null child, such as a row that is not laid out, just skips hiding it.
                RelativeLayout item = (RelativeLayout) context
                        .listLayoutBinding.channelList.getChildAt(lastIndex);
                if (item != null) {
                    ViewGroup bg = (ViewGroup) item.getChildAt(0);
                    bg.getChildAt(0).setVisibility(View.INVISIBLE);
                }
                holder.firstImgV.setVisibility(View.VISIBLE);
                AppAdapter.Ins().saveInt("dec_index", position);
                // changeDec applies the stored decoder to the view, and message 9 restarts the
                // current channel so the new decoder takes effect.
                context.changeDec();
                Utils.sendMsg(context.mHandler, 9);
            }
            MLog.d(TAG, "decIndex = " + lastIndex);
        } else {
            // The list is queried again so that chalCount matches the kind on screen before
            // position is used as the playing index.
            context.liveHelper.clearEmptyStub();
            List<Chal> chals = context.liveHelper.queryChals("");
            context.liveHelper.chalCount = chals.size();
            // Gives the row of the playing channel among the visible children: with the playing
            // channel at 7 and the first visible row at 5 this is 2. A playing channel scrolled
            // above the top gives a negative value, and its marker is then left alone.
            int visibleIndex = chals.indexOf((Chal) context.liveHelper.selectedChal.get())
                    - context.listLayoutBinding.channelList.getFirstVisiblePosition();
            context.liveHelper.chalIndex = position;
            // Only a different channel moves the marker and plays with no delay; clicking the
            // channel that is already playing just closes the list.
            if (!chals.get(position).getName().equals(context.liveHelper.getSelectedChalName())) {
                if (visibleIndex >= 0) {
                    RelativeLayout item = (RelativeLayout) context
                            .listLayoutBinding.channelList.getChildAt(visibleIndex);
                    if (item != null) {
                        ViewGroup bg = (ViewGroup) item.getChildAt(0);
                        bg.getChildAt(0).setVisibility(View.INVISIBLE);
                    }
                }
                holder.firstImgV.setVisibility(View.VISIBLE);
                Utils.sendMsg(context.mHandler, 9, 0L);
            }
            // pageSize holds the kind highlighted in the list. When it differs from the playing
            // kind, that kind becomes the playing kind and the saved CUR-KIND string is cleared.
            boolean selectSameKind = context.liveHelper.pageSize
                    == context.liveHelper.kindIndex;
            if (!selectSameKind) {
                context.liveHelper.kindIndex = context.liveHelper.pageSize;
                AppAdapter adapter = AppAdapter.Ins();
                context.liveHelper.checkEmptyStub();
                adapter.saveStr("CUR-KIND", "");
            }
        }
        Utils.sendMsg(context.mHandler, 15);
    }

    /**
     * Exposes the panel binding and LiveHelper to code that holds a LiveAct reference.
     */
    public static ChannelPanelBinding getListLayoutBinding(LiveAct context) {
        return context.listLayoutBinding;
    }

    public static LiveHelper getLiveHelper(LiveAct context) {
        return context.liveHelper;
    }

    /**
     * Focuses the channel list and puts its selection on the playing channel's row.
     */
    public static void focusChalList(LiveAct context) {
        context.listLayoutBinding.channelList.setFocusable(true);
        context.listLayoutBinding.channelList.setFocusableInTouchMode(true);
        context.listLayoutBinding.channelList.requestFocus();
        context.listLayoutBinding.channelList.setSelector(R.drawable.chal_selector);
        context.listLayoutBinding.channelList.setSelection(context.liveHelper.chalIndex);
    }

    //显示提示性信息
    public static void showToast(String tvstr) {
        LayoutInflater inflater = LayoutInflater.from(AppMain.ctx());
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView text = (TextView) view.findViewById(R.id.toast_text);
        text.setText(tvstr);
        int yOffset = (int) AppMain.res().getDimension(R.dimen.show_toast_yOffset);
        Toast toast = new Toast(AppMain.ctx());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * The spinner and the info bar both show the speed, so the monitor is stopped only when the
     * bar is already hidden. The flag test keeps a window that is not showing from being
     * dismissed.
     */
    public final void hideCenter() {
        if (bottomhide) {
            acter.stopSpeedMonitor();
        }
        if (centerAnim.isRunning())
            centerAnim.stop();
        if (!centerhide) {
            centerWindow.dismiss();
        }
        centerhide = true;
    }

    /**
     * Hides both voice-search result windows, where they have been created.
     */
    public final void hideRecom() {
        if (recomWindow != null) {
            recomWindow.hide();
        }
        if (recomImgWindow != null) {
            recomImgWindow.hide();
        }
    }

    /**
     * Resolves the target of a spoken app jump and launches it with the voice bundle. pckName
     * holds the parser's jump-app name and appName its package value. When only the name is known,
     * each app_pck_arr entry is split on "-", and the first entry whose first field equals the
     * name supplies appName from its second field and pckName from its third. Spoken feedback uses
     * pckName, so a jump with no name is announced only after a successful launch.
     */
    public final void jumpToOthApp(MeanParser parser, Bundle bundle) {
        String pckName = parser.getJumpAppName();
        String appName = parser.getJumpAppPck();
        MLog.d(TAG, String.format("jumpToOthApp appName=%s appPckName=%s", pckName, appName));
        if (!TextUtils.isEmpty(pckName) || !TextUtils.isEmpty(appName)) {
            if (!TextUtils.isEmpty(pckName) && TextUtils.isEmpty(appName)) {
                String[] appPckInfos = AppMain.res().getStringArray(R.array.app_pck_arr);
                for (String pckInfo : appPckInfos) {
                    String[] pckInfoArr = pckInfo.split("-");
                    if (pckInfoArr[0].equals(pckName)) {
                        appName = pckInfoArr[1];
                        pckName = pckInfoArr[2];
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(appName)) {
                // A request for this screen only speaks that it is already in use.
                if (appName.equals(getClass().getName())) {
                    SpeechSearchManager.getInstance().
                            speak(getString(R.string.speech_using_app_fmt, pckName));
                } else {
                    if (!TextUtils.isEmpty(pckName)) {
                        SpeechSearchManager.getInstance().
                                speak(getString(R.string.speech_jump_chal_fmt, pckName));
                    }
                    // A launch is attempted only for a target other than this class; a failure is
                    // spoken only when a name is known.
                    boolean handled = handleAppLunch(parser, bundle);
                    if (handled) {
                        if (TextUtils.isEmpty(pckName)) {
                            SpeechSearchManager.getInstance().
                                    speak(getString(R.string.speech_jump_chal_ok));
                        }
                    } else {
                        if (!TextUtils.isEmpty(pckName)) {
                            SpeechSearchManager.getInstance().
                                    speak(getString(R.string.speech_no_app, pckName));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean handleAppLunch(MeanParser parser, Bundle bundle) {
        boolean handle = true;
        try {
            String appName = parser.getJumpAppName();
            MainAppType appType = MainAppType.valueOf(appName);
            switch (appType) {
                case LIVE:
                    // LIVE restarts this activity with the bundle; onCreate stores the extras and
                    // message 13 later replays the MeanParser they contain.
                    startOtherActivity(LiveAct.class, bundle);
                    break;

                case C_LIB:
                    MeanParser mp = bundle.getParcelable(getString(R.string.speech_mean_parser));
                    startOtherActivity(MainActivity.class, bundle);
                    break;

                case JC_LIB:
                    startOtherActivity(PlaybackAct.class, bundle);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            handle = false;
        }
        return handle;
    }

    /**
     * Reads the stored decoder index and applies it as the video view's decode type. Only 0 and 1
     * are accepted; any other stored value, such as 3, is overwritten with 0, and decoding falls
     * back to type 0.
     */
    public void changeDec() {
        int decIndex = AppAdapter.Ins().getInt("dec_index");
        int type = 0;
        if (decIndex == 0 || decIndex == 1) {
            type = decIndex;
        } else {
            AppAdapter.Ins().saveInt("dec_index", 0);
        }
        binding.videoView.setDecodeType(type);
    }

    /**
     * Shows the bottom bar with the number and name of the channel at the cursor, unless the
     * channel list is open. The bar hides itself after ten seconds through message 16; a null
     * channel still shows the bar, with its previous text.
     */
    public void showBottomInfo() {
        if (!listhide) {
            return;
        }
        acter.startSpeedMonitor();
        Chal curChal = liveHelper.selectChal();
        if (curChal != null) {
            bottomLayoutBinding.chalIdText.setText(getResources().
                    getString(R.string.cur_play_head) + "  " + curChal.getId());
            bottomLayoutBinding.chalNameText.setText(curChal.getName());
        }
        if (listhide) {
            bottomWindow.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
        }
        bottomhide = false;
        Utils.sendMsg(mHandler, 16, 10000L);
    }

    /**
     * Opens the channel list at the left edge and arms a ten-second auto-hide; every key, scroll
     * or selection inside the list cancels that message 15 and arms it again. The kind adapter is
     * rebuilt, and checkEmptyStub runs before the channels of the highlighted kind are queried and
     * bound.
     */
    public final void showListWindow() {
        listWindow.setFocusable(true);
        listWindow.showAtLocation(binding.getRoot(), Gravity.LEFT, 0, 0);
        listhide = false;
        mHandler.removeMessages(15);
        Utils.sendMsg(mHandler, 15, 10000L);
        listLayoutBinding.kindList.setSelector(R.drawable.bg_live_epg_selected);
        KindAdapter kindAdapter = new KindAdapter();
        listLayoutBinding.kindList.setAdapter(kindAdapter);
        kindAdapter.setDatas(null);
        liveHelper.checkEmptyStub();
        List<Chal> chals = liveHelper.queryChals("");
        String log = String.format("ChalList = %s", chals);
        liveHelper.chalCount = chals.size();
        chalAdapter = new ChalAdapter(chals);
        chalAdapter.setCurName(liveHelper.getSelectedChalName());
        listLayoutBinding.channelList.setAdapter(chalAdapter);
        // The focus step is posted to the channel list so that it runs after the new adapter has
        // been set: an empty result runs MultiActionTask 5, and any other result runs
        // FocusRunnable 27.
        if (chals.isEmpty()) {
            listLayoutBinding.channelList.post(new MultiActionTask(this, 5));
        } else {
            listLayoutBinding.channelList.post(new FocusRunnable(this, 27));
        }
    }

    /**
     * Opens the result window for a voice search and starts its first page query at page 0.
     * Live-channel searches use the list window, which also takes focus; video-title searches use
     * the image window and show the hit count in its header. The page query is given the window's
     * own handler, not mHandler.
     */
    public final void showRecomResult(MeanParser parser) {
        hideRecom();
        String con = parser.getQueryDBCon();
        if (con.contains("LIVE_TITLE")) {
            if (recomWindow != null) {
                LiveIjkVideoView videoView = binding.videoView;
                recomWindow.liveHelper = liveHelper;
                if (videoView != null && recomWindow.popupWindow != null) {
                    recomWindow.popupWindow.showAtLocation(videoView,
                            Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
                    recomWindow.parser = parser;
                    recomWindow.parser.setPageIndex(0);
                    if (recomWindow.liveHelper != null) {
                        recomWindow.liveHelper.startPageQuery(recomWindow.handler, recomWindow.parser);
                    }
                    recomWindow.focusList();
                }
            }
        } else if (con.contains("VOD_TITLE")) {
            if (recomImgWindow != null) {
                LiveIjkVideoView videoView = binding.videoView;
                recomImgWindow.liveHelper = liveHelper;
                if (videoView != null && recomImgWindow.popupWindow != null) {
                    recomImgWindow.popupWindow.showAtLocation(videoView,
                            Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
                    recomImgWindow.parser = parser;
                    recomImgWindow.parser.setPageIndex(0);
                    recomImgWindow.countText.setText(AppMain.ctx().getString(R.string.speech_search_result,
                            recomImgWindow.parser.getItemNum()));
                    if (recomImgWindow.liveHelper != null) {
                        recomImgWindow.liveHelper.startPageQuery(recomImgWindow.handler, parser);
                    }
                }
            }
        }
    }

    /**
     * Starts the target with the optional extras and finishes this activity right away, so a jump
     * always leaves the live screen.
     */
    public final void startOtherActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 0);
        finish();
    }

    /**
     * Raises the music stream by one step; flag 1 is AudioManager.FLAG_SHOW_UI, which shows the
     * system volume panel.
     */
    public final void raiseVolume() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volIncre = curVolume + 1;
        if (curVolume <= maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volIncre, 1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the live stream plays without user input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler = new MainHandler(this);
        acter = SpeechWorker.getInstance();
        usrInfo = UsrInfo.Ins();
        mOnActListener = new ActListener(this);
        mOnSpeedListener = new PlayerSpeedListener(this);
        liveHelper = new LiveHelper();
        playBackHelper = new EpgManager();
        // Extras from a launch by another screen or by a voice jump; message 13 consumes them
        // once.
        othAppBundle = getIntent() == null ? null : getIntent().getExtras();
        LayoutInflater inflater = LayoutInflater.from(AppMain.ctx());
        //base binding
        binding = DataBindingUtil.setContentView(LiveAct.this, R.layout.my_anim);
        // The login stub is inflated at once so its view is up while login and the scan run;
        // message 13 later hides it through loginBind.
        binding.loginStub.setOnInflateListener(new StubInflateListener(this));
        binding.loginStub.getViewStub().inflate();
        //inflate window's binding
        listLayoutBinding = (ChannelPanelBinding)
                DataBindingUtil.inflate(inflater, R.layout.list_layout, null, false);
        centerLoadLayoutBinding = (BufferBinding)
                DataBindingUtil.inflate(inflater, R.layout.center_load_layout, null, false);
        bottomLayoutBinding = (ChannelPreviewBinding)
                DataBindingUtil.inflate(inflater, R.layout.bottom_layout, null, false);
        loginLayoutBinding = (LoadingBinding)
                DataBindingUtil.inflate(inflater, R.layout.login_layout, null, false);
        //inflate popup windows
        listWindow = new android.widget.PopupWindow
                (listLayoutBinding.getRoot(), FrameLayout.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        listWindow.setFocusable(true);
        listWindow.setTouchable(true);
        listWindow.setOutsideTouchable(false);
        // A non-null background lets the popup react to outside touches and the back key on older
        // Android releases.
        listWindow.setBackgroundDrawable(new BitmapDrawable());
        listWindow.setOnDismissListener(new LiveDismissListener(this));
        //center
        centerWindow = new PopupWindow(centerLoadLayoutBinding.getRoot(),
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerWindow.setTouchable(true);
        centerWindow.setOutsideTouchable(false);
        bottomWindow = new PopupWindow(bottomLayoutBinding.getRoot(),
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomWindow.setTouchable(true);
        bottomWindow.setOutsideTouchable(false);
        //set player listener
        binding.videoView.setOnPreparedListener(mOnPreparedListener = new PlayerPreparedListener(this));
        binding.videoView.setOnErrorListener(mOnErrorListener = new PlayerErrorListener(this));
        binding.videoView.setOnInfoListener(mOnInfoListener = new PlayerInfoListener(this));
        binding.videoView.setOnCompletionListener(mOnCompletionListener = new PlayerCompletionListener(this));
        // The activity is both the gesture listener and the double-tap listener; with a double-tap
        // listener set, single taps are reported through onSingleTapConfirmed.
        mDetector = new GestureDetectorCompat(this, this);
        mDetector.setOnDoubleTapListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        centerLoadLayoutBinding.loadingImage.setImageResource(R.drawable.load_img_rotate_flower);
        // The spinner animation is taken from the image view so that showCenter and hideCenter can
        // start and stop it.
        centerAnim = (AnimationDrawable) centerLoadLayoutBinding.loadingImage.getDrawable();
        listLayoutBinding.foreshowList.setLayoutManager(new LinearLayoutManager(listLayoutBinding.foreshowList.getContext(), LinearLayoutManager.VERTICAL, false));
        listLayoutBinding.kindList.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only selections made while the kind list has focus count, so
                        // programmatic setSelection calls do not change the highlighted kind.
                        // Moving to another kind records it in pageSize and resets the pending
                        // channel to row 0, returning before the auto-hide is armed again; staying
                        // on the same kind only re-arms it.
                        if (listLayoutBinding.kindList.isFocused() && liveHelper != null) {
                            if (position != liveHelper.pageSize) {
                                liveHelper.pageSize = position;
                                liveHelper.pendingIndex = 0;
                                return;
                            }
                            Utils.removeMsg(mHandler, 15);
                            Utils.sendMsg(mHandler, 15, 10000L);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        listLayoutBinding.kindList.setOnItemClickListener
                (new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String kindName = ((ViewHolder) view.getTag()).firstTextV.getText().toString().trim();
                        // Clicking the pay kind closes the list at once. Any other kind loads its
                        // channels into the channel list and re-arms the auto-hide, with lastIndex
                        // set to the number of channels.
                        if (TextUtils.isEmpty(kindName) ||
                                !MathUtil.equalsResource(R.string.pay_kind, kindName)) {
                            if (position != liveHelper.pageSize) {
                                liveHelper.pageSize = position;
                            }
                            liveHelper.clearEmptyStub();
                            List<Chal> chals = liveHelper.queryChals("");
                            liveHelper.lastIndex = chals.size();
                            chalAdapter = new ChalAdapter(chals);
                            listLayoutBinding.channelList.setAdapter(chalAdapter);
                            Utils.removeMsg(mHandler, 15);
                            Utils.sendMsg(mHandler, 15, 10000L);
                        } else {
                            Utils.sendMsg(mHandler, 15, 0L);
                        }
                    }
                });
        listLayoutBinding.kindList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll events before the scan finishes are ignored; after that, each one pushes
                // the auto-hide back to ten seconds.
                if (!liveHelper.isScanFinished()) {
                    return;
                }
                Utils.removeMsg(mHandler, 15);
                Utils.sendMsg(mHandler, 15, 10000L);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!liveHelper.isScanFinished()) {
                    return;
                }
                Utils.removeMsg(mHandler, 15);
                Utils.sendMsg(mHandler, 15, 10000L);
            }
        });
        listLayoutBinding.kindList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are passed on untouched. Every key-down re-arms the auto-hide, and
                // false is returned so the list still moves its own selection.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                Utils.removeMsg(mHandler, 15);
                Utils.sendMsg(mHandler, 15, 10000L);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Moving right is refused while the channel list has no rows. The
                        // selection is posted so that it applies after focus has moved: the
                        // playing row when the highlighted kind is the playing kind, otherwise the
                        // remembered pendingIndex.
                        if (listLayoutBinding.channelList.getChildCount() <= 0) {
                            return false;
                        }
                        listLayoutBinding.kindList.setSelector(R.drawable.bg_live_epg_selected);
                        listLayoutBinding.channelList.setSelector(R.drawable.chal_selector);
                        listLayoutBinding.channelList.requestFocus();
                        listLayoutBinding.channelList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (liveHelper.pageSize == liveHelper.kindIndex) {
                                    listLayoutBinding.channelList.setSelection(liveHelper.chalIndex);
                                } else {
                                    listLayoutBinding.channelList.setSelection(liveHelper.pendingIndex);
                                }
                            }
                        });
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        listLayoutBinding.channelList.setOnItemClickListener
                (new EpgItemClickListener(this, 1));
        listLayoutBinding.channelList.setOnItemSelectedListener
                (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selections are ignored while the channel list has no focus, such as the
                        // setSelection calls that restore its position.
                        if (!listLayoutBinding.channelList.isFocused()) {
                            return;
                        }
                        // pendingIndex remembers the highlighted row, so coming back from the kind
                        // list lands on it again.
                        liveHelper.pendingIndex = position;
                        Chal curChal = (Chal) chalAdapter.getItem(position);
                        if (curChal != null) {
                            // A channel with a foreshow id gets today's EPG fetched on the worker;
                            // a channel without one shows the empty state through message 56.
                            if (!TextUtils.isEmpty(curChal.getForeshow())) {
                                EpgManager helper = playBackHelper;
                                String foreshowId = curChal.getForeshow();
                                String date = sdf.format(calendar.getTime());
                                MLog.d("a", "loadForeshow " + foreshowId + " " + date);
                                // drop the pending EPG request before starting a new one
                                Future<?> future = helper.foreshowFuture;
                                if (future != null) {
                                    future.cancel(true);
                                    helper.foreshowFuture = null;
                                }
                                // The new future is stored so that the next highlight can cancel
                                // it; fast scrolling therefore leaves only the latest channel's
                                // request running.
                                helper.foreshowFuture = SpeechWorker.getInstance().submit(
                                        helper.new EpgFetchTask(LiveAct.this, helper, foreshowId, date, mHandler));
                            } else {
                                Utils.sendMsg(mHandler, 56);
                            }
                        }
                        Utils.removeMsg(mHandler, 15);
                        Utils.sendMsg(mHandler, 15, 10000L);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        listLayoutBinding.channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                Utils.removeMsg(mHandler, 15);
                Utils.sendMsg(mHandler, 15, 10000L);
                switch (keyCode) {
                    // Left hands focus back to the kind list and selects the highlighted kind
                    // again after the focus change.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        listLayoutBinding.channelList.setSelector(R.drawable.bg_live_epg_selected);
                        listLayoutBinding.kindList.setSelector(R.drawable.chal_selector);
                        listLayoutBinding.kindList.requestFocus();
                        listLayoutBinding.kindList.post(new Runnable() {
                            @Override
                            public void run() {
                                listLayoutBinding.kindList.setSelection(liveHelper.pageSize);
                            }
                        });
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right enters the EPG only while a schedule is shown: the channel and
                        // kind layouts stop giving focus to their children, and MultiActionTask 6
                        // is posted on the EPG list.
                        if (listLayoutBinding.noDataLayout.getVisibility() != View.VISIBLE) {
                            listLayoutBinding.channelList.setSelector(R.drawable.bg_live_epg_selected);
                            listLayoutBinding.channelLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            listLayoutBinding.foreshowList.post(new MultiActionTask(LiveAct.this, 6));
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        listLayoutBinding.channelList.setOnItemLongClickListener(new ChalLongClickListener(this));
        listLayoutBinding.channelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!liveHelper.isScanFinished()) {
                    return;
                }
                Utils.removeMsg(mHandler, 15);
                Utils.sendMsg(mHandler, 15, 10000L);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!liveHelper.isScanFinished()) {
                    return;
                }
                Utils.removeMsg(mHandler, 15);
                Utils.sendMsg(mHandler, 15, 10000L);
            }
        });
        // LiveActKeyListener consumes no keys, so the EPG list keeps its default key handling.
        listLayoutBinding.foreshowList.setOnKeyListener(new LiveActKeyListener());
        listLayoutBinding.foreshowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state re-arms the auto-hide, so a long fling counts once it stops.
                int selIndex = newState;
                MLog.d(TAG, "newState selIndex=" + selIndex);
                if (selIndex == RecyclerView.SCROLL_STATE_IDLE) {
                    Utils.removeMsg(mHandler, 15);
                    Utils.sendMsg(mHandler, 15, 10000L);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        //注冊監聽器
        if (acter != null) {
            // The same registration is made again in onStart after onExecStop has removed it.
            acter.addActListener(mOnActListener);
            acter.addSpeedListener(mOnSpeedListener);
        }
        // Login may already be complete when this screen opens, so the result is applied at once:
        // success starts the scan, and failure goes through message 27 back to the caller.
        if (UsrInfo.Ins().isLoginOK()) {
            mOnActListener.onSuccess();
        } else {
            mOnActListener.onFailed();
        }
        // The result windows are created last; showRecomResult and loadRecom test them for null
        // before use.
        recomWindow = new RecomWindow(this, mHandler);
        recomImgWindow = new RecomImgWindow(this, mHandler);
    }

    @Override
    public final void onExecStop() {
        acter.delActListener(mOnActListener);
        acter.delSpeedListener(mOnSpeedListener);
        acter.stopSpeedMonitor();
        //hide popup windows
        mHandler.removeCallbacksAndMessages(null);
        hideCenter();
        listhide = true;
        mHandler.removeMessages(15);
        listWindow.dismiss();
        binding.videoView.stopPlayback();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (acter != null) {
            acter.addActListener(mOnActListener);
            acter.addSpeedListener(mOnSpeedListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onExecDestroy() {
        if (liveHelper != null) {
            liveHelper.release();
            liveHelper = null;
        }
        if (mOnActListener != null) {
            mOnActListener.activity = null;
            mOnActListener = null;
        }
        if (mOnSpeedListener != null) {
            mOnSpeedListener.activity = null;
            mOnSpeedListener = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.activity = null;
            mHandler = null;
        }
        acter = null;
        centerWindow = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        binding.videoView.setVoiceMode(false);
        switch (requestCode) {
            // voice recognition result
            case 65534:
                if (data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra
                            (RecognizerIntent.EXTRA_RESULTS);
                    SpeechSearchManager.getInstance().handleSpeechResult(this,
                            MainAppType.LIVE, mHandler, results);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        execStop();
        execDestroy();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (liveHelper == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (!liveHelper.isScanFinished()) {
            return super.onKeyDown(keyCode, event);
        }
        // Left lowers the volume by one but is not consumed, so it also reaches the default
        // handling below; right raises the volume and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (listhide) {
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int preIndex = curVolume - 1;
                if (curVolume >= 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preIndex, 1);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (listhide) {
                raiseVolume();
            }
            return true;
        }
        // Each digit is appended and shown. Only the first digit of a number schedules message 20
        // after three seconds, so pressing 1 and then 2 within that time selects channel 12, index
        // 11. Message 15 closes the list while digits are being typed.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            keyBuilder.append(keyCode - KeyEvent.KEYCODE_0);
            if (!binding.text.isShown()) {
                binding.text.setVisibility(View.VISIBLE);
            }
            binding.text.setText(keyBuilder);
            Utils.sendMsg(mHandler, 15);
            if (firstPressNumKey) {
                firstPressNumKey = false;
                Utils.sendMsg(mHandler, 20, 3000L);
            }
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_DEL:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // Centre hides the info bar and the spinner, resets the list highlight to the
                // playing kind and channel, and then opens the list through message 21.
                if (!bottomhide) {
                    Utils.sendMsg(mHandler, 16);
                }
                if (!centerhide) {
                    Utils.sendMsg(mHandler, 17);
                }
                liveHelper.pageSize = liveHelper.kindIndex;
                liveHelper.pendingIndex = liveHelper.chalIndex;
                Utils.sendMsg(mHandler, 21);
                return super.onKeyDown(keyCode, event);
            }

            // keys that start voice recognition
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
            case 217: {
                // Voice search starts only when the speech database is ready; otherwise the reason
                // is spoken. Before recognition the video view enters voice mode, the list and
                // result windows close, any ongoing speech stops, and the recognition language is
                // read from AppAdapter under the voice_extra_language key.
                if (SpeechSearchManager.getInstance().isDbReady()) {
                    binding.videoView.setVoiceMode(true);
                    Utils.sendMsg(mHandler, 15);
                    hideRecom();
                    SpeechSearchManager.getInstance().stopSpeaking();
                    String tip = getString(R.string.voice_extra_language);
                    SpeechSearchManager.getInstance().startVoiceRecognition(this,
                            AppAdapter.Ins().getStr(tip));
                } else {
                    SpeechSearchManager.getInstance().
                            speak(getString(R.string.speech_not_work_no_init_over));
                }
                return super.onKeyDown(keyCode, event);
            }

            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!liveHelper.isScanFinished()) {
                    return super.onKeyDown(keyCode, event);
                }
                // Down steps to the previous channel, wrapping from index 0 to chalCount - 1 (49
                // with 50 channels). It shows the info bar now, and playback follows on key-up.
                liveHelper.chalIndex--;
                liveHelper.chalIndex = liveHelper.chalIndex < 0 ? liveHelper.chalCount - 1 : liveHelper.chalIndex;
                Utils.sendMsg(mHandler, 18);
                return super.onKeyDown(keyCode, event);
            }

            case KeyEvent.KEYCODE_DPAD_UP: {
                if (liveHelper.isScanFinished()) {
                    // Up steps to the next channel, wrapping from chalCount - 1 back to 0.
                    liveHelper.chalIndex++;
                    liveHelper.chalIndex = liveHelper.chalIndex < liveHelper.chalCount ?
                            liveHelper.chalIndex : 0;
                    Utils.sendMsg(mHandler, 18);
                }
                return super.onKeyDown(keyCode, event);
            }

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (liveHelper == null) {
            return super.onKeyUp(keyCode, event);
        }
        if (!liveHelper.isScanFinished()) {
            return super.onKeyUp(keyCode, event);
        }
        if (listLayoutBinding.channelList.isShown()) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                Utils.sendMsg(mHandler, 9);
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!liveHelper.isScanFinished() || !listhide) {
            return false;
        }
        int direction = RecyclerTouchListener.direction(e1, e2);
        switch (direction) {
            case 1:
            case 2:
            case 8:
                if (e1.getY() - e2.getY() > verticalMinistance
                        && Math.abs(velocityY) > minVelocity
                        && listhide
                        && liveHelper.isScanFinished()) {
                    liveHelper.chalIndex++;
                    liveHelper.chalIndex = liveHelper.chalIndex < liveHelper.chalCount ?
                            liveHelper.chalIndex : 0;
                    // Unlike the arrow keys, a swipe plays the new channel at once, with no key-up
                    // step.
                    showBottomInfo();
                    Utils.sendMsg(mHandler, 9, 0L);
                }
                break;

            case 3:
                // Code 3 raises the volume and code 7 lowers it by one step, with no distance
                // check.
                raiseVolume();
                break;

            case 4:
            case 5:
            case 6:
                if (e2.getY() - e1.getY() > verticalMinistance
                        && Math.abs(velocityY) > minVelocity
                        && listhide
                        && liveHelper.isScanFinished()) {
                    liveHelper.chalIndex--;
                    liveHelper.chalIndex = liveHelper.chalIndex < 0 ?
                            liveHelper.chalCount - 1 : liveHelper.chalIndex;
                    showBottomInfo();
                    Utils.sendMsg(mHandler, 9, 0L);
                }
                break;

            case 7:
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int preIndex = curVolume - 1;
                if (curVolume < 0) {
                    return true;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preIndex, 1);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // All touches go to the gesture detector, and its result decides whether a touch counts as
        // handled.
        return mDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        MLog.d(TAG, "onSingleTapConfirmed " + e.getAction());
        if (liveHelper.isScanFinished() && acter != null && UsrInfo.Ins().isLoginOK()) {
            liveHelper.pendingIndex = liveHelper.chalIndex;
            liveHelper.pageSize = liveHelper.kindIndex;
            showListWindow();
            Utils.sendMsg(mHandler, 17);
            Utils.sendMsg(mHandler, 16);
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Forwards login and data callbacks from the speech worker. activity is nulled in onExecDestroy,
     * and the callbacks below check it before use.
     */
    public static final class ActListener extends OnSimpleActListener {
        public LiveAct activity;

        public ActListener(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            if (activity == null) {
                return;
            }
            if (UsrInfo.Ins().isLoginOK()) {
                updateHeaders(activity);
                activity.liveHelper.startScan();
            }
        }

        @Override
        public void onToken() {
            if (activity == null) {
                return;
            }
            updateHeaders(activity);
            if (!activity.binding.videoView.isPlaying() && activity.liveHelper.isScanFinished()) {
                Utils.sendMsg(activity.mHandler, 9);
            }
        }

        @Override
        public void onFailed() {
            if (activity == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("INFO_KEY", UsrInfo.Ins().getInfo("REG_ID"));
            Utils.sendMsg(activity.mHandler, bundle, 27);
        }

        @Override
        public void onGetDataOver() {
            if (activity != null && activity.liveHelper != null) {
                activity.usrInfo.getInfo("SER_TOKEN");
                if (activity.liveHelper.isScanFinished()) {
                    Utils.sendMsg(activity.mHandler, 13);
                } else {
                    String errTips = AppMain.res().getString(R.string.list_err_tips,
                            UsrInfo.Ins().getInfo("REG_ID"), "-", "-");
                    Utils.sendMsg(activity.mHandler, errTips, 14);
                }
            }
        }
    }

    /**
     * Runs every numbered message on the thread that created it, the main thread in onCreate. Many
     * cases post further messages, so one event can run as a chain, for example 15 followed by 19
     * and 18.
     */
    public static final class MainHandler extends Handler {
        public LiveAct activity;

        public MainHandler(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(final Message msg) {
            MLog.d(TAG, "handleMessage " + msg.what);
            switch (msg.what) {
                // show the channel list
                case 21:
                    if (activity.liveHelper.isScanFinished()) {
                        activity.showListWindow();
                    }
                    break;

                // hide the channel list
                case 15: {
                    hideList(activity);
                    // A count of 0 means the list was never loaded or message 20 reset it. The
                    // first kind is reloaded, and the cursor is put on the channel saved as
                    // CUR-CHAL, matched through a Chal that holds only that name; no match gives
                    // index -1, which is clamped to 0.
                    if (activity.liveHelper.chalCount == 0) {
                        activity.liveHelper.kindIndex = 0;
                        activity.liveHelper.checkEmptyStub();
                        List<Chal> chals = activity.liveHelper.queryChals("");
                        final int chalLen = chals.size();
                        activity.liveHelper.chalCount = chalLen;
                        final String curName = AppAdapter.Ins().getStr("CUR-CHAL");
                        final Chal curChal = new Chal();
                        curChal.setName(curName);
                        int index = chals.indexOf(curChal);
                        activity.liveHelper.chalIndex = Math.max(index, 0);
                    }
                    // Closing the list throws away its highlight by resetting it to the playing
                    // kind and channel. When nothing is playing, the spinner and the info bar come
                    // back.
                    activity.liveHelper.pendingIndex = activity.liveHelper.chalIndex;
                    activity.liveHelper.pageSize = activity.liveHelper.kindIndex;
                    MLog.d(TAG, "isPlaying = " + activity.isPlaying);
                    if (!activity.isPlaying) {
                        Utils.sendMsg(activity.mHandler, 19);
                        Utils.sendMsg(activity.mHandler, 18);
                    }
                    break;
                }

                // show the loading view
                case 19:
                    showCenter(activity);
                    break;

                // hide the loading view
                case 17:
                    activity.hideCenter();
                    break;

                // show the channel info bar
                case 18:
                    activity.showBottomInfo();
                    break;

                // hide the channel info bar
                case 16:
                    // The monitor is stopped only if the spinner is hidden too, since both show
                    // the speed.
                    if (activity.centerhide) {
                        activity.acter.stopSpeedMonitor();
                    }
                    if (!activity.bottomhide) {
                        activity.bottomWindow.dismiss();
                    }
                    activity.bottomhide = true;
                    break;

                // channel data loaded
                case 13: {
                    // Runs only with a finished scan and a valid login. It hides the login view
                    // and applies the decoder before anything plays, then either plays the current
                    // channel or replays the MeanParser passed in by the launching screen.
                    if (activity.liveHelper.isScanFinished() && UsrInfo.Ins().isLoginOK()) {
                        if (activity.binding.loginStub.getRoot() != null) {
                            activity.loginBind.getRoot().setVisibility(View.INVISIBLE);
                        }
                        Utils.sendMsg(activity.mHandler, 22);
                        activity.changeDec();
                        activity.binding.videoView.setVisibility(View.VISIBLE);
                        String key = activity.getString(R.string.speech_mean_parser);
                        MeanParser parser = activity.othAppBundle == null ? null :
                                (MeanParser) activity.othAppBundle.getParcelable(key);
                        if (parser == null) {
                            Utils.sendMsg(this, 9);
                        } else {
                            // The intent's extras are replaced with an empty bundle and
                            // othAppBundle is cleared below, so the launch request is handled
                            // once. The parser becomes a live channel search, set to open unless
                            // it is a number switch, and is dispatched through message 84 like any
                            // other voice result.
                            activity.getIntent().putExtras(new Bundle());
                            parser.setQueryDBCon
                                    ("LIVE" + activity.getString(R.string.title_suffix));
                            if (parser.getMeanType() != MeanType.MEAN_NUM_SWITCH) {
                                parser.setMeanType(MeanType.MEAN_OPEN);
                            }
                            Bundle osBundle = new Bundle();
                            osBundle.putParcelable(key, parser);
                            Utils.sendMsg(this, osBundle, 84);
                            activity.othAppBundle = null;
                        }
                    }
                    break;
                }

                // EPG list loaded
                case 55: {
                    ArrayList data = msg.getData().getParcelableArrayList("epgList");
                    // An empty EPG list shows the no-data state through message 56.
                    if (data.isEmpty()) {
                        Utils.sendMsg(activity.mHandler, 56);
                    } else {
                        activity.listLayoutBinding.foreshowList.setVisibility(View.VISIBLE);
                        activity.listLayoutBinding.noDataLayout.setVisibility(View.GONE);
                        activity.foreshowAdapter = new ForeshowAdapter(activity,
                                data, activity.listLayoutBinding.foreshowList);
                        activity.listLayoutBinding.foreshowList.setAdapter(activity.foreshowAdapter);
                        // Left on a schedule row gives the highlight styling back to the channel
                        // list, blocks focus inside the EPG layout and posts MultiActionTask 9;
                        // other keys do nothing here.
                        activity.foreshowAdapter.setItemKeyListener(new ForeshowAdapter.ItemKeyListener() {
                            @Override
                            public void OnItemKeyListener(View v, int keyCode, KeyEvent event) {
                                if (activity == null) {
                                    return;
                                }
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        activity.listLayoutBinding.channelList.setSelector(R.drawable.chal_selector);
                                        activity.listLayoutBinding.foreshowLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                        activity.listLayoutBinding.foreshowList.post(new MultiActionTask(activity, 9));
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_UP:
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                        activity.foreshowAdapter.setCurForeImg();
                        activity.foreshowAdapter.ScrollToCurFore();
                        activity.listLayoutBinding.foreshowList.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                // no EPG for the selected channel
                case 56:
                    activity.listLayoutBinding.foreshowList.setVisibility(View.GONE);
                    activity.listLayoutBinding.noDataLayout.setVisibility(View.VISIBLE);
                    break;

                // channel list unavailable (14), or a tip (5): msg.obj holds the text
                case 14:
                case 5:
                    showToast(msg.obj.toString());
                    break;

                // play the given url
                case 35: {
                    String lineScr = (String) msg.obj;
                    // Only a non-empty url is played; an empty one leaves the current stream
                    // running.
                    if (!TextUtils.isEmpty(lineScr)) {
                        startPlay(activity, lineScr);
                    }
                }
                break;

                // play the selected channel
                case 9: {
                    // isPlaying stays false until the player reports prepared or buffering end.
                    // The speed monitor is started here only when no overlay has started it
                    // already.
                    activity.isPlaying = false;
                    if (activity.centerhide && activity.bottomhide) {
                        activity.acter.startSpeedMonitor();
                    }
                    // a channel a voice search found (LiveHelper's SpeechResultTask) plays from
                    // the list of all channels
                    LiveChalData found = msg.getData().getParcelable("load_datas");
                    // A search result puts the cursor in the first kind, at the found channel's
                    // position in the full channel list.
                    if (found != null) {
                        activity.liveHelper.kindIndex = 0;
                        activity.liveHelper.checkEmptyStub();
                        activity.liveHelper.chalIndex = DBMgr.getInstance().queryLiveChalsNotCr().indexOf(found);
                    }
                    Chal curChal = activity.liveHelper.selectChal();
                    // When a channel is at the cursor, the spinner and info bar are shown and its
                    // name is saved as CUR-CHAL, which message 15 uses to restore the cursor.
                    if (curChal != null) {
                        Utils.sendMsg(activity.mHandler, 19);
                        Utils.sendMsg(activity.mHandler, 18);
                        AppAdapter.Ins().saveStr("CUR-CHAL", curChal.getName());
                        startPlay(activity, curChal.getUrl());
                    }
                    break;
                }

                // switch data host and retry
                case 10:
                    // Tries the next data host and then plays the current channel again; startPlay
                    // gives relative urls the new host.
                    HostUtil.Ins().switchNextDataHost();
                    Utils.sendMsg(activity.mHandler, 9);
                    break;

                // playback started
                case 11:
                    // Once playback has started, the info bar stays for three seconds and the
                    // spinner goes at once.
                    activity.isPlaying = true;
                    Utils.sendMsg(activity.mHandler, 16, 3000L);
                    Utils.sendMsg(activity.mHandler, 17);
                    break;

                // network speed update
                case 12: {
                    String speed = msg.getData().getString("speed");
                    // The speed is written only into the overlays that are showing.
                    if (!activity.bottomhide) {
                        activity.bottomLayoutBinding.speedText.setText(speed);
                    }
                    if (!activity.centerhide) {
                        activity.centerLoadLayoutBinding.speedText.setText(speed);
                    }
                }
                break;

                // jump to the channel number typed on the remote
                case 20: {
                    // Clearing the flag makes the next digit start a new three-second wait. The
                    // digits are read as a 1-based number over the full channel list: "12" selects
                    // index 11, while "0" gives -1, and a number too large for an int fails to
                    // parse and also stays at -1; both show the error toast.
                    activity.firstPressNumKey = true;
                    int chalIndex = -1;
                    try {
                        chalIndex = Integer.parseInt(activity.keyBuilder.toString()) - 1;
                    } catch (Exception e) {
                        // an invalid number keeps -1
                    }
                    // The number counts from 1 over all channels, the first kind's list.
                    if (chalIndex >= 0 && chalIndex < DBMgr.getInstance().queryLiveChalsNotCr().size()) {
                        // A valid number switches to the first kind; chalCount is set to zero so
                        // that a later message 15 reloads that list and counts it.
                        activity.liveHelper.chalCount = 0;
                        activity.liveHelper.kindIndex = 0;
                        activity.liveHelper.pageSize = 0;
                        AppAdapter adapter = AppAdapter.Ins();
                        activity.liveHelper.checkEmptyStub();
                        adapter.saveStr("CUR-KIND", "");
                        activity.liveHelper.chalIndex = chalIndex;
                        activity.liveHelper.pendingIndex = chalIndex;
                        Utils.sendMsg(activity.mHandler, 18);
                        Utils.sendMsg(activity.mHandler, 9);
                    } else {
                        String tip = AppMain.res().getString(R.string.err_chal_id);
                        showToast(tip);
                    }
                    // The digits are cleared and the overlay hidden whether or not the number was
                    // valid.
                    activity.keyBuilder.setLength(0);
                    activity.binding.text.setVisibility(View.GONE);
                    break;
                }

                // login failed
                case 27: {
                    // The result intent carries the registration id back to the caller;
                    // onBackPressed then stops, destroys and finishes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("INFO_KEY",
                            msg.getData().getString("INFO_KEY"));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.onBackPressed();
                    break;
                }

                // voice result parsed
                case 84: {
                    Bundle result = msg.getData();
                    LiveAct.handleVoiceResult(activity, result);
                    break;
                }

                // recommendation page loaded
                case 29: {
                    Bundle result = msg.getData();
                    LiveAct.loadRecom(activity, result.getString(activity.getString(R.string.speech_query_con)),
                            result.getParcelableArrayList(activity.getString(R.string.speech_final_page_result)));
                    break;
                }

                // translate titles
                case 86: {
                    // A running translation is cancelled before the next one is submitted, so only
                    // the newest request produces titles.
                    LiveHelper helper = activity.liveHelper;
                    Bundle data = msg.getData();
                    Future<?> future = helper.translateFuture;
                    if (future != null) {
                        future.cancel(true);
                        helper.translateFuture = null;
                    }
                    helper.translateFuture = SpeechWorker.getInstance()
                            .submit(new LiveHelper.TranslateTitlesTask(activity, this, data));
                    break;
                }

                // speak the final text
                case 87: {
                    BaseBundle bundle = msg.getData();
                    // A missing bundle or empty text is not spoken.
                    String speak = (bundle == null ? null : bundle.getString
                            (activity.getString(R.string.speech_final_speak)));
                    if (!TextUtils.isEmpty(speak)) {
                        SpeechSearchManager.getInstance().speak(speak);
                    }
                    break;
                }

                // jump to another app
                case 88: {
                    Bundle data = msg.getData();
                    MLog.d(TAG, "SPEECH_LIB_JUMP_OTH_APP " + data);
                    if (data != null) {
                        // The bundle itself is passed on, so a launched screen receives the same
                        // voice data.
                        MeanParser parser = (MeanParser)
                                data.getParcelable(activity.getString(R.string.speech_mean_parser));
                        activity.jumpToOthApp(parser, data);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Fires once the stream is ready: it cancels a queued replay and a queued host-switch retry,
     * marks playback as started and hides the spinner.
     */
    public static final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
        public LiveAct activity;

        public PlayerPreparedListener(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepared(IMediaPlayer media) {
            if (activity == null) {
                return;
            }
            activity.isPlaying = true;
            Utils.removeMsg(activity.mHandler, 9);
            Utils.removeMsg(activity.mHandler, 10);
            Utils.sendMsg(activity.mHandler, 11);
            Utils.sendMsg(activity.mHandler, 17);
        }
    }

    /**
     * When a live stream ends, the current channel is started again through message 9.
     */
    public static final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
        public LiveAct activity;

        public PlayerCompletionListener(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onCompletion(IMediaPlayer media) {
            MLog.d(TAG, "onCompletion");
            if (activity == null) {
                return;
            }
            Utils.sendMsg(activity.mHandler, 9);
        }
    }

    /**
     * On any player error the next data host is chosen and the channel played again after three
     * seconds; returning false reports the error to the player as unhandled.
     */
    public static final class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
        public LiveAct activity;

        public PlayerErrorListener(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public boolean onError(IMediaPlayer media, int what, int extra) {
            if (activity == null) {
                return false;
            }
            HostUtil.Ins().switchNextDataHost();
            Utils.sendMsg(activity.mHandler, 9, 3000L);
            return false;
        }
    }

    /**
     * Any info event cancels a queued replay (message 9). Buffering start removes queued spinner
     * messages and then shows the spinner; buffering end marks playback as running and hides it.
     * Other info codes change nothing further.
     */
    public static final class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
        public LiveAct activity;

        public PlayerInfoListener(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public boolean onInfo(IMediaPlayer media, int what, int extra) {
            if (activity == null) {
                return false;
            }
            Utils.removeMsg(activity.mHandler, 9);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Utils.removeMsg(activity.mHandler, 17);
                    Utils.removeMsg(activity.mHandler, 19);
                    Utils.sendMsg(activity.mHandler, 19);
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    activity.isPlaying = true;
                    Utils.removeMsg(activity.mHandler, 17);
                    Utils.removeMsg(activity.mHandler, 19);
                    Utils.sendMsg(activity.mHandler, 17);
                    break;

            }
            return false;
        }
    }

    /**
     * Speed readings are wrapped in a bundle and posted as message 12, so the handler updates the
     * text views on the main thread.
     */
    public static final class PlayerSpeedListener implements OnSpeedListener {
        public LiveAct activity;

        public PlayerSpeedListener(LiveAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSpeed(String speed) {
            if (activity == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("speed", speed);
            Utils.sendMsg(activity.mHandler, bundle, 12);
        }
    }

    /**
     * Toggles the favourite state of the channel at chalIndex in the list from queryChals(""), off
     * the main thread and under the write lock. The name is added to or removed from the stored
     * FAV-LIST and from the favourites kind's channel list, and the UI is updated through tasks
     * posted with runOnUiThread.
     */
    public final class FavTask extends Thread {
        public int chalIndex;

        public FavTask(int chalIndex) {
            this.chalIndex = chalIndex;
        }

        @Override
        public void run() {
            readWriteLock.writeLock().lock();
            try {
                liveHelper.clearEmptyStub();
                List<Chal> allChals = liveHelper.queryChals("");
                // A null list, or an index outside the list (caught below), ends the task with no
                // change.
                if (allChals == null) {
                    return;
                }
                Chal favChal = allChals.get(chalIndex);
                List<String> favList = (List<String>)
                        AppAdapter.Ins().getObj("FAV-LIST");
                if (favList == null) {
                    favList = new ArrayList<>();
                }
                Kind favKind = new Kind();
                favKind.setName(AppMain.res().getString(R.string.sc_tv));
                List<Chal> favKindChals = liveHelper.queryChals
                        (AppMain.res().getString(R.string.sc_tv));
                // A name absent from FAV-LIST is added and a present one is removed, so running
                // the task twice restores the original state.
                boolean add = favList.indexOf(favChal.getName()) < 0;
                if (add) {
                    favList.add(favChal.getName());
                    favKindChals.add(favChal);
                    runOnUiThread(new FocusRunnable(favChal, 28));
                } else {
                    favList.remove(favChal.getName());
                    favKindChals.remove(favChal);
                    runOnUiThread(new MultiActionTask(favChal, 7));
                }
                AppAdapter.Ins().saveObj("FAV-LIST", favList);
                int selKindIndex = liveHelper.pageSize;
                MLog.d(TAG, "AppMain.selKindIndex = " + selKindIndex);
                int favKindIndex = -1;
                MLog.d(TAG, "favKindIndex = " + favKindIndex);
                int favCount = favKindChals.size();
                // When pageSize is -1, the counts are reset to the new number of favourites and
                // pendingIndex is clamped: with 3 favourites, any index below 3 becomes 0 and an
                // index of 5 becomes 2; an empty list gives 0.
                if (selKindIndex == -1) {
                    liveHelper.chalCount = favCount;
                    liveHelper.lastIndex = favCount;
                    if (liveHelper.pendingIndex < favCount || favCount == 0) {
                        liveHelper.pendingIndex = 0;
                    } else {
                        liveHelper.pendingIndex = favCount - 1;
                    }
                    runOnUiThread(new MultiActionTask(LiveAct.this, 8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "");
            } finally {
                // The unlock has its own try so that a failure there is logged and does not escape
                // the thread.
                try {
                    readWriteLock.writeLock().unlock();
                    MLog.d(TAG, "readWriteLock unlock");
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e(TAG, "FavTask unlock err");
                }
            }
        }
    }


}
