/*
 * Shows the detail page for one video-on-demand title on a TV screen: it fills in the movie
 * details, plays episodes in an IjkVideoView, and lets the remote and touch gestures pause, seek
 * and page through episodes. Data moves in a fixed order. The detail request is handed the
 * handler, and the EXEC_DETAILS case reads the detail from DBMgr. Once both request headers and a
 * detail are present, EXEC_URL asks for a play address, EXEC_PLAY_INFO starts the player, and
 * player callbacks report readiness, buffering, errors and completion. Most UI changes and all
 * delayed work (the 10 s play timeout, the 500 ms seek debounce, the 5 s control hide, the 1 s
 * seekbar refresh) go through the single MessageHandler. Every nested listener that keeps a
 * fragment reference checks it for null, so callbacks after teardown do nothing.
 */
package app.vod.favhistory;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.decoration.HorizontalSpacing;
import app.decoration.VerticalSpacing;
import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import app.ui.listener.ItemEventListener;
import ui.focus.DelayedFocusTask;
import app.tasks.SpeechWorker;
import app.vod.history.PlaySyncTask;
import app.vod.tasks.VodTaskManager;
import app.vod.ui.EpisodeGridAdapter;
import app.vod.ui.KindListAdapter;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.vallarex.live.FocusRunnable;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.datas.db.cls.DBMgr;
import com.models.vod.views.MarqueeView;
import com.models.vod.views.UiSeeKBar;
import com.models.vod.views.medias.IjkVideoView;
import com.utils.AppMain;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VodDetailFragment extends BaseFragment {
    public static final String TAG = VodDetailFragment.class.getSimpleName();

    /**
     * Singleton that supplies the HTTP headers for playback; ActTokenListener is registered on it
     * in onStart and removed in execExStop.
     */
    public SpeechWorker actManager;
    public ActTokenListener actTokenListener;
    /**
     * Receives results from VodTaskManager and all of this page's delayed messages; execExDestroy
     * clears its queue and its fragment reference.
     */
    public MessageHandler handler;
    /**
     * Passed in through the arguments; its playPos is the current episode index, and -1 means no
     * episode has been chosen yet.
     */
    public VODMovie movie;// 上页数据
    /**
     * Stays null until EXEC_DETAILS stores it, and the play address is never requested before
     * that.
     */
    public VODMovieDetail movieDetail; ///---详细信息
    /**
     * Set by EXEC_PLAY_INFO and cleared in execExStop; its playProgress is the resume position in
     * milliseconds and is written back by savePlayProgress.
     */
    public VODMovieUrl playingUrl; /// 当前播放地址
    public HostUtil hostUtil;
    public int screenWidth;
    public FragmentActivity activity;
    /**
     * Filled in onPrepared; while it is 0, savePlayProgress returns without saving.
     */
    public int durationMs;
    /**
     * Whole seconds, used as the divisor for seekbar percentages; while it is 0, updateSeekBar and
     * seekPreview leave the bar alone.
     */
    public int durationSec;
    /**
     * The seek target shared by the D-pad and gesture seeking; it is previewed on the seekbar and
     * applied later by EXEC_SEEK.
     */
    public int curPositionMs;
    /**
     * True after onPrepared and after buffering ends; false while buffering, after completion and
     * when a new address arrives. onDown uses it to choose between the live position and the last
     * dragged percentage.
     */
    public boolean isBuffering;
    /**
     * Set only by onPrepared and cleared by an error or completion; it gates gestures, fullscreen,
     * pause toggling and the restart in onResume.
     */
    public boolean isPlayerReady;
    /**
     * Set by EXEC_PLAY_ERROR and consumed once by the next EXEC_PLAY_INFO, which then calls
     * switchNextDataHost.
     */
    public boolean hostSwitchPending;// 下次加载前切换到下一个数据源
    /**
     * Copied from firstStart in onStart and cleared by onToken once headers and a detail both
     * exist, so the first play address is requested only once.
     */
    public boolean pendingLoad;// 拿到token后再加载播放地址
    /**
     * Local favourite state toggled by the button; it is written back in execExDestroy only if it
     * differs from the movie's stored flag.
     */
    public boolean isFav;

    public VodClickListener clickListener;
    public FocusChangeListener focusListener;
    public VodKeyListener keyListener;
    public VodTouchListener touchListener;
    public KindListAdapter kindAdapter;
    public EpisodeGridAdapter episodeAdapter;
    public KindSelectListener kindListener;
    public EpisodeSelectListener episodeListener;
    public PlayerCompletionListener completionListener;
    public PlayerPreparedListener preparedListener;
    public PlayerInfoListener infoListener;
    public PlayerErrorListener errorListener;

    public ViewGroup rootView;
    public TextView titleText;
    public UiSeeKBar seekBar;
    public TextView totalTimeText;
    public TextView speedText;
    public ImageView posterImage;
    public TextView mainTitleText;
    public TextView directorText;
    public TextView actorText;
    public TextView overviewText;
    public RecyclerView upRecycler;
    /**
     * Assigned when the grid layout manager is built; EpisodeSelectListener treats positions below
     * it as the first row.
     */
    public int episodeColumns;// 每行10个排列,播放子列表用
    public RecyclerView downRecycler;
    public Button playButton;
    public Button favButton;
    public Button fullButton;
    public Button episodeButton;
    public Button ratio43Button;
    public Button ratio169Button;
    public FrameLayout scrollRoot;
    public MarqueeView marqueeView;
    public LinearLayout opRootLayout;
    public FrameLayout playRoot;
    public LinearLayout loadRootLayout;
    public FrameLayout contentRoot;
    public FrameLayout videoCtrlRoot;
    public LinearLayout overviewLayout;
    public TextView loadSpeedText;
    public IjkVideoView videoView;
    public ImageView statusImage;
    public LinearLayout listRootLayout;
    public FrameLayout upListRoot;
    public FrameLayout downListRoot;
    public TextView playTipsText;

    //----
    private static final int EXEC_HIDE_MARQUEE = 6;
    /**
     * Message codes for MessageHandler; several are posted with delays and removed again to
     * debounce or cancel pending work.
     */
    private static final int EXEC_PLAY_ERROR = 10;
    private static final int EXEC_DETAILS = 34;
    private static final int EXEC_PLAY_INFO = 35;
    private static final int EXEC_LOADING = 36;
    private static final int EXEC_SPEED = 37;
    private static final int EXEC_SEEKBAR_UPDATE = 38;
    private static final int EXEC_SEEK = 39;
    private static final int EXEC_HIDE_SEEKBAR = 40;
    private static final int EXEC_URL = 51;

    /**
     * Page size of the episode list. Page index is playPos / 40, so episode index 85 falls on page
     * 2, which covers 80 up to 119, cut down to the real episode count.
     */
    private static final int DATA_WIDTH = 40;// 每页集数
    /**
     * The video control bar hides this long after the last seek key or scroll, because each of
     * those removes and re-posts EXEC_HIDE_SEEKBAR.
     */
    private static final long HIDE_DELAY = 5000L;// 控制条自动隐藏延时
    /**
     * If neither onPrepared nor a buffering end cancels EXEC_PLAY_ERROR within this time, the page
     * switches host and reloads.
     */
    private static final long HEART_BEAT_RATE = 10000L;// 播放超时

    //----
    public int seekStep = 30000;// 快进步进（毫秒）
    /**
     * A scroll enters seek mode only when its horizontal distance exceeds its vertical distance by
     * more than this many pixels.
     */
    public int seekThreshold = 1;// 横向滑动判定阈值
    /**
     * Reset to 0 on every touch-down; a horizontal scroll moves it to 3, and only mode 3 changes
     * the seek target.
     */
    public int gestureMode = 0; // 0:未开始,3:调节进度
    /**
     * Progress in percent (0..100) at touch-down; the drag offset is added to it.
     */
    public int dragStartProgress; // 拖动开始时的进度
    /**
     * The last op button that gained focus, recorded by FocusChangeListener.
     */
    public View focusedView; // 标记当前焦点View


    /**
     * Builds every listener and both adapters once per fragment instance. They all point back at
     * this fragment, and execExDestroy cuts several of those links. The movie comes from the
     * arguments under the load_datas string key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = ScreenUtils.getScreenWidth();
        handler = new MessageHandler(this);
        clickListener = new VodClickListener(this);
        focusListener = new FocusChangeListener(this);
        keyListener = new VodKeyListener(this);
        kindListener = new KindSelectListener(this);
        episodeListener = new EpisodeSelectListener(this);
        Bundle args = getArguments();
        // Without arguments the movie stays null and onCreateView sends no detail request.
        if (args != null) movie = args.getParcelable(getString(R.string.load_datas));
        kindAdapter = new KindListAdapter(requireContext());
        episodeAdapter = new EpisodeGridAdapter();
        kindAdapter.addRvItemListener(kindListener);
        episodeAdapter.addRvItemListener(episodeListener);
        preparedListener = new PlayerPreparedListener(this);
        infoListener = new PlayerInfoListener(this);
        errorListener = new PlayerErrorListener(this);
        completionListener = new PlayerCompletionListener(this);
        touchListener = new VodTouchListener(this);
        // The token source is fetched here, and onStart registers for token callbacks on it.
        actManager = SpeechWorker.getInstance();
        hostUtil = HostUtil.Ins();
    }

    /**
     * Inflates and wires the views only the first time; when the view is created again, the same
     * rootView is returned, so listeners, adapters and the detail request are not set up twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView " + rootView);
        if (rootView == null) {
            activity = requireActivity();
            rootView = (ViewGroup) inflater.inflate(R.layout.vod_detail_page, container, false);
            titleText = rootView.findViewById(R.id.movie_title_v);
            seekBar = rootView.findViewById(R.id.ui_seekbar);
            totalTimeText = rootView.findViewById(R.id.total_time_v);
            speedText = rootView.findViewById(R.id.speed_v);
            posterImage = rootView.findViewById(R.id.details_small_img);
            mainTitleText = rootView.findViewById(R.id.details_main_title);
            directorText = rootView.findViewById(R.id.details_dy);
            actorText = rootView.findViewById(R.id.details_yy);
            overviewText = rootView.findViewById(R.id.details_overview_text);
            //--juji
            upRecycler = rootView.findViewById(R.id.details_list_up);
            downRecycler = rootView.findViewById(R.id.details_list_down);

            playButton = rootView.findViewById(R.id.details_op_play);
            favButton = rootView.findViewById(R.id.details_op_fav);
            fullButton = rootView.findViewById(R.id.details_op_fulls);
            episodeButton = rootView.findViewById(R.id.details_op_juji);
            ratio43Button = rootView.findViewById(R.id.details_op_4_3);
            ratio169Button = rootView.findViewById(R.id.details_op_16_9);
            opRootLayout = rootView.findViewById(R.id.details_op_root);
            playRoot = rootView.findViewById(R.id.detail_page_play_root_v);
            loadRootLayout = rootView.findViewById(R.id.detail_load_root_v);
            contentRoot = rootView.findViewById(R.id.detail_page_content_root_v);
            videoCtrlRoot = rootView.findViewById(R.id.detail_video_ctrl_root_v);
            loadSpeedText = rootView.findViewById(R.id.detail_load_speed_v);
            playTipsText = rootView.findViewById(R.id.detail_play_tips_v);
            statusImage = rootView.findViewById(R.id.detail_op_v);
            scrollRoot = rootView.findViewById(R.id.scroll_root);
            marqueeView = rootView.findViewById(R.id.scroll_tv);
            // 设置点击事件
            playButton.setOnClickListener(clickListener);
            episodeButton.setOnClickListener(clickListener);
            favButton.setOnClickListener(clickListener);
            fullButton.setOnClickListener(clickListener);
            ratio43Button.setOnClickListener(clickListener);
            ratio169Button.setOnClickListener(clickListener);

            playButton.setOnKeyListener(keyListener);
            episodeButton.setOnKeyListener(keyListener);
            favButton.setOnKeyListener(keyListener);
            fullButton.setOnKeyListener(keyListener);
            ratio43Button.setOnKeyListener(keyListener);
            ratio169Button.setOnKeyListener(keyListener);

            playButton.setOnFocusChangeListener(focusListener);
            episodeButton.setOnFocusChangeListener(focusListener);
            favButton.setOnFocusChangeListener(focusListener);
            fullButton.setOnFocusChangeListener(focusListener);
            ratio43Button.setOnFocusChangeListener(focusListener);
            ratio169Button.setOnFocusChangeListener(focusListener);
            //---
            upListRoot = rootView.findViewById(R.id.details_list_root_up_v);
            downListRoot = rootView.findViewById(R.id.details_list_root_down_v);
            overviewLayout = rootView.findViewById(R.id.details_overview);
            listRootLayout = rootView.findViewById(R.id.details_rv_root);
            //---
            videoView = rootView.findViewById(R.id.video_view);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnKeyListener(keyListener);
            videoView.setOnTouchListener(touchListener);
            //---列表相关
            upRecycler.setLayoutManager(new LinearLayoutManager(upRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
            upRecycler.setAdapter(kindAdapter);
            upRecycler.addItemDecoration(new HorizontalSpacing(requireContext()));// 间距--
            // Sets episodeColumns to 10 while passing that value as the grid span.
            downRecycler.setLayoutManager(new GridLayoutManager(activity, episodeColumns = 10));
            downRecycler.setAdapter(episodeAdapter);
            downRecycler.addItemDecoration(new VerticalSpacing(requireContext()));// 间距--
            //---
            if (movie != null)
                VodTaskManager.getInstance().startMovieDetail(requireContext(), movie, handler);//--开始获取详细信息，用于播放
        }
        // The detail request gets the handler, and the EXEC_DETAILS case then fills the page.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MLog.d(BaseFragment.TAG, "onViewCreated");
        MLog.d(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * Tears down in dependency order: the favourite flag is synced while movie is still set, then
     * playback and references are released so late callbacks find null and return.
     */
    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        ObjectPool.getInstance().removeFragment(this);
        // The state update is sent only when the favourite was toggled an odd number of times;
        // movie is read here before it is nulled below.
        if (isFav != movie.getIsFav())
            VodTaskManager.getInstance().startMovieStateUpdate(requireContext(), null, movie, isFav, true, null);
        playingUrl = null;
        movie = null;
        if (videoView != null) {
            videoView.destroy();
            videoView = null;
        }
        if (handler != null) {
            // Drops pending timeouts, seeks and refreshes before the back reference is cut, so no
            // queued message runs against a released player.
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
            handler = null;
        }
        if (actTokenListener != null) {
            actTokenListener.fragment = null;
            actTokenListener = null;
        }
        if (clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
        // Each adapter is detached from its listener before release, and the listener's fragment
        // reference is cleared afterwards.
        if (kindAdapter != null) {
            kindAdapter.delVodKindListener(kindListener);
            kindAdapter.release();
            kindAdapter = null;
        }
        if (episodeAdapter != null) {
            episodeAdapter.delVodKindListener(episodeListener);
            episodeAdapter.release();
            episodeAdapter = null;
        }
        if (kindListener != null) {
            kindListener.fragment = null;
            kindListener = null;
        }
        if (episodeListener != null) {
            episodeListener.fragment = null;
            episodeListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.d(TAG, "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    /**
     * On a start where firstStart is true, loading waits until onToken sees both headers and a
     * stored detail. On other starts onToken runs at once, only to push fresh headers to the
     * player.
     */
    @Override
    public void onStart() {
        pendingLoad = firstStart;
        super.onStart();
        MLog.d(TAG, "onStart");
        // The token listener is created once and kept across stops, while registration with
        // actManager is repeated on every start.
        if (actTokenListener == null) actTokenListener = new ActTokenListener(this);
        if (actManager != null) actManager.addActListener(actTokenListener);
        if (!pendingLoad) actTokenListener.onToken();
    }

    /**
     * Order matters here: progress is saved while the player can still report its position, then
     * the speed task, the token listener, pending messages and the player are stopped.
     */
    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
        VodTaskManager.getInstance().cancelSpeedTask();
        // Must run before stopPlayback and release, because it reads videoView.getCurrentPosition.
        savePlayProgress();
        if (actManager != null) actManager.delActListener(actTokenListener);
        // Clears every pending message, including the 10 s play timeout, so no reload starts on a
        // stopped page.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
        }
        if (scrollRoot != null && (scrollRoot.isShown() || (scrollRoot.getVisibility() == View.VISIBLE)))
            if (marqueeView != null) marqueeView.stopScroll();
        // Clearing the address makes onResume request a fresh one instead of replaying an old one.
        playingUrl = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // The marquee is restarted only if its container is visible, which matches the check that
        // stops it in execExStop.
        if (scrollRoot != null && (scrollRoot.isShown() || (scrollRoot.getVisibility() == View.VISIBLE)))
            if (marqueeView != null) marqueeView.startScroll();
        // Only a player that had been prepared is restarted, from the stored progress. After a
        // stop, which drops playingUrl, the url is asked for again; a relative url is played on the
        // current VOD host.
        if (isPlayerReady && playingUrl == null) {
            Utils.sendMsg(handler, EXEC_URL);
        } else if (isPlayerReady) {
            String url = playingUrl.getUrl();
            videoView.setVideoPath(url != null && (url.startsWith("http://") || url.startsWith("https://")) ? url : String.format("%s%s", HostUtil.Ins().getCurVodHost(), url));
            videoView.seekTo(playingUrl.getPlayProgress());
            videoView.start();
        }
    }

    //===============================================================================================

    /// token可用时设置播放请求头，需要时加载播放地址
    public static final class ActTokenListener extends OnSimpleActListener {

        public VodDetailFragment fragment;

        public ActTokenListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Called by actManager when a token becomes available, and directly from onStart and
         * EXEC_DETAILS. It sets the headers on the player and, if pendingLoad is still set and a
         * detail exists, requests the play address once. When headers are null it returns and
         * keeps the load pending.
         */
        @Override
        public void onToken() {
            if (fragment != null) {
                if (fragment.actManager != null) {
                    Map<String, String> headers = fragment.actManager.getHeaders(fragment.requireContext(), false);
                    if (headers == null) return;
                    if (fragment.videoView != null) fragment.videoView.setHeaders(headers);
                    //--是否立即加载-默认没完成，在这里判断
                    if (fragment.pendingLoad) {
                        // Without a detail the load stays pending; EXEC_DETAILS stores the detail
                        // and then calls onToken again.
                        if (fragment.movieDetail != null) {
                            fragment.pendingLoad = false;
                            Utils.sendMsg(fragment.handler, EXEC_URL);
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs when the player has opened the stream; it cancels the 10 s timeout, marks the player
     * ready and records the duration.
     */
    public static final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {

        public VodDetailFragment fragment;

        public PlayerPreparedListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (fragment == null) return;
            Utils.removeMsg(fragment.handler, EXEC_PLAY_ERROR);
            fragment.isPlayerReady = true;
            fragment.isBuffering = true;
            // Hides the loading panel through EXEC_LOADING, which also stops the speed task while
            // the control bar is hidden.
            showLoading(fragment, false);
            fragment.durationMs = fragment.videoView.getDuration();
            // Whole seconds from milliseconds, e.g. 5,400,500 ms gives 5400 s, the divisor used
            // for seekbar percentages.
            fragment.durationSec = fragment.videoView.getDuration() / 1000;
            fragment.totalTimeText.setText(LocaleViewUtils.formatDuration(fragment.durationSec));
            // Stores the total on the current address so it is kept alongside the saved progress.
            fragment.playingUrl.setPlayTotalProgress(fragment.durationMs);
        }
    }

    /**
     * Watches buffering: a buffering start shows the loading panel and arms the 10 s timeout, and
     * a buffering end disarms it. Returning false leaves other info events to the player.
     */
    public static final class PlayerInfoListener implements IMediaPlayer.OnInfoListener {

        public VodDetailFragment fragment;

        public PlayerInfoListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (fragment == null) return false;
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    fragment.isBuffering = false;
                    showLoading(fragment, true);
                    Utils.sendMsg(fragment.handler, EXEC_PLAY_ERROR, HEART_BEAT_RATE);// 10秒内若没有回调准备播放则发错误
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Utils.removeMsg(fragment.handler, EXEC_PLAY_ERROR);
                    fragment.isBuffering = true;
                    showLoading(fragment, false);
                    // Hides the end-of-series tip when buffering ends, so a tip left over from
                    // completion does not stay on screen during playback.
                    if (fragment.playTipsText.isShown())
                        fragment.playTipsText.setVisibility(View.GONE);// 防止已播放时开始加载显示播放结束
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Any player error marks the player not ready and posts EXEC_PLAY_ERROR at once, which flags a
     * host switch and requests the address again.
     */
    public static final class PlayerErrorListener implements IMediaPlayer.OnErrorListener {

        public VodDetailFragment fragment;

        public PlayerErrorListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (fragment == null) return false;
            fragment.isPlayerReady = false;
            Utils.sendMsg(fragment.handler, EXEC_PLAY_ERROR);
            return false;
        }
    }

    /**
     * When an episode ends, its saved progress is reset to 0 and the seekbar is shown full. The
     * last episode then shows the tip; otherwise, when there is more than one episode, playPos
     * advances and the next address is requested.
     */
    public static final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {

        public VodDetailFragment fragment;

        public PlayerCompletionListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (fragment == null) return;
            fragment.isPlayerReady = false;
            fragment.isBuffering = false;
            // Stops the periodic refresh and any pending seek, so the full bar shown next is not
            // overwritten by a stale position.
            Utils.removeMsg(fragment.handler, EXEC_SEEKBAR_UPDATE);
            Utils.removeMsg(fragment.handler, EXEC_SEEK);
            fragment.playingUrl.setPlayProgress(0);

            seekPreview(fragment, fragment.durationMs);
            //--最后一集显示播放结束提示
            int maxCount = fragment.movieDetail.getPlayUrlNum();
            // With 12 episodes and playPos 11, 12 equals 11 + 1 and the tip appears; with playPos
            // 3 the page moves to playPos 4 and loads it.
            if (maxCount == (fragment.movie.getPlayPos() + 1))
                fragment.playTipsText.setVisibility(View.VISIBLE);
            else if (maxCount > 1) {
                //--自动播放下一集
                fragment.movie.setPlayPos(fragment.movie.getPlayPos() + 1);
                Utils.sendMsg(fragment.handler, EXEC_URL);
            }
        }
    }

    //===============================================================================================================
    public final void savePlayProgress() {
        // Returns without saving when there is no player, no known duration or no current address.
        // Otherwise it stores the position on playingUrl and saves it through DBMgr.
        if (videoView == null || durationMs <= 0 || playingUrl == null) return;
        int currentPosition = videoView.getCurrentPosition();
        MLog.d(TAG, "before curPos = " + currentPosition);
        // With durationMs 600,000, any position from 570,000 on is stored as 0 so the episode
        // restarts next time, while 500,000 is kept as is. A negative position is also stored as
        // 0.
        if (currentPosition < 0 || currentPosition >= (durationMs - 30 * 1000))
            currentPosition = 0;// 结尾30秒不记录时间
        MLog.d(TAG, "after curPos = " + currentPosition);
        playingUrl.setPlayProgress(currentPosition);
        DBMgr.getInstance().saveMovieUrl(playingUrl);// 存储时间进度
    }

    /**
     * Only 4 (16:9) and 5 (4:3) are accepted, and any other value becomes 4. The value is applied
     * to the player if one exists and is always saved under the app_resolution key.
     */
    public final void setResolution(int resolution) {
        if (resolution != 5 && resolution != 4)
            resolution = 4;
        if (videoView != null)
            videoView.setAspectRatio(resolution);// 4:16_9,5:4_3
        AppAdapter.Ins().saveInt(getString(R.string.app_resolution), resolution);
    }


    //===============================================================================================

    public static final class VodTouchListener implements View.OnTouchListener {

        /**
         * Every touch on the video view goes to this detector, and onTouch returns true so the
         * view consumes the whole gesture.
         */
        public GestureDetectorCompat gestureDetector;

        public VodTouchListener(VodDetailFragment fragment) {
            gestureDetector = new GestureDetectorCompat(fragment.requireActivity(), new VodGestureListener(fragment));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The event reaches the detector through the call inside this log argument; that call
            // has to stay even if the log line changes.
            MLog.d(TAG, "onTouch " + gestureDetector.onTouchEvent(event));
            return true;
        }
    }

    /**
     * Turns taps into pause/play and horizontal drags into a debounced seek, using
     * dragStartProgress and curPositionMs on the fragment.
     */
    public static final class VodGestureListener extends GestureDetector.SimpleOnGestureListener {

        public VodDetailFragment fragment;
        /**
         * Percentage reached by the last drag; the next touch-down reuses it when the player is
         * not in its post-prepare or post-buffering state.
         */
        public int scrollProgress;// 拖动进度

        public VodGestureListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Records where a new drag starts and resets the gesture mode, then schedules a seekbar
         * refresh in 1 s and the control hide in 5 s. Pending seeks and refreshes are removed
         * first, so a new touch cancels a seek not yet applied.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (fragment == null || !fragment.isPlayerReady) return false;
            Utils.removeMsg(fragment.handler, EXEC_SEEK);
            Utils.removeMsg(fragment.handler, EXEC_SEEKBAR_UPDATE);
            MLog.d(TAG, "onDown " + fragment.dragStartProgress + " old");
            // The multiplication is done in long: 30,000,000 ms * 100 would overflow an int. For
            // position 90,000 of 600,000 the start is 15 %.
            if (fragment.isBuffering)// 播放中|暂停时的播放进度
                fragment.dragStartProgress = (int) ((long) fragment.videoView.getCurrentPosition() * 100 / fragment.durationMs);
            else fragment.dragStartProgress = scrollProgress;
            MLog.d(TAG, "onDown " + fragment.dragStartProgress + " new");
            // 初始化手势识别状态
            fragment.gestureMode = 0;
            Utils.sendMsg(fragment.handler, EXEC_SEEKBAR_UPDATE, 1000L);
            Utils.sendMsg(fragment.handler, EXEC_HIDE_SEEKBAR, HIDE_DELAY);
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Tapping toggles between pause and play, and a paused player shows the stop icon;
            // nothing changes until the player is ready.
            if (fragment == null) return true;
            if (fragment.isPlayerReady)
                if (fragment.videoView.isPlaying()) {
                    fragment.videoView.pause();
                    showPlayStatus(fragment, true, R.drawable.ic_liv_stop);
                } else {
                    fragment.videoView.start();
                    showPlayStatus(fragment, false, 0);
                }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MLog.d(TAG, String.format("onScroll distanceX=%f distanceY=%f", distanceX, distanceY));
            if (fragment == null || !fragment.isPlayerReady) return true;
            // Mode 0 only decides whether the drag is horizontal. Mode 3 computes the target from
            // the total finger offset since touch-down (e2 minus e1), not from the per-event
            // distance, so the result does not depend on how many scroll events arrive.
            switch (fragment.gestureMode) {
                case 0: // 开始手势
                    // 根据滑动主方向判断模式
                    if (Math.abs(distanceX) - Math.abs(distanceY) > fragment.seekThreshold) {  // 进度调节
                        // A mostly vertical drag never reaches this, so gestureMode stays 0 and it
                        // has no effect.
                        fragment.gestureMode = 3;// 进度调节模式
                        Utils.removeMsg(fragment.handler, EXEC_HIDE_SEEKBAR);
                        Utils.removeMsg(fragment.handler, EXEC_SEEK);
                        // The control bar and its 1 s refresh start only if the bar was hidden;
                        // the hide timer is reset in either case.
                        if (!fragment.videoCtrlRoot.isShown()) {
                            fragment.videoCtrlRoot.setVisibility(View.VISIBLE);
                            updateSeekBar(fragment);
                            Utils.sendMsg(fragment.handler, EXEC_SEEKBAR_UPDATE, 1000L);
                        }
                        Utils.sendMsg(fragment.handler, EXEC_HIDE_SEEKBAR, HIDE_DELAY);// 重置超时计时器
                    }
                    break;
                case 3: // 进度调节进行中
                    float deltaX = e2.getX() - e1.getX();
                    Utils.removeMsg(fragment.handler, EXEC_HIDE_SEEKBAR);
                    Utils.removeMsg(fragment.handler, EXEC_SEEK);
                    Utils.removeMsg(fragment.handler, EXEC_SEEKBAR_UPDATE);
                    // 计算基于初始进度的百分比变化
                    float f = fragment.dragStartProgress + (deltaX / fragment.screenWidth) * 100;
                    scrollProgress = (int) f;
                    if (scrollProgress > 100) scrollProgress = 100;
                    else if (scrollProgress < 0) scrollProgress = 0;
                    // 实时更新进度条和预览
                    int targetPosition = (int) ((long) fragment.durationMs * scrollProgress / 100);
                    // At 35 % of 600,000 ms the target is 210,000 ms; 100 % gives exactly
                    // durationMs, which EXEC_SEEK pulls back by 30 s.
                    fragment.curPositionMs = targetPosition;
                    seekPreview(fragment, fragment.curPositionMs);
                    // Each scroll event replaces the pending EXEC_SEEK, so the player seeks only
                    // once the finger has paused for 500 ms.
                    Utils.sendMsgArg12(fragment.handler, fragment.curPositionMs, scrollProgress, EXEC_SEEK, 500L);
                    showPlayStatus(fragment, true, deltaX > 0 ? R.drawable.ic_liv_right : R.drawable.ic_liv_left);
                    Utils.sendMsg(fragment.handler, EXEC_HIDE_SEEKBAR, HIDE_DELAY);// 重置超时计时器
                    break;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    //-------------------------------------------------
    public static void updateSeekBar(VodDetailFragment fragment) {
        // Reads the live position into curPositionMs even when the duration is unknown, and only
        // then updates the bar, e.g. 150 s into 600 s gives 25.
        fragment.curPositionMs = fragment.videoView.getCurrentPosition();
        float curSec = fragment.curPositionMs / 1000.0F;
        if (fragment.durationSec == 0) return;// 总时长-单位秒
        int progress = (int) (curSec * 100f / fragment.durationSec);
        MLog.d(TAG, "upateVideoCtrlSeekBar progress=" + progress);
        fragment.seekBar.setProgress(progress);
        fragment.seekBar.setCurProgress(progress);
        fragment.seekBar.setNumText(LocaleViewUtils.formatDuration((int) curSec));
    }

    //------------------------------------------------------
    public static void seekPreview(VodDetailFragment fragment, int targetPosition) {
        // Same percentage and time label as updateSeekBar, but for a candidate target, without
        // reading or moving the player.
        float targetSec = targetPosition / 1000.0F;
        if (fragment.durationSec == 0) return;
        int progress = (int) (targetSec * 100 / fragment.durationSec);
        fragment.seekBar.setProgress(progress);
        fragment.seekBar.setCurProgress(progress);
        fragment.seekBar.setNumText(LocaleViewUtils.formatDuration((int) targetSec));
    }

    /**
     * Shows the icon when ok is true and hides it otherwise; callers pass resId 0 when hiding,
     * which clears the background.
     */
    public static void showPlayStatus(VodDetailFragment fragment, boolean ok, int resId) {
        if (fragment.statusImage == null) return;
        fragment.statusImage.setVisibility(ok ? View.VISIBLE : View.GONE);
        fragment.statusImage.setBackgroundResource(resId);
    }

    //-------------------------------------------------
    public static void showLoading(VodDetailFragment fragment, boolean ok) {
        // Handing the change to the EXEC_LOADING case keeps the visibility change and the
        // speed-task start and stop in one place; the message carries the flag as a boolean
        // object.
        Utils.sendMsg(fragment.handler, ok, EXEC_LOADING);
    }

    /**
     * Fullscreen hides the details area and lets the play area fill its parent; leaving it
     * restores the fixed height from vod_detail_page_play_root_v_height. A PlaySyncTask with the
     * new mode and 1 is then posted to run after the layout change.
     */
    public static void setFullscreen(VodDetailFragment fragment, boolean isFullscreen) {
        ViewGroup.LayoutParams layoutParams = fragment.playRoot.getLayoutParams();
        if (isFullscreen) {
            fragment.contentRoot.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fragment.playRoot.setLayoutParams(layoutParams);
        } else {
            fragment.contentRoot.setVisibility(View.VISIBLE);
            layoutParams.height = (int) fragment.getResources().getDimension(R.dimen.vod_detail_page_play_root_v_height);
            fragment.playRoot.setLayoutParams(layoutParams);
        }
        fragment.playRoot.invalidate();// 刷新布局
        fragment.playRoot.post(new PlaySyncTask(fragment, isFullscreen, 1));
    }

    //=============================================================================================================
    public static final class VodClickListener implements View.OnClickListener {

        /**
         * Handles the six op buttons; every branch reads state from the fragment and returns early
         * once it is torn down.
         */
        public VodDetailFragment fragment;

        public VodClickListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            if (fragment == null) return;
            switch (view.getId()) {
                case R.id.details_op_play:
                    // Before the player is ready, Play requests the address instead of going
                    // fullscreen, so repeated presses can request it again.
                    if (fragment.isPlayerReady)
                        setFullscreen(fragment, true);
                    else Utils.sendMsg(fragment.handler, EXEC_URL);
                    break;
                case R.id.details_op_juji:
                    if (fragment.overviewLayout.isShown())
                        fragment.overviewLayout.setVisibility(View.GONE);
                    if (!fragment.listRootLayout.isShown()) {
                        // Opens the episode panel on the page of the current episode, e.g. playPos
                        // 85 gives page 2; with no current episode, selType is -1 and the first
                        // page is loaded.
                        int selType;
                        int playPos = fragment.movie.getPlayPos();
                        if (playPos == -1) selType = -1;// 表示不根据播放项选中显示数据，且不选中都均显示第一个
                        else selType = playPos / DATA_WIDTH;
                        fragment.kindAdapter.selectSource(selType);// 选中播放源
                        // The selection is cleared first so the onItemSelected call below passes
                        // its changed-page check and loads that page.
                        fragment.kindAdapter.setSelIndex(-1);// 消除选中
                        fragment.listRootLayout.setVisibility(View.VISIBLE);
                        //--显示分页
                        fragment.kindAdapter.setKinds(fragment.movieDetail.getPageTitles());
                        // Negative and zero page indexes both load page 0.
                        if (fragment.kindListener != null)
                            fragment.kindListener.onItemSelected(selType > 0 ? selType : 0);// 默认选择第一组数据但不显示焦点
                    }
                    break;
                case R.id.details_op_fav:
                    if (fragment.movieDetail != null) {
                        // Only toggles the local flag and the label, which names the opposite
                        // action; execExDestroy sends the change.
                        fragment.isFav = !fragment.isFav;
                        fragment.favButton.setText(fragment.getString(fragment.isFav ? R.string.vod_unfav : R.string.vod_fav));
                    }
                    break;
                case R.id.details_op_fulls:
                    if (fragment.isPlayerReady)
                        setFullscreen(fragment, true);
                    break;
                case R.id.details_op_16_9:
                    fragment.setResolution(4);
                    break;
                case R.id.details_op_4_3:
                    fragment.setResolution(5);
                    break;
            }
        }
    }

    //---------列表-----------------
    public static final class FocusChangeListener implements View.OnFocusChangeListener {

        /**
         * Keeps the area below the buttons in step with focus: the Play button shows the overview,
         * and the episode button shows the page list loaded as on click.
         */
        public VodDetailFragment fragment;

        public FocusChangeListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (fragment == null) return;
            int id = v.getId();
            if (hasFocus) {
                // Stored on every focus gain, before the id switch, so buttons without a case are
                // recorded too.
                fragment.focusedView = v;
                switch (id) {
                    case R.id.details_op_play:
                        if (fragment.listRootLayout.isShown())
                            fragment.listRootLayout.setVisibility(View.GONE);
                        if (!fragment.overviewLayout.isShown()) {
                            fragment.overviewLayout.setVisibility(View.VISIBLE);
                            // Runs only when the overview was hidden, so focus moving around while
                            // the overview is already shown posts nothing.
                            fragment.playButton.post(new DelayedFocusTask(this, 13));
                        }
                        break;
                    case R.id.details_op_juji:
                        if (fragment.overviewLayout.isShown())
                            fragment.overviewLayout.setVisibility(View.GONE);
                        if (!fragment.listRootLayout.isShown()) {
                            int selType;
                            int playPos = fragment.movie.getPlayPos();
                            if (playPos == -1) selType = -1;// 表示不根据播放项选中显示数据，且不选中都均显示第一个
                            else selType = playPos / DATA_WIDTH;
                            fragment.kindAdapter.selectSource(selType);// 选中播放源
                            fragment.kindAdapter.setSelIndex(-1);// 消除选中
                            fragment.listRootLayout.setVisibility(View.VISIBLE);
                            //--显示分页
                            fragment.kindAdapter.setKinds(fragment.movieDetail.getPageTitles());
                            if (fragment.kindListener != null)
                                fragment.kindListener.onItemSelected(selType > 0 ? selType : 0);// 默认选择第一组数据但不显示焦点
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    public static final class VodKeyListener implements View.OnKeyListener {

        /**
         * Shared by the op buttons and the video view; handles only key-down, and returns true
         * only for the two Back cases it consumes.
         */
        public VodDetailFragment fragment;

        public VodKeyListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up events pass straight through, so each action runs once per press.
            if (event.getAction() == KeyEvent.ACTION_UP || fragment == null) return false;
            int id = v.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back on the video view first hides an open control bar, then leaves
                    // fullscreen; any other Back returns false and is handled elsewhere.
                    if (id == R.id.video_view && fragment.videoCtrlRoot.isShown()) {
                        Utils.sendMsg(fragment.handler, EXEC_HIDE_SEEKBAR);
                        return true;// 隐藏播放器控制
                    } else if (id == R.id.video_view && !fragment.contentRoot.isShown()) {
                        setFullscreen(fragment, false);
                        return true;// 退出全屏
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from any op button except Play moves focus into the page list, but only
                    // when pages exist.
                    if (id == R.id.details_op_fulls
                            || id == R.id.details_op_juji
                            || id == R.id.details_op_fav
                            || id == R.id.details_op_4_3
                            || id == R.id.details_op_16_9) {
                        if (fragment.kindAdapter.kindCount > 0) {
                            LocaleViewUtils.setViewFocus(fragment.opRootLayout, false, false);
                            fragment.opRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(fragment.upListRoot, true, false);
                            LocaleViewUtils.setViewFocus(fragment.upRecycler, true, true);
                            // Uses the page already selected or, if none, the current episode's
                            // page; integer division turns playPos -1 into page 0.
                            int catSelPos = fragment.kindAdapter.selIndex;
                            int playPos = fragment.movie.getPlayPos();
                            if (catSelPos == -1) catSelPos = playPos / DATA_WIDTH;
                            fragment.kindAdapter.setSelIndex(catSelPos);
                            fragment.upRecycler.post(new FocusRunnable(this, 12));
                        }
                    } else {
                        fragment.contentRoot.isShown();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // On the video view, Center and Enter toggle pause the same way a tap does.
                    if (id == R.id.video_view && fragment.isPlayerReady)
                        if (fragment.videoView.isPlaying()) {
                            fragment.videoView.pause();
                            showPlayStatus(fragment, true, R.drawable.ic_liv_stop);
                        } else {
                            fragment.videoView.start();
                            showPlayStatus(fragment, false, 0);
                        }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The first Left press only shows the bar and captures the live position;
                    // later presses step back 30 s each, down to 0.
                    if (id == R.id.video_view) {// 根据当前显示状态决定逻辑
                        Utils.removeMsg(fragment.handler, EXEC_HIDE_SEEKBAR);
                        if (fragment.videoCtrlRoot.isShown()) {
                            Utils.removeMsg(fragment.handler, EXEC_SEEK);
                            Utils.removeMsg(fragment.handler, EXEC_SEEKBAR_UPDATE);
                            // Presses accumulate: three presses from 100,000 ms make 10,000 ms,
                            // and a single seek follows 500 ms after the last press.
                            fragment.curPositionMs -= fragment.seekStep;// 递减式滑动
                            if (fragment.curPositionMs < 0) fragment.curPositionMs = 0;// 边界处理
                            seekPreview(fragment, fragment.curPositionMs);
                            Utils.sendMsgArg1(fragment.handler, fragment.curPositionMs, EXEC_SEEK, 500L);
                            showPlayStatus(fragment, true, R.drawable.ic_liv_left);
                        } else {// 控制器隐藏状态：显示初始控制器，暂不快退（等待确认）
                            fragment.videoCtrlRoot.setVisibility(View.VISIBLE);
                            updateSeekBar(fragment);
                            fragment.curPositionMs = fragment.videoView.getCurrentPosition();// 显示初始时间
                            Utils.sendMsg(fragment.handler, EXEC_SEEKBAR_UPDATE, 1000L);
                        }
                        Utils.sendMsg(fragment.handler, EXEC_HIDE_SEEKBAR, HIDE_DELAY);// 重置超时计时器
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (id == R.id.video_view) {
                        Utils.removeMsg(fragment.handler, EXEC_HIDE_SEEKBAR);
                        // Mirrors Left: the first press shows the bar, later presses add 30 s up
                        // to durationMs.
                        if (fragment.videoCtrlRoot.isShown()) {
                            Utils.removeMsg(fragment.handler, EXEC_SEEK);
                            Utils.removeMsg(fragment.handler, EXEC_SEEKBAR_UPDATE);
                            // Three presses from 100,000 ms make 190,000 ms; clamping to
                            // durationMs makes EXEC_SEEK pull the target back 30 s.
                            fragment.curPositionMs += fragment.seekStep;// 累加式滑动
                            // 边界处理
                            if (fragment.curPositionMs > fragment.durationMs)
                                fragment.curPositionMs = fragment.durationMs;
                            seekPreview(fragment, fragment.curPositionMs);// 显示候选时间
                            Utils.sendMsgArg1(fragment.handler, fragment.curPositionMs, EXEC_SEEK, 500L);
                            showPlayStatus(fragment, true, R.drawable.ic_liv_right);
                        } else {// 控制器隐藏状态：显示控制器
                            fragment.videoCtrlRoot.setVisibility(View.VISIBLE);
                            updateSeekBar(fragment);// 初始化显示时间
                            fragment.curPositionMs = fragment.videoView.getCurrentPosition();// 显示初始时间
                            Utils.sendMsg(fragment.handler, EXEC_SEEKBAR_UPDATE, 1000L);
                        }
                        Utils.sendMsg(fragment.handler, EXEC_HIDE_SEEKBAR, HIDE_DELAY);// 重置超时计时器
                    }
                    break;
            }
            return false; // 未处理的按键事件返回false
        }
    }

    // 分页列表监听器
    public static final class KindSelectListener implements
            ItemEventListener {

        /**
         * Selecting a page loads up to 40 episodes into the grid and highlights the current
         * episode only when it falls on that page.
         */
        public VodDetailFragment fragment;

        public KindSelectListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View itemView, int position) {
            // Reloads only when the page changes; clicking the selected page again does nothing.
            if (position != fragment.kindAdapter.selIndex) {
                fragment.kindAdapter.setSelIndex(position);
                int playPos = fragment.movie.getPlayPos();// 还原定位
                // Page 2 with 95 episodes covers indexes 80 up to 95, exclusive, after the upper
                // bound is cut to the episode count.
                int fromIndex = position * DATA_WIDTH;
                int toIndex = fromIndex + DATA_WIDTH; // 选中大类的项差
                int urlNum = fragment.movieDetail.getPlayUrlNum();// 实际最大项
                if (toIndex > urlNum) toIndex = urlNum;
                // A current episode outside the page is passed as -1 so no grid item is
                // highlighted.
                if (fromIndex <= playPos && playPos < toIndex) // 存在播放项
                    playPos = playPos;
                else playPos = -1;
                fragment.episodeAdapter.loadDatas(fromIndex, toIndex, playPos, false);
            }
        }

        /**
         * The same range logic as a click, reached by focus moving onto a page or by the op
         * buttons opening the panel.
         */
        @Override
        public void onItemSelected(int position) {
            if (fragment == null) return;
            if (position != fragment.kindAdapter.selIndex) {
                fragment.kindAdapter.setSelIndex(position);
                int playPos = fragment.movie.getPlayPos();// 还原定位
                int fromIndex = position * DATA_WIDTH;
                int toIndex = fromIndex + DATA_WIDTH; // 选中大类的项差
                int urlNum = fragment.movieDetail.getPlayUrlNum();// 实际最大项
                if (toIndex > urlNum) toIndex = urlNum;
                if (fromIndex <= playPos && playPos < toIndex) // 存在播放项
                    playPos = playPos;
                else playPos = -1;
                fragment.episodeAdapter.loadDatas(fromIndex, toIndex, playPos, false);
            }
        }

        @Override
        public void onClearSelection() {
        }

        /**
         * Up returns focus to the op buttons, and Down moves it into the episode grid; the page
         * list first blocks its descendants so it cannot take focus back.
         */
        @Override
        public void onItemKey(int position, int keyCode) {
            if (fragment == null) return;
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                LocaleViewUtils.setViewFocus(fragment.upListRoot, false, false);
                LocaleViewUtils.setViewFocus(fragment.upRecycler, false, false);
                fragment.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleViewUtils.setViewFocus(fragment.opRootLayout, true, false);
                fragment.opRootLayout.post(new FocusRunnable(this, 10));// 延迟请求焦点
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                LocaleViewUtils.setViewFocus(fragment.upListRoot, false, false);
                LocaleViewUtils.setViewFocus(fragment.upRecycler, false, false);
                fragment.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleViewUtils.setViewFocus(fragment.downListRoot, true, false);
                LocaleViewUtils.setViewFocus(fragment.downRecycler, true, true);
                fragment.downRecycler.post(new DelayedFocusTask(this, 11));
            }
        }
    }

    // 剧集列表监听器
    public static final class EpisodeSelectListener implements ItemEventListener {

        /**
         * Maps grid positions to absolute episode indexes through the adapter's startIndex and
         * starts playback of the chosen episode.
         */
        public VodDetailFragment fragment;

        public EpisodeSelectListener(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View itemView, int position) {
            if (fragment == null) return;
            // With startIndex 40 and grid position 5, the episode index is 45, which is on page 1.
            int playPos = fragment.episodeAdapter.startIndex + position; //当前选中项
            // Clicking the episode already playing only switches to fullscreen and starts no new
            // load.
            if (playPos == fragment.movie.getPlayPos() && fragment.isPlayerReady) {
                setFullscreen(fragment, true);
                return;
            }
            int catPos = playPos / DATA_WIDTH;
            fragment.movie.setPlayPos(playPos);
            // The page list is updated only when the chosen episode lies on a page other than the
            // one currently selected.
            if (fragment.kindAdapter.selectedPosition != catPos) {
                fragment.kindAdapter.restoreFocus();
                fragment.kindAdapter.selectSource(catPos);// 切换视频源
            }
            fragment.episodeAdapter.restoreFocus();
            fragment.episodeAdapter.selectIndex(playPos);// 切换集
            // EXEC_URL saves the old episode's progress before requesting the new address.
            Utils.sendMsg(fragment.handler, EXEC_URL);
            AppMain.showToast(AppMain.ctx().getResources().getString(R.string.full));// 全屏
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, String.format("JuJi Item onItemSelected %d", position));
            if (fragment == null) return;
            // Records the focused grid position on the adapter without changing playback.
            fragment.episodeAdapter.pagePos = position;
        }

        @Override
        public void onItemKey(int position, int keyCode) {
            if (fragment == null) return;
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Only the first row, positions 0 to 9, hands focus back up to the page list; Up
                // from lower rows is left to normal grid navigation.
                if (position < fragment.episodeColumns) {
                    LocaleViewUtils.setViewFocus(fragment.downListRoot, false, false);
                    LocaleViewUtils.setViewFocus(fragment.downRecycler, false, false);
                    fragment.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleViewUtils.setViewFocus(fragment.upListRoot, true, false);
                    LocaleViewUtils.setViewFocus(fragment.upRecycler, true, true);
                    fragment.opRootLayout.post(new DelayedFocusTask(this, 12));
                }
            }
        }

        @Override
        public void onClearSelection() {
        }
    }

    /**
     * Created in onCreate, so its messages run on that thread's looper; every case returns early
     * once execExDestroy has cleared the fragment.
     */
    public static final class
    MessageHandler extends Handler {

        public VodDetailFragment fragment;

        public MessageHandler(VodDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) return;
            switch (msg.what) {
                case EXEC_DETAILS:
                    // The local favourite flag starts from the movie's stored value before any
                    // detail is shown.
                    if (fragment.movie != null) fragment.isFav = fragment.movie.getIsFav();
                    VODMovieDetail vodMovieDetail = DBMgr.getInstance().queryMovieDetail();
                    // Without a stored detail nothing is filled and movieDetail stays null, so
                    // playback is never requested.
                    if (vodMovieDetail == null) break;
                    String title = vodMovieDetail.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        Resources resources = fragment.getResources();
                        // The large text size covers the first titleLength characters of the
                        // formatted string and the small size covers the rest, so detail_title_fmt
                        // must begin with the title.
                        int titleLength = title.length();
                        String titleInfo = fragment.getString(R.string.detail_title_fmt, title,
                                vodMovieDetail.getArea(), vodMovieDetail.getLanguage(),
                                vodMovieDetail.getYear(), vodMovieDetail.getDuration());
                        SpannableString spannableString = new SpannableString(titleInfo);
                        spannableString.setSpan(new AbsoluteSizeSpan((int) resources.
                                        getDimension(R.dimen.vod_details_main_title_big_textsize)),
                                0, titleLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan((int) resources.
                                        getDimension(R.dimen.vod_details_main_title_small_textsize)),
                                titleLength, titleInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        fragment.mainTitleText.setText(spannableString);
                    }
                    fragment.directorText.setText(fragment.getString(R.string.detail_dy_fmt, vodMovieDetail.getDirector()));
                    fragment.actorText.setText(fragment.getString(R.string.detail_yy_fmt, vodMovieDetail.getActor()));
                    fragment.overviewText.setText(fragment.getString(R.string.detail_overview_fmt, vodMovieDetail.getContent()));
                    fragment.favButton.setText(fragment.getString(fragment.movie.getIsFav() ? R.string.vod_unfav : R.string.vod_fav));
                    FragmentActivity activity = fragment.activity;
                    // The image path is joined to the current VOD host with no check for an
                    // absolute URL.
                    String imgUrl = String.format("%s%s", HostUtil.Ins().getCurVodHost(), vodMovieDetail.getImgUrl());
                    Glide.with(activity).load(imgUrl).into(fragment.posterImage);
                    fragment.playButton.post(new FocusRunnable(this, 11));// 设置默认焦点到播放按钮
                    // The episode button appears only when the title has more than one play
                    // address.
                    if (vodMovieDetail.getPlayUrlNum() > 1)
                        fragment.episodeButton.setVisibility(View.VISIBLE);// 存在分页情况下显示按钮
                    else fragment.episodeButton.setVisibility(View.GONE);
                    // Stored before the onToken call below, because onToken loads only once
                    // movieDetail is set.
                    fragment.movieDetail = vodMovieDetail;
                    if (fragment.pendingLoad && fragment.actTokenListener != null)
                        fragment.actTokenListener.onToken();
                    String subtitle = vodMovieDetail.getSubtitle(fragment.movie.getPlayPos());
                    if (!TextUtils.isEmpty(subtitle)) {
                        HostUtil.Ins().getCurDataHost();// 当前外链host
                    }
                    break;
                case EXEC_PLAY_INFO:// 已获取token拿到数据源
                    // A new address resets the flag so that drag starts use scrollProgress until
                    // onPrepared or a buffering end sets it again.
                    fragment.isBuffering = false;
                    fragment.playTipsText.setVisibility(View.GONE);
                    // The address arrives in the message bundle under the same load_datas key used
                    // for the fragment arguments.
                    fragment.playingUrl = msg.getData().getParcelable(fragment.getString(R.string.load_datas));
                    if (fragment.playingUrl != null) {
                        int totalUrlNum = fragment.movieDetail.getPlayUrlNum();
                        title = fragment.movieDetail.getTitle();
                        // With more than one address, the title gets the one-based episode number,
                        // e.g. urlIndex 4 shows as 5.
                        if (totalUrlNum > 1)// 显示为stitle-urlPrior
                            title = fragment.getString(R.string.detail_seekbar_title_fmt,
                                    title, (fragment.playingUrl.getUrlIndex() + 1));
                        fragment.titleText.setText(title);
                        // Applies at most one host switch per address fetch, as requested by the
                        // last error or timeout.
                        if (fragment.hostSwitchPending) {// 多源加载中
                            fragment.hostSwitchPending = false;
                            fragment.hostUtil.switchNextDataHost();
                        }
                        String url = fragment.playingUrl.getUrl();
                        // An empty address starts nothing and arms no timeout.
                        if (!TextUtils.isEmpty(url)) {
                            // Absolute http or https addresses are played as given, and other
                            // addresses are joined to the current VOD host.
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = String.format("%s%s", fragment.hostUtil.getCurVodHost(), url);
                            }
                            fragment.videoView.setVideoPath(url);
                            // Playback resumes from the saved progress, which is 0 for a fresh or
                            // finished episode.
                            fragment.videoView.seekTo(fragment.playingUrl.getPlayProgress());
                            fragment.videoView.start();
                            showLoading(fragment, true);
                            // The timeout is cancelled by onPrepared or a buffering end; if it
                            // fires, EXEC_PLAY_ERROR reloads from the next host.
                            Utils.sendMsg(this, EXEC_PLAY_ERROR, HEART_BEAT_RATE);// 10秒内若没有回调准备播放则发错误
                        }
                    }
                    break;
                case EXEC_URL:
                    // Saves the position of whatever is playing before the request, so switching
                    // episodes or retrying after an error keeps the old progress.
                    fragment.savePlayProgress();
                    VodTaskManager.getInstance().startPlayProgress(fragment.requireContext(),
                            fragment.movie, fragment.movieDetail, fragment.handler);
                    break;
                case EXEC_PLAY_ERROR: //-- 播放出错或超时，切换源后重新加载
                    // Marks the host switch for the next EXEC_PLAY_INFO, then requests the address
                    // again right away.
                    fragment.hostSwitchPending = true;
                    Utils.sendMsg(this, EXEC_URL);
                    break;
                case EXEC_LOADING:
                    // The flag comes from showLoading as a boxed boolean in msg.obj.
                    boolean isLoading = (boolean) msg.obj;
                    if (fragment.loadRootLayout != null)
                        fragment.loadRootLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                    // The speed task is started and stopped here only while the control bar is
                    // hidden.
                    if (isLoading) {
                        if (!fragment.videoCtrlRoot.isShown())
                            VodTaskManager.getInstance().startSpeedTask(this);//--显示速度
                    } else {
                        if (!fragment.videoCtrlRoot.isShown())
                            VodTaskManager.getInstance().cancelSpeedTask();
                    }
                    break;
                case EXEC_SPEED:
                    // The speed text goes to whichever panel is showing, and to both if both are.
                    String s = (String) msg.obj;
                    if (fragment.loadRootLayout.isShown()) fragment.loadSpeedText.setText(s);
                    if (fragment.videoCtrlRoot.isShown()) fragment.speedText.setText(s);
                    break;
                case EXEC_HIDE_MARQUEE:
                    fragment.marqueeView.stopScroll();
                    fragment.scrollRoot.setVisibility(View.GONE);
                    break;
                case EXEC_HIDE_SEEKBAR:
                    // Hiding the bar also drops a seek still waiting in its 500 ms debounce, so
                    // Back right after a seek key discards that seek.
                    Utils.removeMsg(this, EXEC_SEEK);
                    Utils.removeMsg(this, EXEC_SEEKBAR_UPDATE);
                    fragment.videoCtrlRoot.setVisibility(View.GONE);
                    break;
                case EXEC_SEEKBAR_UPDATE:
                    updateSeekBar(fragment);// 固定更新
                    // Re-posts itself every second until a hide, a new seek, completion, a stop or
                    // teardown removes it.
                    Utils.sendMsg(this, EXEC_SEEKBAR_UPDATE, 1000L);// 1000毫秒间隔
                    break;
                case EXEC_SEEK:
                    showPlayStatus(fragment, false, 0);
                    int arg1 = msg.arg1;
                    // A target equal to durationMs is moved back 30 s, e.g. 600,000 becomes
                    // 570,000, so seeking to the very end does not land on the last frame.
                    if (arg1 == fragment.durationMs) arg1 -= 30 * 1000;// 拖到结尾时回退30秒
                    MLog.d(TAG, "EXEC_SEEK " + arg1);
                    fragment.videoView.seekTo(arg1);
                    // The periodic refresh restarts after each seek, because the seek paths remove
                    // it while a target is previewed.
                    Utils.sendMsg(this, EXEC_SEEKBAR_UPDATE, 1000L);// 重启更新
                    break;
            }
        }
    }
}
