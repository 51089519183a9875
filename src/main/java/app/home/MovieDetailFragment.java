/*
 * Shows one movie's details beside an embedded IjkVideoView player, and lets the remote, touch, a
 * menu row and an episode row drive playback, full screen, seeking, subtitles, aspect ratio, speed
 * and decoder. Nearly all timed work runs through PlayerMessageHandler: message 34 fills the text
 * fields, 51 forwards to 35 which resets the controls and loads the stream from the saved
 * progress, 57 hides the overlays, 58 refreshes the seek bar each second and 56 saves the position
 * every 30 seconds. Playback waits for request headers from SpeechWorker, and TokenListener calls
 * startPlayback again from onToken. Several nested listeners hold an owner back-reference that
 * onDestroy or onDestroyView sets to null, and their callbacks return early when it is null.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterBase;
import app.base.BaseFragment;
import app.decoration.HorizontalSpacing;
import app.decoration.VerticalSpacing;
import ui.focus.DelayedFocusTask;
import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import app.listener.ItemClickListener;
import app.ui.listener.ItemEventListener;
import listeners.ItemKeyListener;
import listeners.OnItemFocusChangeListener;
import listeners.SeekEventListener;
import app.menu.MenuAdapter;
import app.menu.SubMenuAdapter;
import app.subtitle.settings.SubSettingsDialog;
import app.tasks.SpeechWorker;
import app.util.MathUtil;
import app.vod.ui.EpisodeGridAdapter;
import app.vod.ui.KindListAdapter;
import app.dravolin.VodDbManager;
import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.vallarex.live.FocusRunnable;
import com.h3vod.data.db.FavHisBeanDao;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.Utils;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.views.MSeekBar;
import com.models.vod.views.focus.AbsFocusBorder;
import com.models.vod.views.focus.DrawableFocusBorder;
import com.models.vod.views.focus.FocusAnimator;
import com.models.vod.views.medias.IjkVideoView;
import com.renbevia.MainActivity;
import com.utils.AppMain;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.SimpleSubtitleView;
import com.widget.subtitle.widget.SubLangWindow;
import com.widget.subtitle.widget.utils.SubHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class MovieDetailFragment extends BaseFragment implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Message code that makes the handler seek to arg1; SeekListener sends it with a 1000 ms delay
     * after each preview of a new position.
     */
    private static final int SEND_SEEK_POS = 59;
    /**
     * Delay in milliseconds before message 51 restarts the stream; message 35 and buffering start
     * schedule it, while onPrepared and buffering end remove it, so a stream that neither prepares
     * nor finishes buffering within 20 seconds is restarted.
     */
    private static final int FORCE_UPDATE_DELAY = 20000;
    /**
     * Message code handed to SubHelper.startHandleSub together with the handler; the handler's
     * case for it reads a subtitle path from the message bundle and loads it into subtitleView.
     */
    private static final int SUB_LOAD = 61;
    /**
     * Milliseconds the control and menu overlays stay up without input; message 57 sent with this
     * delay hides them, and key presses and menu focus changes re-arm it.
     */
    private final static long DELAY_CTRL_HIDE = 7000L;

    /**
     * Registered with SpeechWorker in onResume and onCreateView and removed in onPause and
     * onDestroy; its onToken callback calls startPlayback again.
     */
    public TokenListener actListener;
    /**
     * Label of the menu entry whose choices fill the sub row; the sub row click handler compares
     * it with resource strings to decide what a chosen item means.
     */
    public String currentMenu;
    /**
     * The sub item chosen under each menu entry, by the entry's position; null while none is.
     */
    public Integer[] selectedIndexes;
    /**
     * Stored record for this movie, made in onCreateView; message 56 writes the play position into
     * it and message 35 seeks to that position when the stream loads, so a restart resumes from
     * there.
     */
    public FavHisBean favBean;
    /**
     * Total length in milliseconds, read from the player in onPrepared; the seek bar maximum, the
     * 58 refresh and the seek preview all scale positions against it.
     */
    public long duration;

    public GestureDetectorCompat gestureDetector;
    /**
     * Both flags are created by JsWindowController and set to null in onDestroyView; jsDownBusy
     * starts true and is passed once to the episode adapter in selectPage.
     */
    public AtomicBoolean jsUpBusy;
    public AtomicBoolean jsDownBusy;

    /**
     * True after enterFullScreen; focus, key and click handling branch on it, and onDestroyView
     * resets it to false.
     */
    public boolean isFullScreen;
    public RelativeLayout detailsRoot;
    /**
     * The video parent's layout params as they were before the first switch to full screen,
     * captured once and kept.
     */
    public RelativeLayout.LayoutParams videoLayoutParams;
    public DrawableFocusBorder focusBorder;
    public FrameLayout videoParentLayout;
    public RelativeLayout controlRoot;
    public FrameLayout jsUpRoot;
    public FrameLayout jsDownRoot;
    public RecyclerView upList;
    public RecyclerView downList;
    public LinearLayout tipsRoot;
    /**
     * Posted on the video parent after it is resized to full screen so its focus request runs
     * after the new layout; removed before reposting and in onDestroyView.
     */
    public FocusVideoTask focusVideoTask;
    public ImageView coverImage;
    public LinearLayout loadRoot;
    public AnimationDrawable loadAnimation;
    public ObjectAnimator rotateAnimator;
    public LinearLayout menuRoot;

    public HorizontalGridView menuGrid;
    public HorizontalGridView subMenuGrid;

    public MovieBean movie;
    /**
     * Set by message 35 from the token expiry check; while true no stream is loaded, and the next
     * startPlayback call clears it and sends message 51 to try again.
     */
    public boolean pendingRestart;
    /**
     * True once playback reached the end; a later seek resumes playback and clears it, and message
     * 35 clears it and resets the saved progress to zero so the movie starts over.
     */
    public AtomicBoolean completedFlag;

    public PlayerMessageHandler handler;
    public CRVODHelper crvodHelper;

    public PlayerKeyListener keyListener;
    public FocusChangeListener focusListener;

    public ClickListener clickListener;
    public PreparedListener preparedListener;
    public InfoListener infoListener;

    public CompletionListener completionListener;

    public ErrorListener errorListener;
    public SeekListener seekListener;

    public SubLangCallback subLangListener;
    /**
     * Consumed and cleared by startPlayback in the same way as pendingRestart.
     */
    public boolean restoreOnResume;
    public MSeekBar seekBar;
    public AppCompatImageButton playButton;
    public AppCompatImageButton downButton;
    public JsWindowController jsWindowController;
    /**
     * Set in onPrepared and cleared on pause and on error; togglePlay, user seeks and the 56 and
     * 58 loops do nothing while it is false.
     */
    public boolean isPrepared;
    public MenuAdapter menuAdapter;
    public SubMenuAdapter subMenuAdapter;
    public AppCompatTextView timeText;
    public AppCompatTextView endTimeLabel;
    public AppCompatTextView playTipsText;
    /**
     * Formatted total length shown beside the current time; written in onPrepared and copied into
     * endTimeLabel on every refresh and seek preview.
     */
    public String endTimeText;

    public AppCompatImageView loadImageView;
    public AppCompatImageView controlOpImage;

    public AppCompatTextView loadSpeedText;

    public IjkVideoView videoView;
    public SimpleSubtitleView subtitleView;

    public AppCompatTextView ctrlTitleText;

    public AppCompatButton quickPlayButton;

    public AppCompatButton favButton;

    public AppCompatTextView titleText;
    public AppCompatTextView langText;
    public AppCompatTextView yearText;
    public AppCompatTextView durationText;
    public AppCompatTextView areaText;
    public AppCompatTextView directorText;
    public AppCompatTextView actorText;
    public AppCompatTextView introText;
    public SubLangWindow subLangWindow;
    public TextView liveTimeText;

    /**
     * Only stores the movie; the handler, listeners and views are created later in onCreate and
     * onCreateView.
     */
    public MovieDetailFragment(MovieBean bean) {
        movie = bean;
    }

    /**
     * Arms message 57 to hide the overlays after DELAY_CTRL_HIDE, but only when the control row is
     * on screen and the paused icon is not, so a paused player keeps its controls. It takes the
     * fragment as a parameter so the nested listeners can call it with their owner.
     */
    public static void scheduleHideControls(MovieDetailFragment this$0) {
        if (this$0.controlRoot != null && this$0.controlRoot.isShown() && !this$0.controlOpImage.isShown()) {
            Utils.sendMsg(this$0.handler, 57, MovieDetailFragment.DELAY_CTRL_HIDE);
        }
    }

    /**
     * Shows or hides the play tips text; completion shows it, while buffering end and message 35
     * hide it.
     */
    public static void setPlayTipsVisible(MovieDetailFragment movieDetailFragment, boolean isShow) {
        if (movieDetailFragment.playTipsText != null) {
            movieDetailFragment.playTipsText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the mode to the player when the view exists; the ratio menu maps 4:3 to 5, 16:9 to 4
     * and 21:9 to 6, and onCreateView starts with 4.
     */
    public static void setVideoRatio(MovieDetailFragment movieDetailFragment, int ratio) {
        IjkVideoView ijkVideoView = movieDetailFragment.videoView;
        if (ijkVideoView != null) {
            ijkVideoView.setAspectRatio(ratio);
        }
    }

    /**
     * Bridges SpeechWorker callbacks back to the fragment; a null owner makes the callback do
     * nothing.
     */
    public static final class TokenListener extends OnSimpleActListener {
        public MovieDetailFragment owner;

        public TokenListener(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final void onToken() {
            MovieDetailFragment movieDetailFragment = this.owner;
            if (movieDetailFragment == null) {
                return;
            }
            movieDetailFragment.startPlayback();
        }
    }

    /**
     * Handles clicks on the detail buttons, the video parent, the play and paused icons and the
     * menu opener, switching on the clicked view's id.
     */
    public static final class ClickListener implements View.OnClickListener {

        public MovieDetailFragment owner;

        public ClickListener(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final void onClick(final View view) {
            Objects.toString(view);
            if (this.owner == null) {
                return;
            }
            // Every click restarts the auto-hide timer before its action runs.
            scheduleHideControls(this.owner);
            switch (view.getId()) {
                case R.id.movie_details_fav_v: {
                    // The favourite state is read from the button text: while it shows the add
                    // label the movie is not a favourite, so the flag is stored as true and the
                    // label flips to the remove text; otherwise the reverse happens.
                    if (!this.owner.favButton.getText().equals(this.owner.getString(R.string.vod_fav))) {
                        VodDbManager.getInstance().setFavFlag(this.owner.movie.getId(), false);
                        this.owner.favButton.setText(this.owner.getString(R.string.vod_fav));
                        break;
                    } else {
                        VodDbManager.getInstance().setFavFlag(this.owner.movie.getId(), true);
                        this.owner.favButton.setText(this.owner.getString(R.string.vod_unfav));
                        break;
                    }
                }
                case R.id.movie_details_play_v:
                case R.id.movie_details_ctrl_op_v: {
                    this.owner.togglePlay();
                    break;
                }
                // Quick play hides the focus frame, goes full screen and sends 51, which restarts
                // the stream from the saved progress through message 35.
                case R.id.movie_details_qp_v: {
                    this.owner.focusBorder.setVisible(false);
                    this.owner.enterFullScreen();
                    Utils.sendMsg(this.owner.handler, 51);
                    break;
                }
                // Opening the menu cancels the pending hide and swaps the control and tips rows
                // for the menu row. It then focuses the menu grid once that row has been laid out
                // and re-arms the 7 second hide.
                case R.id.down_img: {
                    Utils.removeMsg(this.owner.handler, 57);
                    this.owner.controlRoot.setVisibility(View.GONE);
                    this.owner.tipsRoot.setVisibility(View.GONE);
                    this.owner.menuRoot.setVisibility(View.VISIBLE);
                    this.owner.menuRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            LocaleViewUtils.setViewFocus(ClickListener.this.owner.menuGrid, true, true);
                            Utils.sendMsg(ClickListener.this.owner.handler, 57, MovieDetailFragment.DELAY_CTRL_HIDE);
                        }
                    });
                    break;
                }
                // In full screen a click toggles pause; in the small window it only enlarges the
                // video.
                case R.id.movie_details_video_parent_V: {
                    if (this.owner.isFullScreen) {
                        this.owner.togglePlay();
                        break;
                    } else {
                        this.owner.focusBorder.setVisible(false);
                        this.owner.enterFullScreen();
                        break;
                    }
                }
                // Clicking the introduction removes the frame drawn around it.
                case R.id.movie_details_jj_v: {
                    this.owner.focusBorder.setVisible(false);
                    this.owner.focusBorder.onFocus((View) null, null);
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * SpeechWorker focuses the details root first; descendants are then allowed focus so the quick
     * play button can take it.
     */
    @Override
    public final void requestDefaultFocus() {
        SpeechWorker.getInstance().focusView(this.detailsRoot, true, true);
        this.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LocaleViewUtils.setViewFocus(this.quickPlayButton, true, true);
    }

    /**
     * Nothing happens before onPrepared. Pausing keeps the controls up with no auto-hide, because
     * isKeep receives the old playing state, and shows the paused icon; resuming hides that icon
     * and arms the hide timer. The last argument is the new state and picks the pause or play
     * drawable. Message 56 restarts the periodic progress save.
     */
    public final void togglePlay() {
        if (!this.isPrepared) {
            return;
        }
        boolean playing = this.videoView.isPlaying();
        if (playing) {
            this.videoView.pause();
            this.controlOpImage.setVisibility(View.VISIBLE);
        } else {
            this.videoView.start();
            this.controlOpImage.setVisibility(View.GONE);
        }
        this.showOrHideControls(true, false, playing, !playing);
        Utils.sendMsg(this.handler, 56);
    }

    /**
     * Needs the movie and completedFlag, which onCreate creates, and request headers from
     * SpeechWorker; when getHeaders returns null it returns early, and TokenListener calls it
     * again.
     */
    public final void startPlayback() {
        if (this.movie == null || this.completedFlag == null) {
            return;
        }

        Map<String, String> map = SpeechWorker.getInstance().getHeaders(getContext(), true);
        if (map == null) {
            return;
        }
        IjkVideoView ijkVideoView = this.videoView;
        if (ijkVideoView != null) {
            // The headers are set on the player before message 35 loads any path.
            ijkVideoView.setHeaders(map);
        }
        // A resume after pause or an expired token restarts through 51 and 35; both flags are
        // cleared first so the next call does not restart again.
        if (restoreOnResume || pendingRestart) {
            restoreOnResume = false;
            pendingRestart = false;
            Utils.sendMsg(this.handler, 51);
        } else {
            // With no restart pending this branch only requires the video view; a null view throws
            // NullPointerException here.
            HostUtil.Ins().getCurVodHost();
            Objects.requireNonNull(ijkVideoView);
        }
    }

    /**
     * Makes the embedded player fill the fragment. It blocks focus in the details column, gives
     * the seek bar focus and resizes the parent to MATCH_PARENT. It then posts focusVideoTask so
     * the parent takes focus after relayout, and hides the activity's left drawer.
     */
    public final void enterFullScreen() {
        if (videoLayoutParams == null) {
            videoLayoutParams = (RelativeLayout.LayoutParams) videoParentLayout.getLayoutParams();
        }
        // An earlier focus task is dropped so only one runs after this layout change.
        this.videoParentLayout.removeCallbacks(this.focusVideoTask);
        this.isFullScreen = true;
        // Blocking descendants keeps D-pad focus from falling back into the detail buttons behind
        // the video.
        this.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LocaleViewUtils.setViewFocus(this.detailsRoot, false, false);
        LocaleViewUtils.setViewFocus(this.seekBar, true, true);
        videoParentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.videoParentLayout.invalidate();
        this.videoParentLayout.post(this.focusVideoTask);
        this.videoParentLayout.setVisibility(View.VISIBLE);
        MainActivity activity = (MainActivity) this.getActivity();
        if (activity != null) {
            activity.hideLeftDrawer();
        }
    }

    /**
     * isShow picks show or hide, keyLR selects the key path (both branches focus the seek bar),
     * isKeep skips the auto-hide, and isPlaying chooses the pause or play icon. Pending hide and
     * refresh messages are dropped first so a stale one cannot undo this call.
     */
    public final void showOrHideControls(boolean isShow, boolean keyLR, boolean isKeep, boolean isPlaying) {
        String log2 = String.format("showOrHideCtrl isShow=%b keyLR=%b isKeep=%b isPlaying=%b", isShow, keyLR, isKeep, isPlaying);
        Utils.removeMsg(handler, 57);
        Utils.removeMsg(this.handler, 58);
        if (isShow) {
            this.playButton.setBackgroundResource(isPlaying ? R.drawable.p_icon_pause : R.drawable.p_icon_play);
            // Focus moves to the seek bar only when the row was hidden, so repeated shows leave
            // focus where it is.
            if (this.controlRoot.getVisibility() != View.VISIBLE) {
                this.controlRoot.setVisibility(View.VISIBLE);
                this.tipsRoot.setVisibility(View.GONE);
                if (keyLR) {
                    LocaleViewUtils.setViewFocus(seekBar, true, true);
                } else {
                    LocaleViewUtils.setViewFocus(this.seekBar, true, true);
                }
            }
            // Starts the once-a-second refresh that message 58 repeats; because every call removes
            // 58 first, hiding stops the loop.
            Utils.sendMsg(this.handler, 58);
            if (!isKeep) {
                Utils.sendMsg(handler, 57, DELAY_CTRL_HIDE);
            }
        } else {
            // Hiding closes all three overlays; in full screen a DelayedFocusTask is posted on the
            // video view so focus moves after they are gone.
            this.controlRoot.setVisibility(View.GONE);
            this.tipsRoot.setVisibility(View.GONE);
            this.menuRoot.setVisibility(View.GONE);
            if (this.isFullScreen) {
                videoView.post(new DelayedFocusTask(this, 25));
            }
        }
    }

    /**
     * Showing starts the speed monitor on the handler and both animations, each only if it is not
     * already running; hiding cancels the monitor and both animations. Both branches dereference
     * the loading views, so this must run while they exist.
     */
    public final void showLoading(boolean isShow) {
        if (isShow) {
            this.crvodHelper.startSpeedMonitor(this.handler);
            this.loadRoot.setVisibility(View.VISIBLE);
            if (!this.rotateAnimator.isRunning()) {
                this.rotateAnimator.start();
            }

            if (this.loadAnimation.isRunning()) {
                return;
            }

            this.loadAnimation.start();
        } else {
            this.crvodHelper.cancelSpeedMonitor();
            if (this.rotateAnimator.isRunning()) {
                this.rotateAnimator.cancel();
            }

            if (this.loadAnimation.isRunning()) {
                this.loadAnimation.stop();
            }
            this.loadRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the handler and every listener once per fragment instance, so they outlive view
     * recreation; onDestroy detaches them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String log = toString();
        this.handler = new PlayerMessageHandler(this);
        this.crvodHelper = CRVODHelper.getInstance();
        this.actListener = new TokenListener(this);
        this.clickListener = new ClickListener(this);
        this.focusListener = new FocusChangeListener(this);
        this.keyListener = new PlayerKeyListener(this);
        this.preparedListener = new PreparedListener(this);
        this.focusVideoTask = new FocusVideoTask(this);
        this.infoListener = new InfoListener(this);
        this.completionListener = new CompletionListener(this);
        this.errorListener = new ErrorListener(this);
        this.seekListener = new SeekListener(this);
        this.completedFlag = new AtomicBoolean(false);

        this.subLangWindow = new SubLangWindow(getContext());
        this.subLangListener = new SubLangCallback(this);

        // The fragment serves as both the gesture listener and the double-tap listener; only
        // single-tap confirm and double tap act.
        gestureDetector = new GestureDetectorCompat(requireContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
    }

    /**
     * The subtitle language listener stays attached while the fragment is started and is removed
     * in onStop.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (this.subLangWindow != null) {
            this.subLangWindow.addSubLangListener(this.subLangListener);
        }
    }

    @Override
    public final void onResume() {
        // Takes the paused flag as it stands before the base class resumes. startPlayback then
        // restarts through message 51 instead of keeping the old session. The token listener
        // onPause removed is added again.
        this.restoreOnResume = this.paused;
        super.onResume();
        SpeechWorker.getInstance().addActListener(this.actListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only when contentView is null. onDestroyView clears it, so a recreated view
        // repeats this setup.
        if (this.contentView == null) {
            // The native player libraries are loaded before the layout holding IjkVideoView is
            // inflated; native_profileEnd in onDestroyView pairs with native_profileBegin here.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            this.isFullScreen = false;
            this.contentView = (ViewGroup) inflater.inflate(R.layout.movie_details_layout, container, false);

            this.contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusLogger());
            // The focus frame is a 1 by 1 child of the root, hidden until FocusChangeListener
            // passes it a focused view.
            RectF rect = new RectF();
            ViewGroup borderParent = this.contentView;
            Objects.requireNonNull(borderParent, "The FocusBorder parent cannot be null");
            Drawable borderDrawable = borderParent.getContext().getDrawable(R.drawable.focus_2);
            DrawableFocusBorder border = new DrawableFocusBorder(borderParent.getContext(), rect, borderDrawable);
            borderParent.addView(border, new ViewGroup.LayoutParams(1, 1));
            this.focusBorder = border;
            border.setVisible(false);
            this.titleText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_title_v);
            this.langText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_yy_v);
            this.areaText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_dq_v);
            this.yearText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_nf_v);
            this.durationText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_sc_v);
            this.directorText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_dy_v);
            this.actorText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_zy_v);
            this.introText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_jj_v);
            this.quickPlayButton = (AppCompatButton) this.contentView.findViewById(R.id.movie_details_qp_v);
            this.favButton = (AppCompatButton) this.contentView.findViewById(R.id.movie_details_fav_v);
            this.videoView = (IjkVideoView) this.contentView.findViewById(R.id.movie_details_video_v);
            this.subtitleView = (SimpleSubtitleView)this.contentView.findViewById(R.id.subtitle_view);
            this.videoParentLayout = (FrameLayout) this.contentView.findViewById(R.id.movie_details_video_parent_V);
            this.detailsRoot = (RelativeLayout) this.contentView.findViewById(R.id.details_root_v);
            this.seekBar = (MSeekBar) this.contentView.findViewById(R.id.movie_details_seek_v);
            this.coverImage = (ImageView) this.contentView.findViewById(R.id.video_image_view);
            this.liveTimeText=(TextView) this.contentView.findViewById(R.id.live_time_v);
            this.controlRoot = (RelativeLayout) this.contentView.findViewById(R.id.movie_details_ctrl_root_v);
            this.ctrlTitleText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_ctrl_title_v);
            this.playButton = (AppCompatImageButton) this.contentView.findViewById(R.id.movie_details_play_v);
            this.downButton = (AppCompatImageButton) this.contentView.findViewById(R.id.down_img);
            this.timeText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_time_v);
            this.endTimeLabel = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_end_time_v);
            this.loadRoot = (LinearLayout) this.contentView.findViewById(R.id.movie_details_load_root_v);
            this.tipsRoot = (LinearLayout) this.contentView.findViewById(R.id.details_tips_root_v);
            this.menuRoot = (LinearLayout) this.contentView.findViewById(R.id.menu_root_v);
            this.loadSpeedText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_load_speed_v);
            this.loadImageView = (AppCompatImageView) this.contentView.findViewById(R.id.movie_details_load_img_inner_v);
            this.controlOpImage = (AppCompatImageView) this.contentView.findViewById(R.id.movie_details_ctrl_op_v);
            this.playTipsText = (AppCompatTextView) this.contentView.findViewById(R.id.movie_details_play_tips_v);
            this.menuGrid = contentView.findViewById(R.id.menu_gh);
            this.subMenuGrid = contentView.findViewById(R.id.submenu_gh);
            // The menu opener starts hidden.
            downButton.setVisibility(View.GONE);

            LinearLayout florilegiumLayout = this.contentView.findViewById(R.id.florilegium_layout);
            VodDbManager ins = VodDbManager.getInstance();
            long id = this.movie.getId();
            String url = this.movie.getUrl();
            // look up the stored record of this movie, creating it when missing
            FavHisBean bean = ins.othDb.daoSession.getFavHisBeanDao().queryBuilder()
                    .where(FavHisBeanDao.Properties.Id.eq(id)).unique();
            if (bean == null) {
                bean = new FavHisBean();
            }
            // Id and url are rewritten on every creation and the row is saved, so the record
            // exists before messages 35 and 56 use favBean.
            bean.setId(id);
            bean.setUrl(url);
            ins.othDb.daoSession.getFavHisBeanDao().insertOrReplace(bean);
            bean.toString();
            this.favBean = bean;

            // The favourite flag comes from a fresh query; a missing row counts as not a
            // favourite.
            FavHisBean favState = VodDbManager.getInstance().othDb.daoSession.getFavHisBeanDao().queryBuilder()
                    .where(FavHisBeanDao.Properties.Id.eq(this.movie.getId())).unique();
            boolean isFav = favState != null && favState.getIsFav();
            this.favButton.setText(this.getString(isFav ? R.string.vod_unfav : R.string.vod_fav));

            // One turn of the loading image takes 500 ms; a repeat count of -1 is
            // ValueAnimator.INFINITE, so it spins until showLoading(false) cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(this.loadImageView, "rotation", 0.0f, 360.0f);
            rotateAnimator.setDuration(500L);
            loadAnimation = (AnimationDrawable) this.loadImageView.getDrawable();
            rotateAnimator.setRepeatCount(-1);
            // Starts in the same mode that the ratio menu uses for 16:9.
            videoView.setAspectRatio(4);
            seekBar.setOnSeekBarChangeListener(seekListener);
            this.videoParentLayout.setOnClickListener(clickListener);
            this.quickPlayButton.setOnClickListener(clickListener);
            this.favButton.setOnClickListener(clickListener);
            this.playButton.setOnClickListener(clickListener);
            this.seekBar.setOnClickListener(clickListener);
            this.controlOpImage.setOnClickListener(clickListener);
            this.introText.setOnClickListener(clickListener);
            this.downButton.setOnClickListener(clickListener);
            this.quickPlayButton.setOnFocusChangeListener(focusListener);
            this.favButton.setOnFocusChangeListener(focusListener);
            this.playButton.setOnFocusChangeListener(focusListener);
            this.seekBar.setOnFocusChangeListener(focusListener);
            this.videoParentLayout.setOnFocusChangeListener(focusListener);
            this.introText.setOnFocusChangeListener(focusListener);
            this.videoParentLayout.setOnKeyListener(keyListener);
            this.quickPlayButton.setOnKeyListener(keyListener);
            this.favButton.setOnKeyListener(keyListener);
            this.playButton.setOnKeyListener(keyListener);
            this.seekBar.setOnKeyListener(keyListener);
            this.introText.setOnKeyListener(keyListener);
            this.videoView.setOnKeyListener(keyListener);
            // Every touch on the video goes to the gesture detector and is consumed, so taps are
            // handled by onSingleTapConfirmed and onDoubleTap.
            this.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            this.videoView.setOnPreparedListener(this.preparedListener);
            this.videoView.setOnInfoListener(this.infoListener);
            this.videoView.setOnCompletionListener(this.completionListener);
            this.videoView.setOnErrorListener(this.errorListener);
            this.subMenuAdapter = new SubMenuAdapter(this.subMenuGrid);
            this.subMenuGrid.setAdapter(this.subMenuAdapter);
            // Moving focus inside the sub row pushes the auto-hide back by a full 7 seconds.
            this.subMenuAdapter.setOnItemFocusChangeListener(new OnItemFocusChangeListener() {
                @Override
                public void onItemFocusChange(View view, int position, boolean selected) {
                    if (selected) {
                        Utils.removeMsg(MovieDetailFragment.this.handler, 57);
                        Utils.sendMsg(MovieDetailFragment.this.handler, 57, DELAY_CTRL_HIDE);
                    }
                }
            });
            this.subMenuAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(AdapterBase<?, ?> adapterBase, View view, int position) {
                    String menuTxt;
                    // In the subtitle list the last item opens the settings dialog. Any other item
                    // passes its label and the entry at the same index of sub_val_arr, so the two
                    // arrays must line up by position.
                    if (MathUtil.equalsResource(R.string.subtitle, MovieDetailFragment.this.currentMenu)) {
                        if (MovieDetailFragment.this.subLangListener != null) {
                            if (position == MovieDetailFragment.this.subMenuAdapter.getItemCount() - 1) {
                                SubSettingsDialog.showSubSettings(MovieDetailFragment.this.getActivity(), MovieDetailFragment.this.subtitleView);
                            } else {
                                MovieDetailFragment.this.subLangListener.onSubLang((String) MovieDetailFragment.this.subMenuAdapter.getItem(position), AppMain.res().getStringArray(R.array.sub_val_arr)[position]);
                            }
                        }
                    } else if (MathUtil.equalsResource(R.string.ratio, MovieDetailFragment.this.currentMenu)) {
                        menuTxt = (String) MovieDetailFragment.this.subMenuAdapter.getItem(position);
                        // Labels are matched against resource strings and each ratio maps to a
                        // player mode number; an unmatched label changes nothing.
                        if (MathUtil.equalsResource(R.string.res_4_3, menuTxt)) {
                            MovieDetailFragment.setVideoRatio(MovieDetailFragment.this, 5);
                        } else if (MathUtil.equalsResource(R.string.res_16_9, menuTxt)) {
                            MovieDetailFragment.setVideoRatio(MovieDetailFragment.this, 4);
                        } else if (MathUtil.equalsResource(R.string.res_21_9, menuTxt)) {
                            MovieDetailFragment.setVideoRatio(MovieDetailFragment.this, 6);
                        }
                    } else if (MathUtil.equalsResource(R.string.speed, MovieDetailFragment.this.currentMenu)) {
                        menuTxt = (String) MovieDetailFragment.this.subMenuAdapter.getItem(position);
                        // Speed labels are matched literally; any other label leaves the speed as
                        // it is.
                        switch (menuTxt) {
                            case "0.75X":
                                MovieDetailFragment.this.videoView.setSpeed(0.75f);
                                break;
                            case "1.0X":
                                MovieDetailFragment.this.videoView.setSpeed(1.0f);
                                break;
                            case "1.25X":
                                MovieDetailFragment.this.videoView.setSpeed(1.25f);
                                break;
                            case "1.5X":
                                MovieDetailFragment.this.videoView.setSpeed(1.5f);
                                break;
                            default:
                                break;
                        }
                    } else if (MathUtil.equalsResource(R.string.decoder_mode, MovieDetailFragment.this.currentMenu)) {
                        menuTxt = (String) MovieDetailFragment.this.subMenuAdapter.getItem(position);
                        // Changing the decoder sends 51 so the stream is reloaded with the new
                        // setting.
                        if (MathUtil.equalsResource(R.string.hw_dec, menuTxt)) {
                            MovieDetailFragment.this.videoView.setHardwareDecoder(true);
                            Utils.sendMsg(MovieDetailFragment.this.handler, 51);
                        } else if (MathUtil.equalsResource(R.string.sf_dec, menuTxt)) {
                            MovieDetailFragment.this.videoView.setHardwareDecoder(false);
                            Utils.sendMsg(MovieDetailFragment.this.handler, 51);
                        }
                    } else if (MathUtil.equalsResource(R.string.episode, MovieDetailFragment.this.currentMenu)) {
                        // The episode label must parse as an integer, or NumberFormatException
                        // ends the handler before the choice is recorded.
                        Integer.parseInt((String) MovieDetailFragment.this.subMenuAdapter.getItem(position));
                    }
                    // Remembers the item chosen under the entry left through DPAD_UP, then hides the
                    // overlays at once.
                    MovieDetailFragment.this.selectedIndexes[MovieDetailFragment.this.menuAdapter.lastPosition] = position;
                    Utils.sendMsg(MovieDetailFragment.this.handler, 57);
                }
            });
            // The top menu row; message 34 sets its items.
            this.menuAdapter = new MenuAdapter(this.menuGrid);
            this.menuGrid.setAdapter(this.menuAdapter);
            this.menuAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(AdapterBase<?, ?> adapterBase, View view, int position) {
                    String title = (String) MovieDetailFragment.this.menuAdapter.getItem(position);
                    // The pending hide is cancelled while the sub row is refilled, then re-armed
                    // at the end.
                    Utils.removeMsg(MovieDetailFragment.this.handler, 57);
                    if (MathUtil.equalsResource(R.string.episode, title)) {
                        MovieDetailFragment.this.currentMenu = AppMain.res().getString(R.string.episode);
                    } else if (MathUtil.equalsResource(R.string.subtitle, title)) {
                        List<String> strings = Arrays.asList(AppMain.res().getStringArray(R.array.sub_title_arr));
                        MovieDetailFragment.this.subMenuAdapter.setItems(strings);
                        MovieDetailFragment.this.currentMenu = AppMain.res().getString(R.string.subtitle);
                        // OK on the entry opens the whole language list (original, the languages, off).
                        MovieDetailFragment.this.subLangWindow.show(MovieDetailFragment.this.videoParentLayout);
                    } else if (MathUtil.equalsResource(R.string.ratio, title)) {
                        List<String> strings = Arrays.asList(AppMain.res().getStringArray(R.array.resolution_arr));
                        MovieDetailFragment.this.subMenuAdapter.setItems(strings);
                        MovieDetailFragment.this.currentMenu = AppMain.res().getString(R.string.ratio);
                    } else if (MathUtil.equalsResource(R.string.speed, title)) {
                        List<String> strings = Arrays.asList(AppMain.res().getStringArray(R.array.speed_arr));
                        MovieDetailFragment.this.subMenuAdapter.setItems(strings);
                        MovieDetailFragment.this.currentMenu = AppMain.res().getString(R.string.speed);
                    } else if (MathUtil.equalsResource(R.string.decoder_mode, title)) {
                        List<String> strings = Arrays.asList(AppMain.res().getStringArray(R.array.decode_arr));
                        MovieDetailFragment.this.subMenuAdapter.setItems(strings);
                        MovieDetailFragment.this.currentMenu = AppMain.res().getString(R.string.decoder_mode);
                    }
                    // Posting waits for the sub row to bind its new items before one is marked.
                    MovieDetailFragment.this.subMenuGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the item chosen before under this entry; -1 when none was.
                            SubMenuAdapter adapter = MovieDetailFragment.this.subMenuAdapter;
                            Integer chosen = MovieDetailFragment.this.selectedIndexes[position];
                            adapter.activateItem(chosen == null ? -1 : chosen);
                        }
                    });

                    Utils.sendMsg(MovieDetailFragment.this.handler, 57, MovieDetailFragment.DELAY_CTRL_HIDE);
                }
            });
            // DPAD_UP from a menu entry moves focus up to the sub row and selects the item chosen
            // earlier under that entry.
            this.menuAdapter.setOnItemKeyListener(new ItemKeyListener() {
                @Override
                public void onItemKey(final View view, int position, KeyEvent event, int keyCode) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        MovieDetailFragment.this.subMenuGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                LocaleViewUtils.setViewFocus(MovieDetailFragment.this.subMenuGrid, true, true);
                                SubMenuAdapter adapter = MovieDetailFragment.this.subMenuAdapter;
                                Integer chosen = MovieDetailFragment.this.selectedIndexes[position];
                                adapter.setSelection(chosen == null ? -1 : chosen);
                            }
                        });

                    }
                }
            });
            this.menuAdapter.setOnItemFocusChangeListener(new OnItemFocusChangeListener() {
                @Override
                public void onItemFocusChange(View view, final int position, boolean selected) {
                    // The mark of the item chosen under this entry goes; gaining focus fills the sub row
                    // for the entry as a click does.
                    SubMenuAdapter adapter = MovieDetailFragment.this.subMenuAdapter;
                    Integer chosen = MovieDetailFragment.this.selectedIndexes[position];
                    RecyclerView.ViewHolder holder = adapter.subMenuRv.findViewHolderForAdapterPosition(chosen == null ? -1 : chosen);
                    if (holder != null) {
                        holder.itemView.setActivated(false);
                    }
                    if (!selected) {
                        return;
                    }
                    Utils.removeMsg(MovieDetailFragment.this.handler, 57);
                    String title = (String) MovieDetailFragment.this.menuAdapter.getItem(position);
                    // Parallel arrays: entry k of menus fills the row from items k. For example,
                    // focusing the ratio entry matches k = 1 and loads resolution_arr. The episode
                    // entry is not listed, so focusing it leaves the row as it was.
                    int[] menus = {R.string.subtitle, R.string.ratio, R.string.speed, R.string.decoder_mode};
                    int[] items = {R.array.sub_title_arr, R.array.resolution_arr, R.array.speed_arr, R.array.decode_arr};
                    for (int k = 0; k < menus.length; k++) {
                        if (MathUtil.equalsResource(menus[k], title)) {
                            adapter.setItems(Arrays.asList(AppMain.res().getStringArray(items[k])));
                            MovieDetailFragment.this.currentMenu = AppMain.res().getString(menus[k]);
                        }
                    }
                    MovieDetailFragment.this.subMenuGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            Integer chosen = MovieDetailFragment.this.selectedIndexes[position];
                            MovieDetailFragment.this.subMenuAdapter.activateItem(chosen == null ? -1 : chosen);
                        }
                    });
                    Utils.sendMsg(MovieDetailFragment.this.handler, 57, MovieDetailFragment.DELAY_CTRL_HIDE);
                }
            });

        }
        // Runs on every view creation, including when contentView was kept. Message 34 fills the text
        // fields once the view exists.
        this.startPlayback();
        if (this.movie != null) {
            Utils.sendMsg(this.handler,34);
        }
        SpeechWorker.getInstance().addActListener(this.actListener);
        // Posted so the focus task runs after the new layout.
        this.playButton.post(new DetailsFocusTask(this, 0));

        // The clock is written once per view creation in 12-hour form. For example, 13:05 gives PM
        // and 13 % 12 = 1, shown as 01:05 PM. 00:30 gives 0, raised to 12, shown as 12:30 AM. Noon
        // gives 12 % 12 = 0, also raised to 12, shown as 12:00 PM.
        final Calendar calendar = Calendar.getInstance();
        int  hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        String amPm=hour>=12?"PM":"AM";
        hour=hour%12;
        if (hour==0) hour=12;
        String timeString=String.format("%02d:%02d",hour,minute)+" "+amPm;
        this.liveTimeText.setText(timeString);
        return this.contentView;
    }

    /**
     * Closes the overlays and loading while their views still exist. It then releases the episode
     * controller, the player and the subtitle view and nulls every view field. contentView becomes
     * null, so the next onCreateView builds the layout again.
     */
    @Override
    public final void onDestroyView() {
        this.focusBorder = null;
        this.showOrHideControls(false, false, false, false);
        this.showLoading(false);
        // Breaks the controller's links in both directions: adapters are released, listener
        // back-references cleared and busy flags dropped, so message 34 creates a fresh controller
        // for the next view.
        JsWindowController controller = this.jsWindowController;
        if (controller != null) {
            KindListAdapter upAdapter = controller.upAdapter;
            if (upAdapter != null) {
                upAdapter.release();
                controller.upAdapter = null;
            }
            EpisodeGridAdapter downAdapter = controller.downAdapter;
            if (downAdapter != null) {
                downAdapter.release();
                controller.downAdapter = null;
            }
            JsWindowController.JsUpItemListener upItemListener = controller.upItemListener;
            if (upItemListener != null) {
                upItemListener.owner = null;
                controller.upItemListener = null;
            }
            JsWindowController.JsDownItemListener downItemListener = controller.downItemListener;
            if (downItemListener != null) {
                downItemListener.owner = null;
                controller.downItemListener = null;
            }
            MovieDetailFragment controllerOwner = controller.owner;
            controllerOwner.jsUpBusy = null;
            controllerOwner.jsDownBusy = null;
            controller.context = null;
            controller.owner = null;
            this.jsWindowController = null;
        }

        // Releases the player and stops any background play before the field goes null.
        if (this.videoView != null) {
            this.videoView.release(true);
            this.videoView.stopBackgroundPlay();
            this.videoView = null;
        }
        if (this.subtitleView != null)this.subtitleView.destroy();

        if (this.videoParentLayout != null) {
            this.videoParentLayout.removeCallbacks(this.focusVideoTask);
        }

        this.favButton = null;
        this.quickPlayButton = null;
        this.endTimeLabel = null;
        this.playTipsText = null;
        this.loadSpeedText = null;
        this.timeText = null;
        this.ctrlTitleText = null;
        this.introText = null;
        this.actorText = null;
        this.directorText = null;
        this.durationText = null;
        this.areaText = null;
        this.langText = null;
        this.titleText = null;
        this.videoParentLayout = null;
        this.controlRoot = null;
        this.tipsRoot = null;
        this.loadRoot = null;
        this.detailsRoot = null;
        this.isFullScreen = false;
        this.contentView = null;

        this.playButton = null;
        this.controlOpImage = null;
        this.loadImageView = null;
        this.loadAnimation = null;
        this.rotateAnimator = null;
        this.seekBar = null;
        // Ends the native profile begun in onCreateView.
        IjkMediaPlayer.native_profileEnd();
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.subLangWindow != null) {
            this.subLangWindow.delListener(this.subLangListener);
        }
    }

    @Override
    public final void onPause() {
        // Stops the stream and every background job on pause, and removes the token listener.
        // isPrepared is cleared first so key and tap handlers stop driving the player.
        super.onPause();
        String log = this.toString();
        SpeechWorker.getInstance().delActListener(this.actListener);
        if (this.videoView != null) {
            this.isPrepared = false;
            this.videoView.stopPlayback();
            this.videoView.reset();
            this.videoView.setRender(0);
        }
        if (this.crvodHelper != null) {
            this.crvodHelper.cancelSpeedMonitor();
            this.crvodHelper.cancelScanMovieDetails();
            this.crvodHelper.cancelLoadPlayUrl();
        }
        if (this.handler!=null){
            // Passing null removes every pending message and posted runnable on this handler,
            // including a restart waiting on 51.
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Detaches the fragment from ObjectPool and SpeechWorker and releases the language window. It
     * then nulls the owner of the listeners below, so their callbacks return early if they arrive
     * after destruction.
     */
    @Override
    public final void onDestroy() {
        String log = this.toString();
        ObjectPool.getInstance().removeFragment(this);
        SpeechWorker.getInstance().delActListener(this.actListener);
        if (this.subLangWindow != null) {
            this.subLangWindow.release();
            this.subLangWindow = null;
        }

        if (this.subLangListener != null) {
            this.subLangListener.host = null;
            this.subLangListener = null;
        }

        if (this.focusVideoTask != null) {
            this.focusVideoTask.owner = null;
            this.focusVideoTask = null;
        }

        if (this.keyListener != null) {
            this.keyListener.owner = null;
            this.keyListener = null;
        }
        if (this.focusListener != null) {
            this.focusListener.owner = null;
            this.focusListener = null;
        }
        if (this.clickListener != null) {
            this.clickListener.owner = null;
            this.clickListener = null;
        }
        if (this.preparedListener != null) {
            this.preparedListener.owner = null;
            this.preparedListener = null;
        }

        if (this.infoListener != null) {
            this.infoListener.owner = null;
            this.infoListener = null;
        }
        if (this.completionListener != null) {
            this.completionListener.owner = null;
            this.completionListener = null;
        }
        if (this.errorListener != null) {
            this.errorListener.owner = null;
            this.errorListener = null;
        }
        super.onDestroy();
    }

    /**
     * With overlays up, a tap resumes a paused player and hides the overlays at once. With them
     * down, a tap shows the controls with auto-hide while playing, or starts a paused player.
     * Returning false reports the event as not handled by this listener.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent ev) {
        ev.getAction();
        if (this.controlRoot.getVisibility()== View.VISIBLE||this.menuRoot.getVisibility()== View.VISIBLE){
            if (!videoView.isPlaying()){
                togglePlay();
            }
            Utils.sendMsg(handler,57);

        }
        else {
            if (this.videoView.isPlaying()) {
                showOrHideControls(true, false, false, true);
            }
            else {
                this.togglePlay();
            }
        }

        return false;
    }

    /**
     * A double tap toggles pause in either window size.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent ev){
        this.togglePlay();
        return false;
    }

    /**
     * The remaining gesture callbacks do nothing and report the event as not handled.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Runs once the stream is ready. It cancels the restart watchdog, sizes the seek bar, shows
     * the controls and binds subtitles, then starts the 56 save loop and playback.
     */
    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {

        public MovieDetailFragment owner;

        public PreparedListener(MovieDetailFragment detailFragment) {
            this.owner = detailFragment;
        }

        @Override
        public final void onPrepared(IMediaPlayer mediaPlayer) {
            if (this.owner == null) {
                return;
            }
            Utils.removeMsg(this.owner.handler, 51);
            this.owner.isPrepared = true;
            this.owner.showLoading(false);
            this.owner.duration = this.owner.videoView.getDuration();
            double duration = this.owner.duration;
            MSeekBar seekBar = this.owner.seekBar;
            // The bar has one step per seek interval. For example, with a duration of 5,400,000
            // and getSecondSeekEach() returning 10,000, the maximum is 540.
            double secondEachPercent = duration / (double) seekBar.getSecondSeekEach();
            seekBar.setMax((int) Math.round(secondEachPercent));
            IjkVideoView videoView = this.owner.videoView;
            if (videoView != null) {
                seekBar.videoView = videoView;
                seekBar.totalDuration = videoView.getDuration();
                seekBar.previewSourceProgress = -1;
                seekBar.mProgressBeforeSeek = seekBar.initialProgress;
            }
            // Formatted from whole seconds, so 5,400,000 ms becomes 5400 seconds; the total is
            // also stored in favBean as an int.
            this.owner.endTimeText = LocaleViewUtils.formatDuration((int) (this.owner.duration / 1000L));
            this.owner.ctrlTitleText.setText(this.owner.movie.getTitle());
            this.owner.favBean.setPlayTotalProgress((int) this.owner.duration);
            this.owner.showOrHideControls(true, false, false, true);

            // Subtitles follow this player; SubHelper is asked to load them, with SUB_LOAD as the
            // message code to answer with.
            this.owner.subtitleView.bindToMediaPlayer(mediaPlayer);
            SubHelper.Ins().startHandleSub(this.owner.getContext(), "",
                    this.owner.handler, SUB_LOAD);

            Utils.sendMsg(this.owner.handler, 56);
            this.owner.videoView.start();
        }
    }

    /**
     * Gives focus back to the video parent after enterFullScreen; it returns without acting if the
     * fragment or its view is gone.
     */
    public static final class FocusVideoTask implements Runnable {
        public MovieDetailFragment owner;

        public FocusVideoTask(MovieDetailFragment detailFragment) {
            this.owner = detailFragment;
        }

        @Override
        public final void run() {
            if (this.owner == null || this.owner.videoParentLayout == null) {
                return;
            }
            this.owner.videoParentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            LocaleViewUtils.setViewFocus(this.owner.videoParentLayout, true, true);
        }
    }

    /**
     * Draws the focus frame around the introduction and the video parent in the small window only;
     * in full screen it returns before touching the frame.
     */
    public static final class FocusChangeListener implements View.OnFocusChangeListener {

        public MovieDetailFragment owner;

        public FocusChangeListener(final MovieDetailFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View view, boolean isFocused) {
            if (this.owner == null) {
                return;
            }
            Objects.toString(view);
            int id = view.getId();
            if (this.owner.isFullScreen) {
                return;
            }
            switch (id) {
                case R.id.movie_details_jj_v: {
                    if (isFocused) {
                        AbsFocusBorder border = this.owner.focusBorder;
                        // The introduction is framed at 1.03 scale, and the video parent at 1.0.
                        FocusAnimator.setScale(1.03F, 1.03F);
                        border.onFocus(view, AbsFocusBorder.Options.Holder.INSTANCE);
                        break;
                    }
                    break;
                }
                case R.id.movie_details_video_parent_V: {
                    if (isFocused) {
                        AbsFocusBorder border = this.owner.focusBorder;
                        FocusAnimator.setScale(1.0F, 1.0F);
                        border.onFocus(view, AbsFocusBorder.Options.Holder.INSTANCE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Routes remote keys for the detail buttons, seek bar and video views. It acts on key down
     * only and re-arms the auto-hide first. It returns true where a key is consumed, so the
     * default focus search does not also move focus.
     */
    public static final class PlayerKeyListener implements View.OnKeyListener {

        public MovieDetailFragment owner;

        public PlayerKeyListener(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            if (this.owner == null) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            MovieDetailFragment.scheduleHideControls(this.owner);

            switch (keyCode) {
                // MENU on the video or seek bar in full screen hides the controls and posts a
                // DetailsRowFocusTask; the key is consumed in the small window too.
                case KeyEvent.KEYCODE_MENU: {
                    switch (view.getId()) {
                        case R.id.movie_details_video_parent_V:
                        case R.id.movie_details_video_v:
                        case R.id.movie_details_seek_v:
                            if (this.owner.isFullScreen) {
                                Utils.removeMsg(this.owner.handler, 57);
                                this.owner.controlRoot.setVisibility(View.GONE);
                                this.owner.tipsRoot.setVisibility(View.GONE);
                                this.owner.videoView.post( new DetailsRowFocusTask(this, 0));
                            }
                            return true;
                        default: {
                            return false;
                        }
                    }
                }
                // In full screen DPAD_DOWN opens the menu row, and in the small window it drops
                // focus from the video. The detail buttons jump into the episode list when it has
                // items, and the introduction hands focus to the favourite button.
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    switch (view.getId()) {
                        default: {
                            break;
                        }
                        case R.id.movie_details_seek_v:
                        case R.id.movie_details_video_v:
                        case R.id.movie_details_video_parent_V: {
                            if (this.owner.isFullScreen) {
                                Utils.removeMsg(this.owner.handler, 57);
                                this.owner.controlRoot.setVisibility(View.GONE);
                                this.owner.tipsRoot.setVisibility(View.GONE);
                                this.owner.menuRoot.setVisibility(View.VISIBLE);
                                this.owner.videoView.post( new DelayedFocusTask(this, 28));
                            } else {
                                LocaleViewUtils.setViewFocus(view, false, false);
                            }
                            return true;
                        }
                        case R.id.movie_details_qp_v:
                        case R.id.movie_details_fav_v: {
                            this.owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(this.owner.detailsRoot, false, false);
                            // The episode list takes focus only after message 34 has built the
                            // controller and its adapter holds at least one item.
                            if (this.owner.jsWindowController != null && this.owner.jsWindowController.downAdapter.count > 0) {
                                LocaleViewUtils.setViewFocus(this.owner.jsDownRoot, true, false);
                                LocaleViewUtils.setViewFocus(this.owner.downList, true, true);
                                this.owner.downList.post( new DetailsRowFocusTask(this, 1));
                            }
                            return true;

                        }
                        case R.id.movie_details_jj_v: {
                            this.owner.focusBorder.setVisible(false);
                            this.owner.focusBorder.onFocus((View) null, null);
                            LocaleViewUtils.setViewFocus(this.owner.introText, false, false);
                            LocaleViewUtils.setViewFocus(this.owner.favButton, true, true);
                            break;
                        }
                    }
                    return false;
                }
                // DPAD_RIGHT steps the seek bar forward and, from the small video, moves focus
                // into the details column. The favourite button and the introduction move focus to
                // the video only when isFullScreen is already true.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    switch (view.getId()) {
                        default: {
                            break;
                        }
                        case R.id.movie_details_seek_v: {
                            this.owner.seekBar.seekStep(true);
                            return true;
                        }
                        case R.id.movie_details_fav_v: {
                            this.owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(this.owner.detailsRoot, false, false);
                            if (this.owner.videoParentLayout == null || this.owner.videoView == null || !this.owner.isFullScreen) {
                                return true;
                            }
                            LocaleViewUtils.setViewFocus(this.owner.videoParentLayout, true, true);
                            break;
                        }
                        case R.id.movie_details_jj_v: {
                            if (this.owner.videoParentLayout == null || this.owner.videoView == null || !this.owner.isFullScreen) {
                                return true;
                            } else {
                                this.owner.focusBorder.setVisible(false);
                                this.owner.focusBorder.onFocus((View) null, null);
                                this.owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                LocaleViewUtils.setViewFocus(this.owner.detailsRoot, false, false);
                                LocaleViewUtils.setViewFocus(this.owner.videoParentLayout, true, true);
                                return false;
                            }
                        }
                        case R.id.movie_details_video_parent_V:
                        case R.id.movie_details_video_v:
                        case R.id.video_root_v: {
                            // Keys on an unprepared video are swallowed.
                            if (!this.owner.isPrepared) {
                                return true;
                            }


                            // In full screen RIGHT shows the controls, with the icon matching the
                            // current playing state; in the small window it leaves the video for
                            // the details column.
                            if (this.owner.isFullScreen) {
                                this.owner.showOrHideControls(true, true, false, this.owner.videoView.isPlaying());
                            } else {
                                this.owner.focusBorder.setVisible(false);
                                LocaleViewUtils.setViewFocus(this.owner.videoParentLayout, false, false);
                                LocaleViewUtils.setViewFocus(this.owner.detailsRoot, true, false);
                                this.owner.detailsRoot.post(new DetailsFocusTask(this.owner, 1));
                            }
                            return true;
                        }
                    }
                    return false;
                }
                // DPAD_LEFT from the introduction or quick play leaves the details column and
                // opens the activity drawer. On the video it only hides the frame, and on the seek
                // bar it steps backward.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    switch (view.getId()) {
                        case R.id.movie_details_jj_v: {
                            this.owner.focusBorder.setVisible(false);
                            this.owner.focusBorder.onFocus((View) null, null);
                            this.owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(this.owner.detailsRoot, false, false);
                            LocaleViewUtils.setViewFocus(this.owner.introText, false, false);
                            MainActivity activity = (MainActivity) this.owner.getActivity();
                            if (activity != null) {
                                activity.switchDrawer(0);
                            }
                            return false;
                        }
                        case R.id.movie_details_qp_v: {
                            this.owner.focusBorder.setVisible(false);
                            this.owner.focusBorder.onFocus((View) null, null);
                            this.owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(this.owner.detailsRoot, false, false);
                            MainActivity activity = (MainActivity) this.owner.getActivity();
                            if (activity != null) {
                                activity.switchDrawer(0);
                            }
                            return false;
                        }
                        case R.id.video_root_v:
                        case R.id.movie_details_video_parent_V:
                        case R.id.movie_details_video_v: {
                            this.owner.focusBorder.setVisible(false);
                            return true;
                        }
                        case R.id.movie_details_seek_v: {
                            this.owner.seekBar.seekStep(false);
                            return true;
                        }
                        default: {
                            break;
                        }
                    }
                    return false;
                }
                // UP is swallowed on these views so focus cannot leave upward.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    switch (view.getId()) {
                        default: {
                            break;
                        }
                        case R.id.movie_details_video_v:
                        case R.id.movie_details_video_parent_V:
                        case R.id.movie_details_fav_v:
                        case R.id.movie_details_jj_v:
                        case R.id.movie_details_qp_v: {
                            return true;
                        }
                    }
                    return false;
                }
                // In full screen OK toggles pause; the key is still not consumed.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    switch (view.getId()) {
                        case R.id.movie_details_seek_v:
                        case R.id.movie_details_video_parent_V:
                        case R.id.movie_details_video_v: {
                            if (this.owner.isFullScreen) {
                                this.owner.togglePlay();
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    return false;
                }
                // BACK on the seek bar hides the overlays and is consumed; on other views
                // returning false leaves it to the default handling.
                case KeyEvent.KEYCODE_BACK: {
                    if (view.getId() == R.id.movie_details_seek_v) {
                        this.owner.showOrHideControls(false, false, false, false);
                        return true;
                    }
                    break;
                }

                default: {
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Any player error marks the stream unprepared and restarts it at once through messages 51 and
     * 35.
     */
    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {

        public MovieDetailFragment owner;

        public ErrorListener(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {
            if (this.owner == null) {
                return false;
            }
            this.owner.isPrepared = false;
            Utils.sendMsg(this.owner.handler,51);
            return false;
        }
    }

    /**
     * On completion the flag records whether a movie is set, and the tips text appears; the next
     * seek or restart clears the flag.
     */
    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {

        public MovieDetailFragment owner;

        public CompletionListener(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final void onCompletion(IMediaPlayer mp) {
            if (this.owner == null) {
                return;
            }
            if (this.owner.completedFlag != null) {
                boolean complete = this.owner.movie != null;
                if (complete) {
                    MovieDetailFragment.setPlayTipsVisible(this.owner, true);
                }
                this.owner.completedFlag.set(complete);
            }
        }
    }

    /**
     * Buffering start pauses the seek bar refresh, arms the 20 second watchdog and shows loading.
     * Buffering end cancels the watchdog and hides loading. It also ends any seek in progress,
     * restarts the refresh after 2 seconds and restarts the save loop.
     */
    public static final class InfoListener implements IMediaPlayer.OnInfoListener {

        public MovieDetailFragment owner;

        public InfoListener(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (this.owner == null) {
                return false;
            }
            switch (what) {
                default: {
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    Utils.removeMsg(this.owner.handler, 58);
                    Utils.sendMsg(this.owner.handler, 51, FORCE_UPDATE_DELAY);
                    this.owner.showLoading(true);
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    Utils.removeMsg(this.owner.handler, 51);
                    MovieDetailFragment.setPlayTipsVisible(this.owner, false);
                    this.owner.seekListener.seeking = false;
                    this.owner.seekBar.fresh();
                    this.owner.showLoading(false);
                    Utils.sendMsg(this.owner.handler, 58, 2000L);
                    MovieDetailFragment.scheduleHideControls(this.owner);
                    Utils.sendMsg(this.owner.handler, 56);
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Turns seek bar movement into a delayed seek: each change shows the target time and posts
     * SEND_SEEK_POS with the position in milliseconds.
     */
    public static final class SeekListener implements SeekEventListener {
        /**
         * True while the user is moving the bar, and the 56 and 58 loops skip their work
         * meanwhile; buffering end and message 35 clear it.
         */
        public boolean seeking;

        public MovieDetailFragment owner;
        public SeekListener(MovieDetailFragment detailFragment) {
            this.owner = detailFragment;
        }

        /**
         * Positions from MSeekBar's seek event go straight to the preview and are treated as
         * milliseconds.
         */
        @Override
        public final void onSeek(int newPos) {
            if (this.owner == null) {
                return;
            }
            this.showSeekPreview(newPos);
        }

        /**
         * Stops the auto-hide while the preview is visible and shows the target time from whole
         * seconds.
         */
        public final void showSeekPreview(int progress) {
            Utils.removeMsg(this.owner.handler, 57);
            this.owner.timeText.setText(LocaleViewUtils.formatDuration(progress / 1000));
            this.owner.endTimeLabel.setText(this.owner.endTimeText);
            Utils.sendMsgArg1(this.owner.handler, progress, MovieDetailFragment.SEND_SEEK_POS, 1000L);
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (this.owner == null) {
                return;
            }
            if (!fromUser) {
                return;
            }
            // Only user moves on a prepared stream count. setProgress from the 58 refresh arrives
            // with fromUser false and is ignored, which keeps the refresh from triggering seeks.
            if(!this.owner.isPrepared){
                return;
            }
            this.seeking = fromUser;
            // Converts bar steps back to milliseconds. For example, a duration of 5,400,000, max
            // 540 and progress 270 give 5,400,000 * 270 / 540 = 2,700,000 ms; the product is
            // computed in long.
            long seekPos= this.owner.duration * progress / (long)seekBar.getMax();
            String log=String.format("onProgressChanged progress=%d seekPos=%d duration=%d increment=%d max=%d",progress,seekPos,this.owner.duration,seekBar.getKeyProgressIncrement(), seekBar.getMax());
            this.showSeekPreview((int) seekPos);
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Runs the fragment's timed steps on the looper of the thread that created it in onCreate;
     * every message is dropped while the fragment is paused or has no owner.
     */
    public static final class PlayerMessageHandler extends Handler {
        public MovieDetailFragment owner;

        public PlayerMessageHandler(MovieDetailFragment movieDetailFragment) {
            this.owner = movieDetailFragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            String log = String.valueOf(msg.what);
            if (this.owner == null || this.owner.paused) {
                return;
            }
            switch (msg.what) {
                // Posts a DelayedFocusTask on the quick play button.
                case 68: {
                    this.owner.quickPlayButton.post(new DelayedFocusTask(this, 27));
                    break;
                }
                // The path is read under the key named by sub_src_path and shown with the saved
                // subtitle language; without a bundle or subtitle view nothing happens.
                case SUB_LOAD: {
                    Bundle bd = msg.getData();
                    if (bd==null||this.owner.subtitleView==null) break;
                    SubHelper.Ins().changeSubtitleViewAttrs(this.owner.subtitleView);
                    this.owner.subtitleView.setSubtitlePath(bd.getString(this.owner.getString(R.string.sub_src_path)), SubStorager.Ins().getSubLang());
                    break;
                }
                // msg.obj carries the load speed text shown in the loading overlay.
                case 37:
                    this.owner.loadSpeedText.setText(msg.obj.toString());
                    break;
                // 51 only forwards to 35, so every restart request goes through one path, and
                // removing 51 cancels a restart that has not fired yet.
                case 51:
                    Utils.sendMsg(this.owner.handler, 35);
                    break;
                // Hides every overlay.
                case 57:
                    this.owner.showOrHideControls(false, false, false, false);
                    break;
                // Saves the current position into favBean every 30 seconds while the stream is
                // prepared, playing and not being seeked. Once any of these fails the loop stops,
                // until togglePlay, onPrepared or buffering end sends 56 again.
                case 56:
                    if (!this.owner.seekListener.seeking && this.owner.isPrepared && this.owner.videoView.isPlaying()) {
                        if (this.owner.favBean != null) {
                            int pos = this.owner.videoView.getCurrentPosition();
                            this.owner.favBean.setPlayProgress((int) pos);
                            this.owner.favBean.getPlayProgress();
                            this.owner.favBean.getPlayTotalProgress();
                        }
                        Utils.sendMsg(this, 56, 30000L);

                    }
                    break;
                // Moves the seek bar to the player position each second while no seek is underway.
                // For example, position 2,700,000 ms with max 540 and duration 5,400,000 gives
                // 270. The duration check avoids dividing by zero, and the loop keeps running
                // until showOrHideControls removes it or buffering starts.
                case 58:
                    if (!this.owner.seekListener.seeking && !this.owner.seekBar.mIsSeeking && this.owner.isPrepared) {
                        float progress = this.owner.videoView.getCurrentPosition();
                        if (this.owner.duration > 0L) {
                            int pos = (int) (progress * (long) this.owner.seekBar.getMax() / this.owner.duration);
                            this.owner.seekBar.setProgress((int) pos);
                            this.owner.seekBar.setSecondaryProgress((int) pos);
                            this.owner.seekBar.previewSourceProgress = (int) progress;
                            this.owner.timeText.setText(LocaleViewUtils.formatDuration((int) (progress / 1000.0f)));
                            this.owner.endTimeLabel.setText(this.owner.endTimeText);
                        }
                        this.sendEmptyMessageDelayed(58, 1000L);
                    }
                    break;
                // Performs the delayed seek; a paused or finished player is started again, so a
                // seek leaves the player playing and the icon showing pause.
                case SEND_SEEK_POS: {
                    int seekPos = msg.arg1;
                    String val_2 = String.format("onProgressChanged SEND_SEEK_POS seekPos-%d", seekPos);
                    this.owner.videoView.seekTo(msg.arg1);
                    if (this.owner.controlOpImage.isShown() || this.owner.completedFlag.get()) {
                        this.owner.controlOpImage.setVisibility(View.GONE);
                        this.owner.videoView.start();
                    }
                    if (this.owner.completedFlag.get()) {
                        this.owner.completedFlag.set(false);
                    }
                    this.owner.playButton.setBackgroundResource(R.drawable.p_icon_pause);
                    break;
                }
                // Fills the detail texts and the cover once the view exists, calls startPlayback,
                // builds the episode controller if it is missing and loads the menu. The cover
                // address is the current host followed by the movie's image path.
                case 34: {
                    String result = this.owner.movie.toString();
                    if (this.owner.movie != null) {
                        this.owner.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

                        Fragment fragment =owner;
                        Glide.with(fragment).load(HostUtil.Ins().getCurVodHost() + this.owner.movie.getImg()).into(this.owner.coverImage);
                        this.owner.coverImage.setBackgroundResource(R.drawable.bg_video_img_layout);

                        String strTitle = this.owner.movie.getTitle();

                        this.owner.titleText.setText(strTitle);
                        this.owner.langText.setText(this.owner.getString(R.string.details_lang_fmt, this.owner.movie.getLanguage()));
                        this.owner.yearText.setText(this.owner.getString(R.string.details_year_fmt, this.owner.movie.getYear()));
                        this.owner.areaText.setText(this.owner.getString(R.string.details_area_fmt, this.owner.movie.getArea()));
                        this.owner.durationText.setText(this.owner.getString(R.string.details_duration_fmt, this.owner.movie.getLength() + this.owner.getString(R.string.minute)));
                        this.owner.directorText.setText(this.owner.getString(R.string.details_dy_fmt, this.owner.movie.getDirector()));
                        this.owner.actorText.setText(this.owner.getString(R.string.details_zy_fmt, this.owner.movie.getActor()));
                        this.owner.introText.setText(this.owner.getString(R.string.details_intro_fmt, this.owner.movie.getContent()));
                        // With no restart pending this only re-applies the headers.
                        this.owner.startPlayback();
                        if (this.owner.jsWindowController == null) {
                            this.owner.jsWindowController = new JsWindowController(this.owner, this.owner.handler);
                        }
                        // A movie has one url, so its menu has no episode entry (the first of menu_arr)
                        // and its episode rows stay hidden.
                        ArrayList<String> menus = new ArrayList<>(Arrays.asList(AppMain.res().getStringArray(R.array.menu_arr)));
                        menus.remove(0);
                        // One slot per remaining menu entry, indexed by entry position; each slot
                        // starts null, meaning nothing has been chosen yet.
                        this.owner.selectedIndexes = new Integer[menus.size()];
                        this.owner.menuAdapter.setItems(menus);
                        LocaleViewUtils.setViewFocus(this.owner.quickPlayButton, true, true);
                    }
                    break;
                }
                // Restart path: resets the controls and shows loading, then loads the stream only
                // while the token is valid. For a finished movie the saved position goes back to
                // zero so it starts over; otherwise it seeks to favBean's saved progress. The 51
                // watchdog follows after 20 seconds unless onPrepared removes it.
                case 35: {
                    MovieDetailFragment.setPlayTipsVisible(this.owner, false);
                    owner.startPlayback();
                    this.owner.seekBar.setProgress(0);
                    this.owner.seekBar.setSecondaryProgress(0);
                    this.owner.timeText.setText("__:__:__");
                    this.owner.endTimeLabel.setText("__:__:__");
                    this.owner.ctrlTitleText.setText("");
                    this.owner.seekListener.seeking = false;
                    this.owner.seekBar.fresh();
                    this.owner.controlOpImage.setVisibility(View.GONE);
                    this.owner.showLoading(true);
                    // With an expired token nothing loads, and pendingRestart makes the next
                    // startPlayback restart.
                    this.owner.pendingRestart = UsrInfo.Ins().tokenExpired();

                    this.owner.movie.getUrl();
                    if ((!this.owner.pendingRestart)) {
                        if (this.owner.completedFlag.get()) {
                            this.owner.completedFlag.set(false);
                            this.owner.favBean.setPlayProgress(0);
                        }

                        this.owner.videoView.setRender(1);
                        // The stream address is the current host followed by the movie's url.
                        this.owner.videoView.setVideoPath(String.format("%s%s", HostUtil.Ins().getCurVodHost(), this.owner.movie.getUrl()));
                        String progressLog = String.valueOf(this.owner.favBean.getPlayProgress());
                        this.owner.videoView.seekTo(this.owner.favBean.getPlayProgress());
                        Utils.sendMsg(this, 51, FORCE_UPDATE_DELAY);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds and owns the two episode rows: a horizontal row of pages above and a horizontal row
     * of episodes below. It needs contentView, so message 34 creates it after the view exists, and
     * onDestroyView tears it down.
     */
    public static final class JsWindowController {

        public MovieDetailFragment owner;
        public Context context;
        public JsUpItemListener upItemListener;
        public JsDownItemListener downItemListener;
        public KindListAdapter upAdapter;
        public EpisodeGridAdapter downAdapter;

        public JsWindowController(MovieDetailFragment detailFragment, Handler handler) {
            this.owner = detailFragment;
            this.context = this.owner.getContext();
            // The up flag starts idle and the down flag starts true, so the first page load may
            // take focus.
            this.owner.jsUpBusy = new AtomicBoolean(false);
            this.owner.jsDownBusy = new AtomicBoolean(true);
            FrameLayout js_data = (FrameLayout) this.owner.contentView.findViewById(R.id.video_js_data);
            this.owner.upList = (RecyclerView) this.owner.contentView.findViewById(R.id.js_window_list_up);
            this.owner.jsUpRoot = (FrameLayout) this.owner.contentView.findViewById(R.id.js_window_root_up_v);
            this.owner.downList = (RecyclerView) this.owner.contentView.findViewById(R.id.js_window_list_down);
            this.owner.jsDownRoot = (FrameLayout) this.owner.contentView.findViewById(R.id.js_window_root_down_v);
            this.upItemListener = new JsUpItemListener(this);
            this.downItemListener = new JsDownItemListener(this);
            this.upAdapter = new KindListAdapter(this.context);
            this.downAdapter = new EpisodeGridAdapter();
            this.upAdapter.addRvItemListener(this.upItemListener);
            this.downAdapter.addRvItemListener(this.downItemListener);
            this.owner.upList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            this.owner.upList.setAdapter(this.upAdapter);
            this.owner.upList.addItemDecoration(new HorizontalSpacing(this.context));
            this.owner.downList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            this.owner.downList.setAdapter(this.downAdapter);
            this.owner.downList.addItemDecoration(new VerticalSpacing(this.context));
        }

        /**
         * Shows the page of 40 episodes: the movie's one url makes one episode, marked while it is on the page.
         * The down flag is passed once and then cleared, so only the first load after a reset takes focus.
         */
        public final void selectPage(int page) {
            this.upAdapter.setSelIndex(page);
            int start = page * 40;
            // Page 0 gives start 0, end max(0, min(40, 1)) = 1 and selection 0, so one episode.
            // Page 1 gives start 40, end max(40, min(80, 1)) = 40, an empty range, and selection
            // -1.
            this.downAdapter.loadDatas(start, Math.max(start, Math.min(start + 40, 1)), start == 0 ? 0 : -1, this.owner.jsDownBusy.get());
            this.owner.jsDownBusy.set(false);
        }

        /**
         * Puts both flags back to their initial state so the next selectPage again passes true for
         * the down list.
         */
        public final void resetBusyFlags() {
            if (this.owner.jsUpBusy != null) {
                this.owner.jsUpBusy.set(false);
            }
            if (this.owner.jsDownBusy != null) {
                this.owner.jsDownBusy.set(true);
            }
        }

        /**
         * Reacts to the episode row: it tracks the focused holder, plays clicked episodes and
         * sends UP at the row's edge back to the page row.
         */
        public static final class JsDownItemListener implements ItemEventListener {

            public JsWindowController owner;

            public JsDownItemListener(final JsWindowController jsWindowController) {
                this.owner = jsWindowController;
            }

            @Override
            public final void onClearSelection() {
            }

            /**
             * Stores the position and its bound holder on the adapter; the holder is null when
             * that position is not laid out.
             */
            @Override
            public final void onItemSelected(int position) {
                String log = String.format("JuJi Item onItemSelected %d", position);
                if (this.owner == null) {
                    return;
                }
                EpisodeGridAdapter adapter = this.owner.downAdapter;
                adapter.pagePos = position;
                adapter.focusedHolder = (EpisodeGridAdapter.EpisodeHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
            }

            @Override
            public final void onItemClick(View view, int position) {
                if (this.owner != null) {
                    // The episode clicked plays in full screen; the one playing only goes full screen.
                    EpisodeGridAdapter adapter = this.owner.downAdapter;
                    // index = startIndex + position, so startIndex 0 and position 0 give 0; the
                    // episode is reloaded through 51 only when this differs from initPos.
                    int index = adapter.startIndex + position;
                    this.owner.owner.enterFullScreen();
                    if (index != adapter.initPos) {
                        adapter.restoreFocus();
                        adapter.selectIndex(index);
                        Utils.sendMsg(this.owner.owner.handler, 51);
                    }
                    this.owner.resetBusyFlags();
                }
            }

            @Override
            public final void onItemKey(int position, int keyCode) {
                if (this.owner == null) {
                    return;
                }
                // A negative position with UP moves focus to the page row and blocks the episode
                // row, then posts a FocusRunnable.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position < 0) {
                    LocaleViewUtils.setViewFocus(this.owner.owner.jsDownRoot, false, false);
                    LocaleViewUtils.setViewFocus(this.owner.owner.downList, false, false);
                    this.owner.owner.jsDownRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleViewUtils.setViewFocus(this.owner.owner.jsUpRoot, true, false);
                    LocaleViewUtils.setViewFocus(this.owner.owner.upList, true, true);
                    this.owner.owner.jsDownRoot.post( new FocusRunnable(this, 23));
                }
            }
        }

        /**
         * Loads a page whenever a different page is selected or clicked and ignores the current
         * one; DOWN hands focus to the episode row and UP resets the busy flags.
         */
        public static final class JsUpItemListener implements ItemEventListener {

            public JsWindowController owner;

            public JsUpItemListener(final JsWindowController jsWindowController) {
                this.owner = jsWindowController;
            }

            @Override
            public final void onClearSelection() {
            }

            @Override
            public final void onItemSelected(int position) {
                if (this.owner != null && position != this.owner.upAdapter.selIndex) {
                    this.owner.selectPage(position);
                }
            }

            @Override
            public final void onItemClick(View view, int position) {
                if (this.owner != null && position != this.owner.upAdapter.selIndex) {
                    this.owner.selectPage(position);
                }
            }

            @Override
            public final void onItemKey(int position, int keyCode) {
                if (this.owner == null) {
                    return;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        LocaleViewUtils.setViewFocus(this.owner.owner.jsUpRoot, false, false);
                        LocaleViewUtils.setViewFocus(this.owner.owner.upList, false, false);
                        this.owner.owner.jsUpRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        LocaleViewUtils.setViewFocus(this.owner.owner.jsDownRoot, true, false);
                        LocaleViewUtils.setViewFocus(this.owner.owner.downList, true, true);
                        this.owner.owner.downList.post( new DelayedFocusTask(this, 26));
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        this.owner.resetBusyFlags();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies a language chosen in SubLangWindow or in the subtitle sub row. The current subtitle
     * is cleared first. Unless the close label was chosen, a toast appears, the name is saved and
     * SubHelper is asked to load it with SUB_LOAD as the reply code.
     */
    public static final class SubLangCallback implements SubLangWindow.SubLangListener {
        public MovieDetailFragment host;

        public SubLangCallback(MovieDetailFragment owner) {
            host = owner;
        }

        @Override
        public final void onSubLang(String subLang, String subName) {
            if (host==null) return;
            if (host.subtitleView != null) {
                host.subtitleView.onSubtitleChanged(null);
                host.subtitleView.stop();
            }
            if (!subLang.equals(host.getString(R.string.sub_close))) {
                AppMain.showToast(host.getString(R.string.sub_load_tips, subLang), Gravity.CENTER, 0, 0);
                SubStorager.Ins().saveSubLang(subName);
                SubHelper.Ins().startHandleSub(host.getContext(), "",
                        host.handler, SUB_LOAD);
            }
        }
    }
}
