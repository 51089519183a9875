/*
 * Runs a TV catch-up screen with four areas: a channel list, a horizontal row of dates, a list of
 * programme entries (EPG) for the chosen channel and day, and an ExoPlayer view that plays the
 * chosen entry as HLS and can go full screen. The static nested listener and handler classes each
 * hold a back-reference to the activity and are built in onCreate. onExecDestroy clears the
 * handler, act-listener and EPG-listener references so their callbacks become no-ops. Data flows
 * from SpeechWorker callbacks and MainHandler messages into loadChalAndWeekData, then from a
 * channel or date choice through requestDayPlayback to EpgManager.updateEpg, and from an entry
 * click into playEpg. Remote-control keys move focus between the areas through KeyListener and
 * AdapterItemListener, which toggle the date row's descendant focusability to steer where focus
 * lands.
 */
package com.renbevia.playback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.FileUtils;
import com.vallarex.live.FocusRunnable;
import com.vallarex.playback.Chal;
import com.vallarex.playback.ChalAdapter;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgAdapter;
import com.vallarex.playback.EpgObj;
import com.vallarex.playback.WeekAdapter;
import com.selvarel.helpers.EpgManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.utils.AppMain;

import app.tasks.SpeechWorker;
import app.ui.listener.ItemEventListener;
import listeners.OnEpgListener;
import decor.WeekItemDecoration;
import focus.ListFocusUtil;
import listtasks.ChalListRunnable;
import listtasks.WeekListRunnable;
import app.home.MultiActionTask;
import app.motion.TaskRunnable;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

public class PlaybackAct extends BaseActivity implements View.OnFocusChangeListener, PlaybackPreparer {

  private static final String TAG = "TV_BACK";
  /**
   * A single bandwidth meter feeds both the adaptive track selection in initPlayer and the data
   * source factory built in onCreate, so both use the same bandwidth estimate.
   */
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
  /**
   * The process-wide cookie store is built once in the static block, and onCreate installs it as
   * the default CookieHandler only when a different handler is set. ACCEPT_ORIGINAL_SERVER keeps
   * only cookies whose domain matches the server that sent them.
   */
  private static final CookieManager DEFAULT_COOKIE_MANAGER;

  static {
    DEFAULT_COOKIE_MANAGER = new CookieManager();
    DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private ListView chalList = null;
  private ListView epgList = null;
  /**
   * It is static so the static ActListener can post to it without holding a handler reference.
   * onCreate replaces it, and onExecDestroy detaches and nulls it, so it is null after destroy.
   */
  public static MainHandler myHandler;
  private Dialog actDialog;
  private String selTitle = "";
  private String selOrder = "";
  /**
   * This is true while the player fills the screen, and onKeyDown reads it to take over the back
   * key and undo full screen.
   */
  private boolean fullScreen = false;
  private ChalAdapter.ViewHolder chalHolder;
  private EpgAdapter.ViewHolder selHolder;
  private String selText;
  private int mPositionWhenPaused = -1;
  private boolean isPlaying;
  private boolean inErrorState;
  /**
   * onStart sets this from the base class's stopped flag, and reloadAfterToken consumes it,
   * replaying the current entry at most once and then clearing it.
   */
  private boolean needRePlay;
  public String link = null;

  private DataSource.Factory mediaDataSourceFactory;
  private SimpleExoPlayer player;
  private DefaultTrackSelector trackSelector;
  private EventLogger eventLogger;
  private PlayerView videoPlayer;
  private EpgAdapter epgAdapter;
  private WeekAdapter weekAdapter;
  private ChalAdapter chalAdapter;
  private View selView;

  private RecyclerView weekRootV;
  /**
   * This play-when-ready value is given to each newly built player. onCreate sets it to true, and
   * onExecDestroy copies the old player's value into it before release.
   */
  private boolean shouldAutoPlay;

  /**
   * It is reset to null whenever initPlayer builds a new player, so the first track change on that
   * player is always treated as new.
   */
  private TrackGroupArray lastSeenTrackGroupArray;

  private ClickListener mOnClickListener;
  private KeyListener mOnKeyListener;
  private ActListener mOnExActListener;
  private AdapterItemListener mOnAdapterItemListener;
  private EpgListener mOnEpgListener;

  private EpgManager playBackHelper;
  private SpeechWorker acter;

  private TimeReceiver timeReceiver;
  private ImageView videoShadow;
  private ProgressBar loading;
  private ProgressDialog pBar;

  /**
   * The pattern puts exactly one space between the time and the rest, and updateClock splits on
   * that space.
   */
  private SimpleDateFormat dateFormat;
  private TextView tv_back_current_channel;
  private TextView tv_back_current_tv;
  private TextView tv_back_next_tv;
  private TextView timeV;
  private TextView dateV;
  /**
   * The EPG click handler reads and clears this flag. When it is true, the held entry row is
   * dropped instead of having its icon and title restored.
   */
  private boolean updateEpg;
  private int selDateIndex;
  /**
   * Together with resumeWindow this is the resume point. A resumeWindow of -1 paired with the
   * sentinel position means start from the default position, and playEpg seeks only when
   * resumeWindow is not -1.
   */
  private long resumePosition;
  private int resumeWindow;

  public PlaybackAct() {
    super();
    // Locale.ENGLISH keeps weekday names the same on every device locale.
    dateFormat = new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);
  }

  /**
   * Refreshes the on-screen clock when time broadcasts arrive. onStart creates it once and
   * registers it for the three actions checked below, and a null activity turns it into a no-op.
   */
  public static final class TimeReceiver extends BroadcastReceiver {

    public PlaybackAct activity;

    public TimeReceiver(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (activity == null) {
        return;
      }

      String action = intent.getAction();
      // TIME_TICK arrives each minute, which keeps the HH:mm text current without a timer. The
      // other two actions cover manual clock changes and time zone changes.
      if (action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.TIME_TICK") || action.equals("android.intent.action.TIMEZONE_CHANGED")) {
        activity.updateClock();
      }
    }
  }

  /**
   * onCreate and onStart register this with SpeechWorker. onCreate also calls onSuccess or
   * onFailed on it directly, based on the current login state.
   */
  public static final class ActListener extends OnSimpleActListener {

    public PlaybackAct activity;

    public ActListener(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final void onToken() {
      if (activity == null) {
        return;
      }

      // Refreshes the id and token held in Util and may replay the entry that was playing before a
      // stop.
      reloadAfterToken(activity);
    }

    @Override
    public final void onGetDataOver() {
      MLog.d(TAG, "onGetDataOver");
      if (activity == null) {
        return;
      }

      // Posts message 25. The handler acts on it only once login is OK and the channel data is
      // ready.
      Utils.sendMsg(myHandler, 25);
    }

    @Override
    public final void onFailed() {
      Activity playbackAct = activity;
      if (playbackAct != null) {
        // The follow-up runs on the UI thread. After destroy the activity reference is null, so
        // nothing runs.
        playbackAct.runOnUiThread(new FocusRunnable(this, 29));
      }
    }

    @Override
    public final void onSuccess() {
      Activity playbackAct = activity;
      if (playbackAct != null) {
        playbackAct.runOnUiThread(new MultiActionTask(this, 10));
      }
    }
  }

  /**
   * Copies the stored registration id and server token into Util, then replays the current
   * channel's current entry if the activity came back from a stop. The replay needs both adapters
   * to exist and to report a current item. Otherwise nothing plays, but needRePlay is still
   * cleared, so no replay is attempted later.
   */
  public static void reloadAfterToken(PlaybackAct seed) {
    UsrInfo instance = UsrInfo.Ins();
    String info = instance.getInfo("REG_ID");
    String serToken = instance.getInfo("SER_TOKEN");
    // Both values must be non-empty to be copied. If either is empty, the previous values in
    // Util are kept unchanged.
    if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(serToken)) {
      Util.serToken = serToken;
      Util.regId = info;
    }

    // Replay the current programme when the activity comes back from a stop.
    if (seed.needRePlay) {
      seed.needRePlay = false;
      ChalAdapter chalAdapter = seed.chalAdapter;
      Chal chal;
      if (chalAdapter == null) {
        chal = null;
      } else {
        chal = chalAdapter.getCurChal();
      }

      EpgAdapter epgAdapter = seed.epgAdapter;
      EpgObj epg = null;
      if (epgAdapter != null) {
        epg = epgAdapter.getCurEpg();
      }

      if (chal != null && epg != null) {
        seed.playEpg(chal, epg);
      }
    }
  }

  /**
   * One key handler is shared by the player view and both lists to move focus between the channel
   * list, the date row, the entry list and the player. It always returns false, so the focused
   * view's own key handling, such as list scrolling, still runs after the focus change.
   */
  public static final class KeyListener implements View.OnKeyListener {

    public PlaybackAct activity;

    public KeyListener(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
      PlaybackAct seed = activity;
      if (seed == null) {
        return false;
      }

      // Action 1 is ACTION_UP. Only key-down events, including auto-repeats, act, so a single
      // press moves focus once rather than twice.
      if (event.getAction() == 1) {
        return false;
      }
      switch (keyCode) {
        case 19: {
          // KeyEvent.KEYCODE_UP
          if (v == seed.getEpgList() && seed.getEpgAdapter().getSelEpgIndex() == 0) {
            View selView = seed.getSelView();
            if (selView != null) {
              selView.setSelected(false);
            }
            seed.getWeekAdapter().resumeCurDate();
            ListFocusUtil.requestFocus(seed.getWeekRootV(), true);
            // FOCUS_AFTER_DESCENDANTS lets a date item take focus. The handlers that move focus
            // out of the row set BLOCK instead.
            seed.getWeekRootV().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if (seed.getWeekRootV() != null) {
              // Selecting the current date is posted so it runs after the focus request has been
              // handled, and the posted code checks the week adapter for null.
              seed.getWeekRootV().post(new Runnable() {
                @Override
                public final void run() {
                  WeekAdapter weekAdapter = seed.getWeekAdapter();
                  if (weekAdapter != null) {
                    weekAdapter.selkCurDate(weekAdapter.getWeekSelIndex());
                  }
                }
              });
            }
          }
        } break;

        case 20: {
          // KeyEvent.KEYCODE_DOWN
          if (v != seed.getVideoPlayer()) {
            // Down only acts when the player has focus; from a list it is left to the list itself.
            break;
          }
          View selView = seed.getSelView();
          if (selView != null) {
            selView.setSelected(false);
          }
          ListFocusUtil.clearFocus(seed.getVideoPlayer());
          ListFocusUtil.requestFocus(seed.getWeekRootV(), false);
          seed.getWeekRootV().post(new Runnable() {
            @Override
            public final void run() {
              WeekAdapter weekAdapter = seed.getWeekAdapter();
              if (weekAdapter != null) {
                // Inside the posted task the row is set to FOCUS_BEFORE_DESCENDANTS, and only when
                // the week adapter exists.
                seed.getWeekRootV().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                weekAdapter.selkCurDate(weekAdapter.getWeekSelIndex());
              }
            }
          });
        } break;

        case 21: {
          // KeyEvent.KEYCODE_LEFT
          if (v == seed.getEpgList() || v == seed.getVideoPlayer()) {
            ListView chalList = seed.getChalList();
            if (chalList != null) {
              View selView = seed.getSelView();
              if (selView != null) {
                selView.setSelected(false);
              }
              // Marks the selected date in the week adapter before focus moves to the channel
              // list.
              seed.getWeekAdapter().markCurDate(seed.getWeekAdapter().getWeekSelIndex());
              ListFocusUtil.requestFocus(seed.getChalList(), true);
              // setSelection is posted so it applies after the list has taken focus, landing on
              // the selected channel's row.
              seed.getChalList().post(new Runnable() {
                @Override
                public final void run() {
                  if (seed.getChalList() != null && seed.getChalAdapter() != null) {
                    seed.getChalList().setSelection(seed.getChalAdapter().getSelChalIndex());
                  }
                }
              });
            } 
          }

        } break;

        case 22: {
          // KeyEvent.KEYCODE_RIGHT
          if (v == seed.getChalList()) {
            View selView = seed.getSelView();
            if (selView != null) {
              selView.setSelected(false);
            }
            ListFocusUtil.clearFocus(seed.getChalList());
            ListFocusUtil.requestFocus(seed.getWeekRootV(), true);
            seed.getWeekRootV().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            if (seed.getWeekRootV() != null) {
              seed.getWeekRootV().post(new MultiActionTask(this, 11));
            } 
          }

        } break;

        default:
          break;
      }

      return false;
    }
  }

  /**
   * Does nothing when no dialog is held.
   */
  public static void dismissActDialog(PlaybackAct seed) {
    if (seed.actDialog != null) {
      seed.actDialog.dismiss();
    }
  }

  /**
   * Fills the channel and date adapters from EpgManager, makes the first channel current and
   * requests day 0's entries. It requires chals and chalDates to be loaded, so the handler calls
   * it only after chalReady reports true. List positioning is posted, so it runs after this call
   * returns on the UI thread.
   */
  public static void loadChalAndWeekData(PlaybackAct seed) {
    seed.chalAdapter.setDatas(seed.playBackHelper.chals);
    seed.chalAdapter.setCurChalIndex(0);
    seed.chalList.post(new ChalListRunnable(seed));
    seed.weekAdapter.setDatas(seed.playBackHelper.chalDates);
    seed.weekRootV.post(new WeekListRunnable(seed));
    seed.requestDayPlayback(0);
  }

  /**
   * Handles the date row. Selecting or clicking a date loads that day's entries for the selected
   * channel, and arrow keys move focus out of the row.
   */
  public static final class AdapterItemListener implements ItemEventListener {

    public PlaybackAct activity;

    public AdapterItemListener(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final void onItemSelected(int position) {
      MLog.d(TAG, "onItemSelected " + position);
      PlaybackAct seed = activity;
      if (seed == null) {
        return;
      }

      seed.getWeekAdapter().setWeekSelIndex(position);
      seed.requestDayPlayback(position);
      // Dropping the held entry row means the next entry click starts a fresh highlight. It does
      // not restore a row that belonged to the previous day's list.
      seed.setSelHolder(null);
    }

    @Override
    public final void onItemKey(int position, int keyCode) {
      PlaybackAct seed = activity;
      if (seed == null) {
        return;
      }

      switch (keyCode) {
        case 19: {
          // KeyEvent.KEYCODE_UP
          View selView = seed.getSelView();
          if (selView != null) {
            selView.setSelected(false);
          }
          // BLOCK stops the row's items from taking focus back while focus moves away. The key
          // handlers reopen it when focus returns.
          seed.getWeekRootV().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
          ListFocusUtil.clearFocus(seed.getWeekRootV());
          ListFocusUtil.requestFocus(seed.getVideoPlayer(), true);
        } break;

        case 20: {
          // KeyEvent.KEYCODE_DOWN
          View selView = seed.getSelView();
          if (selView != null) {
            selView.setSelected(false);
          }
          seed.getWeekRootV().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
          ListFocusUtil.clearFocus(seed.getWeekRootV());
          seed.getWeekAdapter().markCurDate(seed.getWeekAdapter().getWeekSelIndex());
          ListFocusUtil.requestFocus(seed.getEpgList(), true);
          seed.getEpgList().post(new ResetSelectionRunnable(this));
        } break;

        case 21: {
          // KeyEvent.KEYCODE_LEFT
          if (position == 0) {
            View selView = seed.getSelView();
            if (selView != null) {
              selView.setSelected(false);
            }
            seed.getWeekAdapter().markCurDate(seed.getWeekAdapter().getWeekSelIndex());
            seed.getWeekRootV().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ListFocusUtil.clearFocus(seed.getWeekRootV());
            ListFocusUtil.requestFocus(seed.getChalList(), false);
            seed.getChalList().post(new SelectChalRunnable(this));
          }
        } break;

        default:
          break;
      }
    }

    @Override
    public final void onItemClick(View view, int position) {
      // Moves the activated and selected marks from the previously held view to the clicked date
      // view, then loads that day.
      PlaybackAct seed = activity;
      if (seed != null) {
        seed.getWeekAdapter().resumeCurDate();
        View selView = seed.getSelView();
        if (selView != null) {
          selView.setSelected(false);
          seed.getSelView().setActivated(false);
        }
        seed.setSelView(view);
        view.setActivated(true);
        view.setSelected(true);
        seed.getWeekAdapter().setWeekSelIndex(position);
        seed.requestDayPlayback(position);
        seed.setSelHolder(null);
      }
    }
  }

  /**
   * Registered with EpgManager in onCreate and onStart. Loaded entries are handed to the UI
   * thread, and after destroy the null activity drops them.
   */
  public static final class EpgListener implements OnEpgListener {
    public PlaybackAct activity;

    public EpgListener(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final void onEpgLoaded(SparseArray<EpgObj> res) {
      Activity playbackAct = activity;
      if (playbackAct != null) {
        playbackAct.runOnUiThread(new TaskRunnable(this, res, 5));
      }
    }
  }

  /**
   * A Handler built with no Looper argument uses the current thread's Looper. onCreate builds this
   * one on the UI thread, so its cases may touch views.
   */
  public static final class MainHandler extends Handler {

    public PlaybackAct activity;

    public MainHandler(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
      PlaybackAct seed = activity;
      if (seed == null) {
        return;
      }

      switch (msg.what) {
        // Case 23 hides the spinner and writes the selected order and title into the channel name
        // view.
        case 23:
          seed.getSelTitle();
          seed.getLoading().setVisibility(8);
          seed.getChannelNameView().setText(seed.getSelOrder() + "   " + seed.getSelTitle());
          break;

        case 24:
          // Case 24 ends the whole process, not just this activity.
          System.exit(0);
          break;

        case 25:
          // Case 25 proceeds only when login is OK and channel data is ready. Otherwise this
          // message does nothing.
          if (UsrInfo.Ins().isLoginOK() && seed.getPlayBackHelper().chalReady.get()) {
            dismissActDialog(seed);
            // Visibility 8 is GONE and 0 is VISIBLE. The start background and loading frame are
            // hidden and the player is shown before the lists are filled.
            seed.findViewById(R.id.bg_start).setVisibility(8);
            seed.getVideoPlayer().setVisibility(0);
            seed.findViewById(R.id.load_frame).setVisibility(8);
            loadChalAndWeekData(seed);
          }
          break;

          default:
            break;
      }
    }
  }

  /**
   * Builds the ExoPlayer with adaptive track selection, the default load control and a shared
   * event logger, and binds it to the player view. It does nothing while a player exists, which is
   * why onStart and onResume can both call it. onExecDestroy releases and nulls the player so the
   * next call builds a new one.
   */
  public final void initPlayer() {
    boolean iNeedInit = player == null;
    if (iNeedInit) {
      AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
      this.trackSelector = new DefaultTrackSelector(factory);
      this.lastSeenTrackGroupArray = null;

      this.eventLogger = new EventLogger(this.trackSelector);
      boolean useExtRenderers = AppMain.useExtensionRenderers();
      // 1 and 0 are the renderers factory's extension-on and extension-off modes.
      int extMode = useExtRenderers ? 1 : 0;
      DefaultRenderersFactory renderFactory = new DefaultRenderersFactory(this, extMode);
      DefaultTrackSelector selector = this.trackSelector;
      DefaultLoadControl loadControl = new DefaultLoadControl();
      player = new SimpleExoPlayer(renderFactory, selector, loadControl);
      player.addListener(new PlayerEventListener());
      player.addListener(eventLogger);
      player.videoDebugListeners.add(eventLogger);
      player.audioDebugListeners.add(eventLogger);
      player.metadataOutputs.add(eventLogger);
      // Applies the saved play-when-ready value, which onExecDestroy keeps from the previous
      // player.
      player.setPlayWhenReady(shouldAutoPlay);
      videoPlayer.setPlayer(player);
      videoPlayer.setPlaybackPreparer(this);
    }
  }

  /**
   * Asks EpgManager for the selected channel's entries on the date at dayIndex, and the results
   * come back through EpgListener. Nothing happens when either adapter is missing, when the index
   * has no date, or when acter is null after destroy. When no channel is selected, a null channel
   * id is passed on.
   */
  public final void requestDayPlayback(int dayIndex) {
    if (chalAdapter == null || weekAdapter == null) {
      return;
    }
    Chal selChal = chalAdapter.getSelChal();
    ChalDate selDate = weekAdapter.getSelDate(dayIndex);
    if (selDate != null) {
      if (acter != null) {
        String selChID = null;
        if (selChal != null) {
          selChID = selChal.getChannelId();
        }
        playBackHelper.updateEpg(this, selChID, selDate.getDate());
      }
    }
  }

  /**
   * Builds an HLS source for the channel URL, limited to the entry's start and end timestamps set
   * on the playlist parser, and prepares the player with it. It requires a non-null player.
   */
  public final void playEpg(Chal playedChal, EpgObj epg) {
    String beginTime = epg.getPlayTimestamp();
    String endTime = epg.getEndTimestamp();
    playedChal.toString();
    String chalUrl = playedChal.getUrl();
    // A relative URL gets the current data host prepended with no separator, so a host H and URL
    // /x.m3u8 become H/x.m3u8. URLs starting with http are used as they are.
    if (!TextUtils.isEmpty(chalUrl) && !chalUrl.startsWith("http")) {
      String curDataHost = HostUtil.Ins().getCurDataHost();
      chalUrl = String.format("%s%s", curDataHost, chalUrl);
    }
    MLog.d(TAG, String.format("playEpg url=%s", chalUrl));
    Uri uri = Uri.parse(chalUrl);
    MainHandler handler = myHandler;
    EventLogger emLogger = eventLogger;
    DefaultHlsDataSourceFactory dataSourceFact = new DefaultHlsDataSourceFactory(mediaDataSourceFactory);
    HlsExtractorFactory extrFact = HlsExtractorFactory.DEFAULT;
    // 4 is the minimum retry count for failed loads.
    DefaultLoadErrorHandlingPolicy lErrPolicy = new DefaultLoadErrorHandlingPolicy(4);
    HlsPlaylistParser meta = new HlsPlaylistParser();
    meta.startTimestamp = beginTime;
    meta.endTimestamp = endTime;
    HlsMediaSource mediaSource =
            new HlsMediaSource(uri, dataSourceFact, extrFact, lErrPolicy, 3, handler, emLogger, meta);
    // When resumeWindow is not -1, a saved point exists: the player seeks there and prepare keeps
    // that position. Otherwise resetPosition is true and playback starts at the default position.
    // For example, after resetResume the call is prepare(source, true, false).
    boolean unexpectRst = resumeWindow != -1;
    if (unexpectRst) {
      long resPos10ms = resumePosition;
      player.seekTo(resumeWindow, resPos10ms);
    }
    player.prepare(mediaSource, !unexpectRst, false);
    // Clearing the flag after prepare stops onSeekProcessed from saving positions until the next
    // error.
    inErrorState = false;
  }

  /**
   * Splits the formatted text at its single space. For 09:30 the time view shows 09:30, and the
   * date view gets the English weekday, a line break and the numeric year-month-day. Until both
   * views and the format exist, it does nothing.
   */
  public final void updateClock() {
    DateFormat dfmt = dateFormat;
    if (dfmt != null && timeV != null && dateV != null) {
      String tmStr = dfmt.format(new Date());
      String[] strs = tmStr.split(" ");
      timeV.setText(strs[0]);
      dateV.setText(strs[1]);
    }
  }

  /**
   * Records the window and position to resume from, storing a negative position as 0 (for example,
   * -40 becomes 0). It needs a non-null player.
   */
  public final void savePlaybackPosition() {
    SimpleExoPlayer exoPlayer = player;
    resumeWindow = exoPlayer.getCurrentWindowIndex();
    long posMs = player.getCurrentPosition();
    resumePosition = Math.max(0L, posMs);
  }

  /**
   * Tears down in order. First it detaches and clears the handler so queued messages are dropped.
   * Then it cancels EpgManager's futures and clears its data, and unhooks the listeners so their
   * callbacks become no-ops. Next it saves the play state and releases the player. acter is
   * cleared last, which makes requestDayPlayback skip its EpgManager call afterwards.
   */
  @Override
  public final void onExecDestroy() {
    MainHandler mainHandler = myHandler;
    if (mainHandler != null) {
      mainHandler.activity = null;
      mainHandler.removeCallbacksAndMessages(null);
      myHandler = null;
    }
    EpgManager epgManager = playBackHelper;
    if (epgManager != null) {
      // Cancel pending loads and release the cached data.
      Future<?> chalFuture = epgManager.chalFuture;
      if (chalFuture != null) {
        // Future.cancel(true) also interrupts a task that is already running.
        chalFuture.cancel(true);
        epgManager.chalFuture = null;
      }
      Future<?> dateFuture = epgManager.translateFuture;
      if (dateFuture != null) {
        dateFuture.cancel(true);
        epgManager.translateFuture = null;
      }
      Future<?> epgFuture = epgManager.epgFuture;
      if (epgFuture != null) {
        epgFuture.cancel(true);
        epgManager.epgFuture = null;
      }
      ArrayList<?> epgListeners = epgManager.listeners;
      if (epgListeners != null) {
        epgListeners.clear();
        epgManager.listeners = null;
      }
      SparseArray<Chal> chals = epgManager.chals;
      if (chals != null) {
        chals.clear();
        epgManager.chals = null;
      }
      SparseArray<ChalDate> chalDates = epgManager.chalDates;
      if (chalDates != null) {
        chalDates.clear();
        epgManager.chalDates = null;
      }
      androidx.collection.SimpleArrayMap<?, ?> epgCache = epgManager.epgCache;
      if (epgCache != null) {
        epgCache.clear();
        epgManager.epgCache = null;
      }
      epgManager.chalReady = null;
      playBackHelper = null;
    }
    ActListener exActListener = mOnExActListener;
    if (exActListener != null) {
      exActListener.activity = null;
      mOnExActListener = null;
    }
    EpgListener epgListener = mOnEpgListener;
    if (epgListener != null) {
      epgListener.activity = null;
      mOnEpgListener = null;
    }
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer != null) {
      // Play-when-ready and the position are saved before release so a newly built player can pick
      // them up.
      shouldAutoPlay = exoPlayer.getPlayWhenReady();
      savePlaybackPosition();
      player.release();
      player = null;
      trackSelector = null;
      eventLogger = null;
    }
    acter = null;
  }

  /**
   * Removes the act listener from SpeechWorker and stops the player with reset, which drops its
   * media. onStart registers the listeners again, and reloadAfterToken replays the entry when
   * needRePlay is set.
   */
  @Override
  public final void onExecStop() {
    if (acter != null) {
      acter.delActListener(mOnExActListener);
    }
    EpgManager epgManager = playBackHelper;
    if (epgManager != null) {
      epgManager.addOnEpgListener(mOnEpgListener);
    }
    SimpleExoPlayer exoPlayer = player;
    if (exoPlayer != null) {
      exoPlayer.stop(true);
    }
  }

  /**
   * Stretches the player to MATCH_PARENT (-1) on both axes with no margins, shows the controller
   * and moves focus from both lists to the player. onKeyDown reverses this on back.
   */
  public void fullScreenVideo() {
    videoPlayer.setUseController(true);
    fullScreen = true;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
    params.height = -1;
    params.width = -1;
    params.setMargins(0, 0, 0, 0);
    videoPlayer.setLayoutParams(params);

    ListFocusUtil.clearFocus(chalList);
    ListFocusUtil.clearFocus(epgList);
    videoPlayer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    ListFocusUtil.requestFocus(videoPlayer, true);
  }

  @Override
  public void onBackPressed() {
    execStop();
    execDestroy();
    super.onBackPressed();
  }

  /**
   * Sets up a full-screen window, the resume sentinel, the data source factory and the cookie
   * handler, then empties the app's cache and files directories on every create. It then builds
   * the handler, EpgManager and listeners and wires the views and adapters. It warns when no
   * network is connected, and finally drives ActListener according to the login state.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Feature 1 is FEATURE_NO_TITLE, and it has to be requested before setContentView.
    requestWindowFeature(1);
    getWindow()
            .getDecorView()
            .setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    shouldAutoPlay = true;
    this.resumeWindow = -1;
    // This is the same sentinel pair that resetResume restores, so the first playEpg starts at the
    // default position.
    this.resumePosition = -9223372036854775807L;
    this.mediaDataSourceFactory = AppMain.buildDataSourceFactory(BANDWIDTH_METER);
    CookieHandler handler = CookieHandler.getDefault();
    CookieManager manager = DEFAULT_COOKIE_MANAGER;
    if (handler != manager) {
      CookieHandler.setDefault(manager);
    }
    setContentView(R.layout.playback_main_act);
    getWindow().getDecorView().setBackgroundResource(R.drawable.main_bg);
    // Every file in the cache and files directories is removed each time this screen is created.
    FileUtils.deleteAllInDir(getCacheDir());
    FileUtils.deleteAllInDir(getFilesDir());
    myHandler = new MainHandler(this);
    playBackHelper = new EpgManager();
    acter = SpeechWorker.getInstance();
    mOnExActListener = new ActListener(this);
    mOnEpgListener = new EpgListener(this);
    acter.addActListener(mOnExActListener);
    playBackHelper.addOnEpgListener(mOnEpgListener);
    mOnClickListener = new ClickListener(this);
    mOnKeyListener = new KeyListener(this);
    this.weekRootV = (RecyclerView) findViewById(R.id.week_root_v);
    this.loading = (ProgressBar) findViewById(R.id.loading);
    this.videoShadow = (ImageView) findViewById(R.id.video_shadow);
    this.videoShadow.setVisibility(8);
    this.videoPlayer = (PlayerView) findViewById(R.id.tv_back_video);
    this.videoPlayer.setOnKeyListener(mOnKeyListener);
    this.videoPlayer.setOnFocusChangeListener(this);
    this.videoPlayer.setOnClickListener(mOnClickListener);
    this.videoPlayer.setUseController(false);
    this.mOnAdapterItemListener = new AdapterItemListener(this);
    // Orientation 0 is horizontal, not reversed, so the dates run in a single row.
    this.weekRootV.setLayoutManager(new LinearLayoutManager(this.weekRootV.getContext(), 0, false));
    this.weekRootV.addItemDecoration(new WeekItemDecoration());
    this.weekAdapter = new WeekAdapter();
    this.weekRootV.setAdapter(weekAdapter);
    this.weekAdapter.setOnAdapterItemListener(mOnAdapterItemListener);
    tv_back_current_channel = (TextView) findViewById(R.id.tv_back_current_channel);
    tv_back_current_tv = (TextView) findViewById(R.id.tv_back_current_tv);
    tv_back_next_tv = (TextView) findViewById(R.id.tv_back_next_tv);
    dateV = (TextView) findViewById(R.id.back_date_v);
    timeV = (TextView) findViewById(R.id.back_time_v);
    this.chalList = (ListView) findViewById(R.id.tv_back_list);
    // Clicking a channel other than the current one makes it current, resets the date row to the
    // first day and loads that day's entries. Clicking the current channel only drops the held
    // entry row.
    this.chalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(
              AdapterView<?> parent, View view, int position, long id) {
        PlaybackAct seed = PlaybackAct.this;
        Chal oldChal = (Chal) seed.getChalAdapter().getItem(position);
        seed.getChalAdapter().getCurChal().toString();
        if (oldChal != null && oldChal != seed.getChalAdapter().getCurChal()) {
          seed.getLoading().setVisibility(0);
          seed.getChalAdapter().setCurChalIndex(position);
          seed.getChalAdapter().setSelectedPosition(view, position);
          seed.getWeekAdapter().resumeCurDate();
          seed.getWeekAdapter().setWeekCurIndex(-1);
          seed.getWeekAdapter().setWeekSelIndex(0);
          seed.getWeekAdapter().markCurDate(0);
          seed.requestDayPlayback(0);
        }

        seed.setSelHolder(null);
      }
    });
    // Moving the selection with keys does the same as a click, except it does not call
    // setSelectedPosition for the row view.
    this.chalList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public final void onItemSelected(
              AdapterView<?> parent, View view, int position, long id) {
        PlaybackAct seed = PlaybackAct.this;
        Chal oldChal = (Chal) seed.getChalAdapter().getItem(position);
        seed.getChalAdapter().getCurChal().toString();
        if (oldChal != null && oldChal != seed.getChalAdapter().getCurChal()) {
          seed.getLoading().setVisibility(0);
          seed.getChalAdapter().setCurChalIndex(position);
          seed.getWeekAdapter().resumeCurDate();
          seed.getWeekAdapter().setWeekCurIndex(-1);
          seed.getWeekAdapter().setWeekSelIndex(0);
          seed.getWeekAdapter().markCurDate(0);
          seed.requestDayPlayback(0);
        }

        seed.setSelHolder(null);
      }

      @Override
      public final void onNothingSelected(AdapterView<?> parent) {}
    });
    this.chalList.setOnKeyListener(mOnKeyListener);
    this.epgList = (ListView) findViewById(R.id.tv_back_videos);
    this.epgList.setOnKeyListener(mOnKeyListener);
    // If the clicked entry equals the adapter's current entry after setCurEpgIndex, the player
    // goes full screen. Otherwise the clicked entry starts playing and the highlight moves to its
    // row.
    this.epgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        PlaybackAct seed = PlaybackAct.this;
        EpgObj epg = (EpgObj) seed.getEpgAdapter().getItem(position);
        if (epg == null) {
          return;
        }
        seed.getEpgAdapter().setCurEpgIndex(position);
        if (epg.equals(seed.getEpgAdapter().getCurEpg())) {
          seed.fullScreenVideo();
        } else {
          seed.getLoading().setVisibility(0);
          seed.getEpgAdapter().setCurEpg(epg);
          if (seed.isUpdateEpg()) {
            seed.setSelHolder(null);
            seed.clearUpdateEpg();
          }

          // With no held row, the clicked row's title and icon are saved and marked. Otherwise the
          // held row's icon and saved title are restored first, and then the clicked row becomes
          // the held one. The marked title gets a fixed suffix appended.
          if (seed.getSelHolder() == null) {
            seed.setSelHolder((EpgAdapter.ViewHolder) view.getTag());
            seed.setSelText((String) seed.getSelHolder().title.getText());
            seed.getSelHolder().title.setText(seed.getSelText() + "(再次点击全屏)");
            seed.getSelHolder().iv.setImageResource(R.drawable.onplay);
          } else {
            MLog.d(TAG, "selText " + seed.getSelText());
            seed.getSelHolder().iv.setImageResource(R.drawable.huikan);
            seed.getSelHolder().title.setText(seed.getSelText());
            seed.setSelHolder((EpgAdapter.ViewHolder) view.getTag());
            seed.getSelHolder().iv.setImageResource(R.drawable.onplay);
            seed.setSelText((String) seed.getSelHolder().title.getText());
            MLog.d(TAG, "selText " + seed.getSelText());

            seed.getSelHolder().title.setText(seed.getSelText() + "(再次点击全屏)");
          }

          // Syncs the current channel and day with the selected ones so the marked date matches
          // what plays. It then plays the entry and refreshes the current and next titles.
          seed.getChannelNameView().setText(seed.getChalAdapter().getSelChal().getName());
          seed.getChalAdapter().setCurChalIndex(seed.getChalAdapter().getSelChalIndex());
          seed.getWeekAdapter().resumeCurDate();
          seed.getWeekAdapter()
                  .setWeekCurIndex(seed.getWeekAdapter().getWeekSelIndex());
          seed.getWeekAdapter().markCurDate(seed.getWeekAdapter().getWeekCurIndex());
          seed.playEpg(seed.getChalAdapter().getCurChal(), epg);
          refreshTitles(seed);
        }
      }
    });
    this.epgList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public final void onItemSelected(
              AdapterView<?> parent, View view, int position, long id) {
        // Tracks the entry-list selection, which KeyListener's up rule reads to decide when focus
        // leaves the list.
        PlaybackAct.this.getEpgAdapter().setSelEpgIndex(position);
      }

      @Override
      public final void onNothingSelected(AdapterView<?> parent) {}
    });
    boolean netOK = isNetworkAvailable(AppMain.ctx());
    if (!netOK) {
      // Duration 1 is Toast.LENGTH_LONG. The warning is only shown, and setup continues either
      // way.
      Toast toast = Toast.makeText(this, R.string.netbad, 1);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
    this.chalAdapter = new ChalAdapter();
    this.epgAdapter = new EpgAdapter();
    // The entry adapter is tied to the channel adapter before either adapter is attached to its
    // list.
    this.epgAdapter.attachChalAdapter(this.chalAdapter);
    this.epgList.setAdapter(this.epgAdapter);
    this.chalList.setAdapter(this.chalAdapter);
    // Calling the act listener directly makes the screen react to the current login state without
    // waiting for a callback.
    if (UsrInfo.Ins().isLoginOK()) {
      mOnExActListener.onSuccess();
    } else {
      mOnExActListener.onFailed();
    }
  }

  /**
   * Returns true as soon as any network reports CONNECTED. A missing service, missing network info
   * or no connected network all give false.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) {
      return false;
    }
    NetworkInfo[] info = manager.getAllNetworkInfo();
    if (info != null) {
      for (int i = 0; i < info.length; i++) {
        System.out.println("info--->>> " + info[i]);
        if (NetworkInfo.State.CONNECTED == info[i].getState()) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * In full screen, every key skips super.onKeyDown and returns false, and only back acts. Back
   * shrinks the player to its dimen-defined size and margins, hides the controller and blocks
   * focus into its children.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (this.fullScreen) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        this.fullScreen = false;
        this.videoPlayer.setUseController(false);
        videoPlayer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        int width = (int) AppMain.res().getDimension(R.dimen.playback_play_view_w);
        int height = (int) AppMain.res().getDimension(R.dimen.playback_play_view_h);
        params.height = height;
        params.width = width;
        params.setMargins(
                (int) AppMain.res().getDimension(R.dimen.playback_play_view_marginLeft),
                (int) AppMain.res().getDimension(R.dimen.playback_play_view_marginTop),
                0,
                0);
        videoPlayer.setLayoutParams(params);
        // The focus request is posted so it runs after the new layout params are applied.
        videoPlayer.post(new Runnable() {
          @Override
          public final void run() {
            ListFocusUtil.requestFocus(PlaybackAct.this.getVideoPlayer(), true);
          }
        });
      }
      return false;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    if (mPositionWhenPaused >= 0) {
      mPositionWhenPaused = -1;
    }
    // When Util.SDK_INT is above 23, onStart builds the player. Otherwise it is built here. Either way
    // initPlayer only builds when player is null, so calling it from both places creates one
    // instance.
    if (Util.SDK_INT <= 23 || player == null) {
      initPlayer();
    }
    super.onResume();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    MLog.d(TAG, String.format("onFocusChange %s hasFocus %b", v, hasFocus));
  }

  @Override
  public void preparePlayback() {
  }

  @Override
  public final void onStart() {
    // needRePlay takes the base class's stopped flag before super.onStart runs. Both listeners are
    // registered again on each start.
    needRePlay = execStoped;
    super.onStart();
    this.acter.addActListener(mOnExActListener);
    playBackHelper.addOnEpgListener(mOnEpgListener);
    updateClock();
    // The receiver object is created only once, but it is registered on every start.
    if (this.timeReceiver == null) {
      this.timeReceiver = new TimeReceiver(this);
    }
    IntentFilter timeFilter = new IntentFilter();
    timeFilter.addAction("android.intent.action.TIME_SET");
    timeFilter.addAction("android.intent.action.TIME_TICK");
    timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
    registerReceiver(timeReceiver, timeFilter);
    if (Util.SDK_INT > 23) {
      initPlayer();
    }
  }

  /**
   * This is an inner, non-static class, so it reaches the activity's fields directly. It toggles
   * the spinner on state changes, restarts or saves the position on errors, and records track
   * group changes.
   */
  public final class PlayerEventListener extends Player.DefaultEventListener {
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
      // State 3 is STATE_READY and hides the spinner, and state 2 is STATE_BUFFERING and shows it.
      // Other states leave the spinner unchanged.
      if (playbackState == 3) {
        isPlaying = true;
        loading.setVisibility(View.GONE);
      } else if (playbackState == 2) {
        loading.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException e) {
      inErrorState = true;
      int type = e.type;
      boolean be = false;
      // Error type 0 is TYPE_SOURCE.
      if (type == 0) {
        Assertions.checkState(type == 0);
        // Only type 0 errors have their cause chain walked. This assumes the direct cause is an
        // IOException, since the cast fails on anything else. The search stops at the first BehindLiveWindowException
        // found anywhere in the chain.
        for (Throwable t = (IOException) e.getCause(); t != null; t = t.getCause()) {
          if (t instanceof BehindLiveWindowException) {
            be = true;
            break;
          }
        }
      }
      if (be) {
        // Restart playback from the default position.
        resetResume(PlaybackAct.this);
        // initPlayer keeps the existing player because it is still non-null. The source is rebuilt
        // for the current channel and entry, starting from the default position because the resume
        // point was just reset.
        initPlayer();
        playEpg(chalAdapter.getCurChal(), epgAdapter.getCurEpg());
      } else {
        // For other errors the failing point is kept, so a later prepare with a saved window seeks
        // back to it.
        savePlaybackPosition();
      }
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      // This is a reference comparison, so only a new track group array object triggers the
      // lookup.
      if (trackGroups != lastSeenTrackGroupArray) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          mappedTrackInfo.getTypeSupport(2);
          mappedTrackInfo.getTypeSupport(1);
        }
        lastSeenTrackGroupArray = trackGroups;
      }
    }

    @Override
    public final void onSeekProcessed() {
      // While in the error state, every processed seek updates the saved resume point. playEpg
      // clears the flag.
      if (inErrorState) {
        savePlaybackPosition();
      }
    }
  }

  /**
   * Restores the no-resume sentinel pair so the next playEpg starts from the default position.
   */
  public static void resetResume(PlaybackAct activity) {
    activity.resumeWindow = -1;
    activity.resumePosition = -9223372036854775807L;
  }

  /**
   * Clicking the player hides the shadow image and goes full screen. If the shadow view is
   * missing, the click does nothing.
   */
  public static final class ClickListener implements View.OnClickListener {

    public PlaybackAct activity;

    public ClickListener(PlaybackAct act) {
      super();
      activity = act;
    }

    @Override
    public final void onClick(View v) {
      PlaybackAct seed = activity;
      if (seed == null) {
        return;
      }

      if (v == seed.getVideoPlayer()) {
        ImageView videoShadow = seed.getVideoShadow();
        if (videoShadow != null) {
          videoShadow.setVisibility(8);
          seed.fullScreenVideo();
        }
      }
    }
  }

  public boolean isUpdateEpg() {
    return updateEpg;
  }

  public void clearUpdateEpg() {
    this.updateEpg = false;
  }

  /**
   * Shows the current and next entry titles. A null entry leaves its view's previous text in
   * place.
   */
  public static void refreshTitles(PlaybackAct activity) {
    EpgObj cur = activity.epgAdapter.getCurEpg();
    EpgObj next = activity.epgAdapter.next();
    if (cur != null) {
      activity.tv_back_current_tv.setText(cur.getTitle());
    }

    if (next != null) {
      activity.tv_back_next_tv.setText(next.getTitle());
    }
  }

  public EpgAdapter.ViewHolder getSelHolder() {
    return selHolder;
  }

  public EpgAdapter.ViewHolder setSelHolder(EpgAdapter.ViewHolder holder) {
    selHolder = holder;
    return holder;
  }

  public String setSelText(String txt) {
    selText = txt;
    return txt;
  }

  public String getSelText() {
    return selText;
  }

  public EpgAdapter getEpgAdapter() {
    return epgAdapter;
  }

  public ChalAdapter getChalAdapter() {
    return chalAdapter;
  }

  public ListView getChalList() {
    return chalList;
  }

  public ListView getEpgList() {
    return epgList;
  }

  public WeekAdapter getWeekAdapter() {
    return weekAdapter;
  }

  public PlayerView getVideoPlayer() {
    return videoPlayer;
  }

  public String getSelOrder() {
    return selOrder;
  }

  public String getSelTitle() {
    return selTitle;
  }

  public EpgManager getPlayBackHelper() {
    return playBackHelper;
  }

  public RecyclerView getWeekRootV() {
    return weekRootV;
  }

  public View getSelView() {
    return selView;
  }

  public View setSelView(View view) {
    selView = view;
    return view;
  }

  public TextView getChannelNameView() {
    return tv_back_current_channel;
  }

  public ProgressBar getLoading() {
    return loading;
  }

  public ImageView getVideoShadow() {
    return videoShadow;
  }

  public boolean isInErrorState() {
    return inErrorState;
  }

  public TrackGroupArray getLastSeenTrackGroupArray() {
    return lastSeenTrackGroupArray;
  }

  public TrackGroupArray setLastSeenTrackGroupArray(TrackGroupArray value) {
    lastSeenTrackGroupArray = value;
    return value;
  }

  public DefaultTrackSelector getTrackSelector() {
    return trackSelector;
  }

  public void setPlaying() {
    isPlaying = true;
  }

  public void setInErrorState() {
    inErrorState = true;
  }
}
