/*
 * Shows one video-on-demand title as a remote-driven TV page. The page holds details read from a
 * database, a poster, two episode rows and an embedded player that can go fullscreen with a seek
 * bar, auto-hiding controls and a menu for episode, subtitle, ratio, speed and decoder.
 * onCreateView builds the views and listeners once and starts the details load. The loader answers
 * through UiHandler: message 34 fills the page, and message 51 asks for a url, which comes back as
 * message 35 and starts the player. Player listeners then drive loading, progress ticks (58),
 * periodic saves (56), auto hide (57) and reloads (51). All helper classes share the fragment's
 * public fields through an owner reference.
 */
package app.vod.favhistory;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import app.menu.MenuAdapter;
import app.menu.SubMenuAdapter;
import app.subtitle.settings.SubSettingsDialog;
import app.vod.tasks.VodTaskManager;
import app.vod.ui.EpisodeGridAdapter;
import app.vod.ui.KindListAdapter;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallarex.live.FocusRunnable;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.datas.db.cls.DBMgr;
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

import app.adapter.AdapterBase;
import app.base.BaseFragment;
import app.util.MathUtil;
import images.PosterOptions;
import app.listener.ItemClickListener;
import app.ui.listener.ItemEventListener;
import listeners.ItemKeyListener;
import listeners.OnItemFocusChangeListener;
import listeners.SeekEventListener;
import ui.focus.DelayedFocusTask;
import widgets.DetailsPopup;
import app.decoration.HorizontalSpacing;
import app.decoration.VerticalSpacing;
import app.tasks.SpeechWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Also receives touch gestures on the video through gestureDetector. Only single tap confirmed and
 * double tap act; the other gesture callbacks return false or do nothing.
 */
public class MovieDetailsFragment
  extends BaseFragment implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
  public SimpleSubtitleView subtitleView;
  /**
   * Null until message 34 stores the copy read back from the database. The episode menu,
   * onCompletion, onPrepared and the play url load all read it, and applyPlayerConfig does nothing
   * while it is null.
   */
  public VODMovieDetail movieDetail;
  public ClickHandler clickHandler;
  public FocusHandler focusHandler;
  public KeyHandler keyHandler;
  /**
   * Url record of the episode being played, set from message 35. saveProgress writes the position
   * into it, and currentSubtitleUrl needs it to pick the subtitle index.
   */
  public VODMovieUrl movieUrl;
  public PlayerPreparedListener preparedHandler;
  public FrameLayout videoParent;
  public FrameLayout jsDataLayout;
  public FrameLayout jsWindowRootDown;
  public FrameLayout jsWindowRootUp;
  public RelativeLayout ctrlRoot;
  /**
   * Taken from videoParent only on the first enterFullscreen call, so it holds the layout the
   * video box had before it was first stretched.
   */
  public RelativeLayout.LayoutParams videoLayoutParams;
  public FocusRefreshTask focusRefreshTask;
  public RelativeLayout detailsRoot;
  public LinearLayout loadRoot;
  public LinearLayout tipsRoot;
  public LinearLayout menuRoot;
  public LinearLayout florilegiumLayout;
  public HorizontalGridView menuGrid;
  public HorizontalGridView subMenuGrid;
  public MSeekBar seekBar;
  public AppCompatImageButton playButton;
  public AppCompatImageButton downButton;
  /**
   * Media length in milliseconds read from the player in onPrepared. Seek and progress math scale
   * by it, and while it is 0 message 58 leaves the bar and labels untouched.
   */
  public long duration;
  /**
   * Formatted once in onPrepared from duration in seconds and reused by every label update, so it
   * does not change during playback.
   */
  public String durationText;
  public AppCompatImageView loadImage;
  public AppCompatImageView pauseIcon;
  public AnimationDrawable loadAnimation;
  public EpisodeController episodeController;
  public ObjectAnimator loadAnimator;
  public AppCompatButton qpButton;
  public PlayerInfoListener infoListener;
  public AppCompatButton favButton;
  public PlayerCompletionListener completionListener;
  public PlayerErrorListener errorListener;
  public UiHandler uiHandler;
  public SeekHandler seekHandler;
  public VodTaskManager detailsLoader;
  public DrawableFocusBorder focusBorder;
  public boolean resumeOnStart;
  /**
   * True after a completion when the finished episode was the last one. Message 59 and message 35
   * read it, restart from the beginning and clear it.
   */
  public AtomicBoolean lastEpisode;
  /**
   * True only from onPrepared until the next releasePlayer or player error. togglePlayPause,
   * saveProgress, seeking and the progress tick do nothing while it is false.
   */
  public boolean playerReady;
  /**
   * Copied from the user info on each url answer. While it is true no path is set, and the next
   * applyPlayerConfig clears it and requests a reload.
   */
  public boolean tokenExpired;
  /**
   * Set by enterFullscreen, cleared by toggleMenu and onDestroyView. Key, click and focus handlers
   * branch on it: in fullscreen OK toggles play, DOWN and MENU open the menu, and FocusHandler
   * draws no border.
   */
  public boolean inFullscreen;
  /**
   * Set false and then true by message 34 only for titles with more than one play url, and checked
   * before the episode area is made visible.
   */
  public boolean showJsData;
  public AppCompatTextView titleText;
  public SubLangWindow subLangWindow;
  public AppCompatTextView langText;
  public SubLangHandler subLangListener;
  public AppCompatTextView areaText;
  public TokenActListener actListener;
  public AppCompatTextView durationLabel;
  public MenuAdapter menuAdapter;
  public AppCompatTextView directorText;
  public SubMenuAdapter subMenuAdapter;
  public AppCompatTextView actorText;
  /**
   * Resource string of the menu entry whose options fill the sub row. The sub row click handler
   * compares it with each entry string to decide what a clicked option changes.
   */
  public String currentMenuKey;
  public AppCompatTextView introText;
  /**
   * One slot per menu entry, indexed by menu position, holding the chosen sub row option or null.
   * Message 34 sizes it after dropping the episode entry for single-url titles.
   */
  public Integer[] selectedIndexes;
  public AppCompatTextView ctrlTitleText;
  public ImageView posterImage;
  public AppCompatTextView timeText;
  public TextView liveTimeText;
  public AppCompatTextView endTimeText;
  /**
   * Created by EpisodeController, set true when message 34 fills the episode rows, set false by
   * resetFlags, and nulled in onDestroyView.
   */
  public AtomicBoolean jsFlagA;
  public AppCompatTextView loadSpeedText;
  /**
   * Starts true and is handed to the episode grid's first loadDatas after each reset, then set
   * false. resetFlags sets it true again after an episode click or UP on the page row.
   */
  public AtomicBoolean jsFlagB;
  public AppCompatTextView tipsText;
  public RecyclerView jsListDown;
  public AppCompatTextView yearText;
  public RecyclerView jsListUp;
  public IjkVideoView videoView;
  public GestureDetectorCompat gestureDetector;
  /**
   * Last speed picked in the menu. Message 58 waits 1000 / speed ms between ticks: 2.0 gives 500
   * ms and 0.75 gives 1333 ms.
   */
  public float playbackSpeed = 1.0F;
  public VODMovie movie;
  
  /**
   * Used when the system recreates the page; movie then comes only from the arguments that
   * onCreate reads.
   */
  public MovieDetailsFragment() {}
  
  /**
   * The movie is kept here and is also placed into the arguments by newInstance, which onCreate
   * reads it back from, as a page the system recreates has only its arguments.
   */
  public MovieDetailsFragment(VODMovie paramVODMovie)
  {
    movie = paramVODMovie;
  }
  
  /**
   * Arms the 7 second auto hide (message 57) only while the control bar is shown and the pause
   * icon is not, so a paused player keeps its controls on screen.
   */
  public static void scheduleControlsHide(MovieDetailsFragment paramMovieDetailsFragment)
  {
    View localView = paramMovieDetailsFragment.ctrlRoot;
    if ((localView == null) || (!localView.isShown()) || (paramMovieDetailsFragment.pauseIcon.isShown())) {
      return;
    }
    Utils.sendMsg(paramMovieDetailsFragment.uiHandler, 57, 7000L);
  }
  
  /**
   * The button text names the action a click would take: the unfavourite text while the movie is a
   * favourite, and the favourite text otherwise.
   */
  public static void refreshFavText(MovieDetailsFragment paramMovieDetailsFragment)
  {
    int i;
    if (paramMovieDetailsFragment.movie.getIsFav()) {
      i = R.string.vod_unfav;
    } else {
      i = R.string.vod_fav;
    }
    paramMovieDetailsFragment.favButton.setText(paramMovieDetailsFragment.getString(i));
  }
  
  /**
   * tipsText is null after onDestroyView. true sets it VISIBLE (0), and false sets it GONE (8) so
   * it takes no layout space.
   */
  public static void setTipsVisible(MovieDetailsFragment paramMovieDetailsFragment, boolean paramBoolean)
  {
    TextView localTextView = paramMovieDetailsFragment.tipsText;
    if (localTextView != null)
    {
      int i;
      if (paramBoolean) {
        i = 0;
      } else {
        i = 8;
      }
      localTextView.setVisibility(i);
    }
  }
  
  /**
   * Passes the ratio code chosen in the menu to the player; the call is skipped once onDestroyView
   * has nulled videoView.
   */
  public static void setAspectRatio(MovieDetailsFragment paramMovieDetailsFragment, int paramInt)
  {
    IjkVideoView localIjkVideoView = paramMovieDetailsFragment.videoView;
    if (localIjkVideoView != null) {
      localIjkVideoView.setAspectRatio(paramInt);
    }
  }
  
  /**
   * The bundle key is a string resource, so onCreate must read the movie back with the same
   * resource for the round trip to work.
   */
  public static MovieDetailsFragment newInstance(Context paramContext, VODMovie paramVODMovie)
  {
    MovieDetailsFragment localMovieDetailsFragment = new MovieDetailsFragment(paramVODMovie);
    Bundle localBundle = new Bundle();
    localBundle.putParcelable(paramContext.getString(R.string.load_datas), paramVODMovie);
    localMovieDetailsFragment.setArguments(localBundle);
    return localMovieDetailsFragment;
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    toString();
    // Replaces whatever the constructor stored. requireArguments throws if the page was built
    // without newInstance or setArguments.
    movie = requireArguments().getParcelable(getString(R.string.load_datas));
    uiHandler = new UiHandler(this);
    detailsLoader = VodTaskManager.getInstance();
    actListener = new TokenActListener(this);
    clickHandler = new ClickHandler(this);
    focusHandler = new FocusHandler(this);
    keyHandler = new KeyHandler(this);
    preparedHandler = new PlayerPreparedListener(this);
    focusRefreshTask = new FocusRefreshTask(this);
    infoListener = new PlayerInfoListener(this);
    completionListener = new PlayerCompletionListener(this);
    errorListener = new PlayerErrorListener(this);
    seekHandler = new SeekHandler(this);
    // Created once per fragment and never replaced, so its value survives view rebuilds and is
    // read by message 35 and the seek message.
    lastEpisode = new AtomicBoolean(false);
    // The language window lives for the whole fragment. Its listener is attached in onResume and
    // removed in onStop, and the window is released in onDestroy.
    subLangWindow = new SubLangWindow(getContext());
    subLangListener = new SubLangHandler(this);
    // Feeds touches from the video view (see the onTouch below) into the tap callbacks of this
    // class, which serves as both gesture and double tap listener.
    gestureDetector = new GestureDetectorCompat(requireContext(), this);
    gestureDetector.setOnDoubleTapListener(this);
  }
  
  /**
   * Clears playerReady first, so a progress tick, seek or save that is already queued sees the
   * player as not ready. The player calls are skipped when videoView is null, as after
   * onDestroyView.
   */
  public final void releasePlayer()
  {
    playerReady = false;
    IjkVideoView localIjkVideoView = videoView;
    if (localIjkVideoView != null)
    {
      localIjkVideoView.stopPlayback();
      videoView.reset();
      videoView.setRender(0);
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The view tree is built only when contentView is null, which is on first creation or after
    // onDestroyView cleared it. Otherwise the existing tree is reused, and only the steps after
    // this block run again.
    if (contentView == null)
    {
      // Loads the player's native libraries before any IjkVideoView is used. profileBegin is
      // paired with native_profileEnd in onDestroyView.
      IjkMediaPlayer.loadLibrariesOnce(null);
      IjkMediaPlayer.native_profileBegin("libijkplayer.so");
      inFullscreen = false;
      // Inflated without attaching, because the fragment manager adds the returned view to the
      // container itself.
      contentView = ((ViewGroup)paramLayoutInflater.inflate(R.layout.movie_details_layout, paramViewGroup, false));
      // A 1x1 child view draws the focus_2 drawable around whichever view FocusHandler passes to
      // onFocus. It starts hidden, and key and click handlers hide it again when focus leaves the
      // details row.
      RectF localRectF = new RectF();
      ViewGroup localViewGroup = contentView;
      Objects.requireNonNull(localViewGroup, "The FocusBorder parent cannot be null");
      Drawable localDrawable = localViewGroup.getContext().getDrawable(R.drawable.focus_2);
      DrawableFocusBorder localBorder = new DrawableFocusBorder(localViewGroup.getContext(), localRectF, localDrawable);
      localViewGroup.addView(localBorder, new ViewGroup.LayoutParams(1, 1));
      focusBorder = localBorder;
      localBorder.setVisible(false);
      titleText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_title_v));
      langText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_yy_v));
      areaText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_dq_v));
      yearText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_nf_v));
      durationLabel = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_sc_v));
      directorText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_dy_v));
      actorText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_zy_v));
      introText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_jj_v));
      qpButton = ((AppCompatButton)contentView.findViewById(R.id.movie_details_qp_v));
      favButton = ((AppCompatButton)contentView.findViewById(R.id.movie_details_fav_v));
      videoView = ((IjkVideoView)contentView.findViewById(R.id.movie_details_video_v));
      subtitleView = ((SimpleSubtitleView)contentView.findViewById(R.id.subtitle_view));
      videoParent = ((FrameLayout)contentView.findViewById(R.id.movie_details_video_parent_V));
      detailsRoot = ((RelativeLayout)contentView.findViewById(R.id.details_root_v));
      seekBar = ((MSeekBar)contentView.findViewById(R.id.movie_details_seek_v));
      posterImage = ((ImageView)contentView.findViewById(R.id.video_image_view));
      liveTimeText = ((TextView)contentView.findViewById(R.id.live_time_v));
      ctrlRoot = ((RelativeLayout)contentView.findViewById(R.id.movie_details_ctrl_root_v));
      ctrlTitleText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_ctrl_title_v));
      playButton = ((AppCompatImageButton)contentView.findViewById(R.id.movie_details_play_v));
      downButton = ((AppCompatImageButton)contentView.findViewById(R.id.down_img));
      timeText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_time_v));
      endTimeText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_end_time_v));
      loadRoot = ((LinearLayout)contentView.findViewById(R.id.movie_details_load_root_v));
      tipsRoot = ((LinearLayout)contentView.findViewById(R.id.details_tips_root_v));
      menuRoot = ((LinearLayout)contentView.findViewById(R.id.menu_root_v));
      loadSpeedText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_load_speed_v));
      loadImage = ((AppCompatImageView)contentView.findViewById(R.id.movie_details_load_img_inner_v));
      pauseIcon = ((AppCompatImageView)contentView.findViewById(R.id.movie_details_ctrl_op_v));
      tipsText = ((AppCompatTextView)contentView.findViewById(R.id.movie_details_play_tips_v));
      menuGrid = ((HorizontalGridView)contentView.findViewById(R.id.menu_gh));
      subMenuGrid = ((HorizontalGridView)contentView.findViewById(R.id.submenu_gh));
      florilegiumLayout = ((LinearLayout)contentView.findViewById(R.id.florilegium_layout));
      // Loading spinner: a 500 ms full turn that repeats forever (repeat count -1), combined with
      // the image's own frame animation. setLoading starts and stops both together.
      loadAnimator = ObjectAnimator.ofFloat(loadImage, "rotation", new float[] { 0.0F, 360.0F }).setDuration(500L);
      loadAnimation = ((AnimationDrawable)loadImage.getDrawable());
      loadAnimator.setRepeatCount(-1);
      // Uses the same ratio code that the 16:9 menu option sets, so the menu and the initial view
      // agree.
      videoView.setAspectRatio(4);
      // Most controls share the three handlers, which dispatch on view id. Key handling also
      // covers videoView itself, so keys reach the page whether the box or the inner video holds
      // focus.
      seekBar.setOnSeekBarChangeListener(seekHandler);
      videoParent.setOnClickListener(clickHandler);
      qpButton.setOnClickListener(clickHandler);
      favButton.setOnClickListener(clickHandler);
      playButton.setOnClickListener(clickHandler);
      seekBar.setOnClickListener(clickHandler);
      pauseIcon.setOnClickListener(clickHandler);
      introText.setOnClickListener(clickHandler);
      downButton.setOnClickListener(clickHandler);
      qpButton.setOnFocusChangeListener(focusHandler);
      favButton.setOnFocusChangeListener(focusHandler);
      playButton.setOnFocusChangeListener(focusHandler);
      seekBar.setOnFocusChangeListener(focusHandler);
      videoParent.setOnFocusChangeListener(focusHandler);
      introText.setOnFocusChangeListener(focusHandler);
      videoParent.setOnKeyListener(keyHandler);
      qpButton.setOnKeyListener(keyHandler);
      favButton.setOnKeyListener(keyHandler);
      playButton.setOnKeyListener(keyHandler);
      seekBar.setOnKeyListener(keyHandler);
      introText.setOnKeyListener(keyHandler);
      videoView.setOnKeyListener(keyHandler);
      // Every touch on the video goes to the gesture detector. Returning true consumes the event,
      // so the video view's own touch handling does not run.
      videoView.setOnTouchListener(new View.OnTouchListener()
      {
        @Override
        public final boolean onTouch(View view, MotionEvent event)
        {
          gestureDetector.onTouchEvent(event);
          return true;
        }
      });
      videoView.setOnPreparedListener(preparedHandler);
      videoView.setOnInfoListener(infoListener);
      videoView.setOnCompletionListener(completionListener);
      videoView.setOnErrorListener(errorListener);
      contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusLogger());
      subMenuAdapter = new SubMenuAdapter(subMenuGrid);
      subMenuGrid.setAdapter(subMenuAdapter);
      // Moving focus within the sub row cancels and restarts the 7 second auto hide, so the menu
      // stays while the user browses options.
      subMenuAdapter.setOnItemFocusChangeListener(new OnItemFocusChangeListener()
      {
        @Override
        public final void onItemFocusChange(View view, int position, boolean hasFocus)
        {
          if (hasFocus)
          {
            Utils.removeMsg(uiHandler, 57);
            Utils.sendMsg(uiHandler, 57, 7000L);
          }
        }
      });
      // Applies the clicked option for the active menu entry and stores its position in
      // selectedIndexes. It then sends 57 with no delay, which hides all overlays at once.
      subMenuAdapter.setOnItemClickListener(new ItemClickListener()
      {
        @Override
        public final void onItemClick(AdapterBase<?, ?> adapter, View view, int position)
        {
          if (MathUtil.equalsResource(R.string.subtitle, currentMenuKey))
          {
            if (subLangListener != null) {
              // The last subtitle option opens the settings dialog. Any other position indexes
              // sub_val_arr in step with the shown list, so the two arrays must keep the same
              // order and length.
              if (position == subMenuAdapter.getItemCount() - 1)
              {
                SubSettingsDialog.showSubSettings(MovieDetailsFragment.this.getActivity(), subtitleView);
              }
              else
              {
                String[] arrayOfString = AppMain.res().getStringArray(R.array.sub_val_arr);
                subLangListener.onSubLang((String)subMenuAdapter.getItem(position), arrayOfString[position]);
              }
            }
          }
          else if (MathUtil.equalsResource(R.string.ratio, currentMenuKey))
          {
            // The label is compared with the three ratio strings. An unmatched label changes
            // nothing, but its position is still stored below.
            String str = (String)subMenuAdapter.getItem(position);
            if (MathUtil.equalsResource(R.string.res_4_3, str)) {
              MovieDetailsFragment.setAspectRatio(MovieDetailsFragment.this, 5);
            } else if (MathUtil.equalsResource(R.string.res_16_9, str)) {
              MovieDetailsFragment.setAspectRatio(MovieDetailsFragment.this, 4);
            } else if (MathUtil.equalsResource(R.string.res_21_9, str)) {
              MovieDetailsFragment.setAspectRatio(MovieDetailsFragment.this, 6);
            }
          }
          else if (MathUtil.equalsResource(R.string.speed, currentMenuKey))
          {
            // Labels are matched literally, so speed_arr entries must be exactly these strings.
            // The speed is stored so that message 58's tick interval follows it.
            String str = (String)subMenuAdapter.getItem(position);
            if (str.equals("0.75X"))
            {
              videoView.setSpeed(0.75F);
              playbackSpeed = 0.75F;
            }
            else if (str.equals("1.0X"))
            {
              videoView.setSpeed(1.0F);
              playbackSpeed = 1.0F;
            }
            else if (str.equals("1.25X"))
            {
              videoView.setSpeed(1.25F);
              playbackSpeed = 1.25F;
            }
            else if (str.equals("1.5X"))
            {
              videoView.setSpeed(1.5F);
              playbackSpeed = 1.5F;
            }
            else if (str.equals("2.0X"))
            {
              videoView.setSpeed(2.0F);
              playbackSpeed = 2.0F;
            }
          }
          else if (MathUtil.equalsResource(R.string.decoder_mode, currentMenuKey))
          {
            // A decoder switch reloads the url through message 51, which saves the position first,
            // so playback resumes near the same point with the new decoder.
            String str = (String)subMenuAdapter.getItem(position);
            if (MathUtil.equalsResource(R.string.hw_dec, str))
            {
              videoView.setHardwareDecoder(true);
              Utils.sendMsg(uiHandler, 51);
            }
            else if (MathUtil.equalsResource(R.string.sf_dec, str))
            {
              videoView.setHardwareDecoder(false);
              Utils.sendMsg(uiHandler, 51);
            }
          }
          else if (MathUtil.equalsResource(R.string.episode, currentMenuKey))
          {
            // Options are 1-based labels built from the url count, so label "3" selects play
            // position 2.
            int i = Integer.parseInt((String)subMenuAdapter.getItem(position)) - 1;
            movie.setPlayPos(i);
            startPlayUrlLoad();
          }
          // The option is stored under the menu entry last focused or clicked, which
          // menuAdapter.lastPosition tracks.
          selectedIndexes[menuAdapter.lastPosition] = Integer.valueOf(position);
          Utils.sendMsg(uiHandler, 57);
        }
      });
      menuAdapter = new MenuAdapter(menuGrid);
      menuGrid.setAdapter(menuAdapter);
      // Fills the sub row for the clicked entry, highlights its remembered option after layout and
      // restarts the 7 second auto hide. Only the subtitle entry also opens the language window.
      menuAdapter.setOnItemClickListener(new ItemClickListener()
      {
        @Override
        public final void onItemClick(AdapterBase<?, ?> adapter, View view, final int position)
        {
          Utils.removeMsg(uiHandler, 57);
          String str = (String)menuAdapter.getItem(position);
          if (MathUtil.equalsResource(R.string.episode, str))
          {
            ArrayList<String> localArrayList = new ArrayList<>();
            int i = 0;
            // Builds labels 1..n, so a title with 3 play urls shows 1, 2, 3. It reads movieDetail,
            // which is set before message 34 fills the menu.
            while (i < movieDetail.getPlayUrlNum())
            {
              i++;
              localArrayList.add(String.valueOf(i));
            }
            subMenuAdapter.setItems(localArrayList);
            currentMenuKey = AppMain.res().getString(R.string.episode);
          }
          else if (MathUtil.equalsResource(R.string.subtitle, str))
          {
            List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.sub_title_arr));
            subMenuAdapter.setItems(localList);
            currentMenuKey = AppMain.res().getString(R.string.subtitle);
            // OK on the entry opens the whole language list (original, the languages, off).
            subLangWindow.show(videoParent);
          }
          else if (MathUtil.equalsResource(R.string.ratio, str))
          {
            List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.resolution_arr));
            subMenuAdapter.setItems(localList);
            currentMenuKey = AppMain.res().getString(R.string.ratio);
          }
          else if (MathUtil.equalsResource(R.string.speed, str))
          {
            List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.speed_arr));
            subMenuAdapter.setItems(localList);
            currentMenuKey = AppMain.res().getString(R.string.speed);
          }
          else if (MathUtil.equalsResource(R.string.decoder_mode, str))
          {
            List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.decode_arr));
            subMenuAdapter.setItems(localList);
            currentMenuKey = AppMain.res().getString(R.string.decoder_mode);
          }
          // Posted so the highlight is applied after the new items are laid out. A null slot
          // becomes -1, which marks nothing.
          subMenuGrid.post(new Runnable()
          {
            @Override
            public final void run()
            {
              SubMenuAdapter localSubMenuAdapter = subMenuAdapter;
              Integer[] arrayOfInteger = selectedIndexes;
              int i = position;
              localSubMenuAdapter.activateItem(arrayOfInteger[i] == null ? -1 : arrayOfInteger[i].intValue());
            }
          });
          Utils.sendMsg(uiHandler, 57, 7000L);
        }
      });
      menuAdapter.setOnItemKeyListener(new ItemKeyListener()
      {
        @Override
        public final void onItemKey(View view, final int position, KeyEvent event, int keyCode)
        {
          // DPAD_UP moves focus to the sub row and selects its remembered item. DPAD_DOWN keeps
          // focus on the menu row. BACK hides every overlay.
          if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
          {
            // Posted so the focus change happens after the current key event has been dispatched,
            // not in the middle of it.
            subMenuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                LocaleViewUtils.setViewFocus(subMenuGrid, true, true);
                SubMenuAdapter localSubMenuAdapter = subMenuAdapter;
                Integer[] arrayOfInteger = selectedIndexes;
                int i = position;
                localSubMenuAdapter.setSelection(arrayOfInteger[i] == null ? -1 : arrayOfInteger[i].intValue());
              }
            });
          }
          else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
          {
            menuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                LocaleViewUtils.setViewFocus(menuGrid, true, true);
              }
            });
          }
          else if (keyCode == KeyEvent.KEYCODE_BACK)
          {
            showOrHideControls(false, false, false, false);
          }
        }
      });
      subMenuAdapter.setOnItemKeyListener(new ItemKeyListener()
      {
        @Override
        public final void onItemKey(View view, int position, KeyEvent event, int keyCode)
        {
          if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
          {
            LocaleViewUtils.setViewFocus(subMenuGrid, false, false);
            menuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                LocaleViewUtils.setViewFocus(menuGrid, true, true);
              }
            });
          }
          else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
          {
            subMenuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                LocaleViewUtils.setViewFocus(subMenuGrid, true, true);
              }
            });
          }
          else if (keyCode == KeyEvent.KEYCODE_BACK)
          {
            showOrHideControls(false, false, false, false);
          }
        }
      });
      // DOWN drops focus from the sub row and, on the next loop, focuses the menu row and marks
      // its entry at lastPosition as activated. UP keeps focus in the sub row, and BACK hides
      // every overlay.
      subMenuAdapter.setOnItemKeyListener(new ItemKeyListener()
      {
        @Override
        public final void onItemKey(View view, int position, KeyEvent event, int keyCode)
        {
          if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
          {
            LocaleViewUtils.setViewFocus(subMenuGrid, false, false);
            menuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                LocaleViewUtils.setViewFocus(menuGrid, true, true);
                MenuAdapter localMenuAdapter = menuAdapter;
                // The holder is null when the entry at lastPosition is scrolled off screen or not
                // yet laid out; nothing is marked then.
                RecyclerView.ViewHolder localViewHolder = (BaseViewHolder)localMenuAdapter.menuRv.findViewHolderForAdapterPosition(localMenuAdapter.lastPosition);
                if (localViewHolder != null) {
                  localViewHolder.itemView.setActivated(true);
                }
              }
            });
          }
          else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
          {
            subMenuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                LocaleViewUtils.setViewFocus(subMenuGrid, true, true);
              }
            });
          }
          else if (keyCode == KeyEvent.KEYCODE_BACK)
          {
            showOrHideControls(false, false, false, false);
          }
        }
      });
      // First clears the activated look of the sub row option stored for this entry. On focus gain
      // it then refills the sub row as a click does, without opening the language window, and
      // restarts the auto hide.
      menuAdapter.setOnItemFocusChangeListener(new OnItemFocusChangeListener()
      {
        @Override
        public final void onItemFocusChange(View view, final int position, boolean hasFocus)
        {
          SubMenuAdapter localSubMenuAdapter = subMenuAdapter;
          Integer[] arrayOfInteger = selectedIndexes;
          // The stored option is looked up with this entry's own position, on both focus gain and
          // focus loss.
          int i = arrayOfInteger[position] == null ? -1 : arrayOfInteger[position].intValue();
          RecyclerView.ViewHolder localViewHolder = (BaseViewHolder)localSubMenuAdapter.subMenuRv.findViewHolderForAdapterPosition(i);
          if (localViewHolder != null) {
            localViewHolder.itemView.setActivated(false);
          }
          if (hasFocus)
          {
            Utils.removeMsg(uiHandler, 57);
            String str = (String)menuAdapter.getItem(position);
            if (MathUtil.equalsResource(R.string.episode, str))
            {
              ArrayList<String> localArrayList = new ArrayList<>();
              int j = 0;
              while (j < movieDetail.getPlayUrlNum())
              {
                j++;
                localArrayList.add(String.valueOf(j));
              }
              subMenuAdapter.setItems(localArrayList);
              currentMenuKey = AppMain.res().getString(R.string.episode);
            }
            else if (MathUtil.equalsResource(R.string.subtitle, str))
            {
              List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.sub_title_arr));
              subMenuAdapter.setItems(localList);
              currentMenuKey = AppMain.res().getString(R.string.subtitle);
            }
            else if (MathUtil.equalsResource(R.string.ratio, str))
            {
              List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.resolution_arr));
              subMenuAdapter.setItems(localList);
              currentMenuKey = AppMain.res().getString(R.string.ratio);
            }
            else if (MathUtil.equalsResource(R.string.speed, str))
            {
              List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.speed_arr));
              subMenuAdapter.setItems(localList);
              currentMenuKey = AppMain.res().getString(R.string.speed);
            }
            else if (MathUtil.equalsResource(R.string.decoder_mode, str))
            {
              List<String> localList = Arrays.asList(AppMain.res().getStringArray(R.array.decode_arr));
              subMenuAdapter.setItems(localList);
              currentMenuKey = AppMain.res().getString(R.string.decoder_mode);
            }
            subMenuGrid.post(new Runnable()
            {
              @Override
              public final void run()
              {
                SubMenuAdapter localSubMenuAdapter = subMenuAdapter;
                Integer[] arrayOfInteger = selectedIndexes;
                int i = position;
                localSubMenuAdapter.activateItem(arrayOfInteger[i] == null ? -1 : arrayOfInteger[i].intValue());
              }
            });
            Utils.sendMsg(uiHandler, 57, 7000L);
          }
        }
      });
    }
    // Runs on every call, whether the tree was just built or reused, and returns early until
    // movieDetail is set.
    applyPlayerConfig();
    // A first build starts the details load. A rebuilt view whose details are already held replays
    // message 34, which reads the stored details from the database again instead of loading them.
    if (movie != null)
    {
      if (movieDetail == null) {
        startDetailsLoad();
      } else {
        Utils.sendMsg(uiHandler, 34);
      }
    }
    SpeechWorker.getInstance().addActListener(actListener);
    playButton.post(new DelayedAction(this, 0));
    // 12-hour clock from HOUR_OF_DAY (11) and MINUTE (12): hour 0 becomes 12 AM, 13:05 becomes
    // 01:05 PM and 12:30 stays 12:30 PM. The text is set once per onCreateView.
    Calendar localCalendar = Calendar.getInstance();
    int i = localCalendar.get(11);
    int k = localCalendar.get(12);
    String str;
    if (i >= 12) {
      str = "PM";
    } else {
      str = "AM";
    }
    int j = i % 12;
    i = j;
    if (j == 0) {
      i = 12;
    }
    liveTimeText.setText(String.format("%02d:%02d", new Object[] { Integer.valueOf(i), Integer.valueOf(k) }) + " " + str);
    return contentView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // Tears down in order: hide overlays and the spinner while their views still exist, release
    // the episode adapters and cut the controller's links, release the player, then drop the view
    // references.
    focusBorder = null;
    // Both calls touch the control, menu and loading views and animators, so they must run before
    // those fields are nulled below.
    showOrHideControls(false, false, false, false);
    setLoading(false);
    EpisodeController localController = episodeController;
    if (localController != null)
    {
      KindListAdapter localKindListAdapter = localController.episodeAdapter;
      if (localKindListAdapter != null)
      {
        localKindListAdapter.release();
        localController.episodeAdapter = null;
      }
      EpisodeGridAdapter localEpisodeGridAdapter = localController.jujiAdapter;
      if (localEpisodeGridAdapter != null)
      {
        localEpisodeGridAdapter.release();
        localController.jujiAdapter = null;
      }
      EpisodeController.EpisodeGridListener localGridListener = localController.gridListener;
      if (localGridListener != null)
      {
        localGridListener.controller = null;
        localController.gridListener = null;
      }
      EpisodeController.JujiItemListener localJujiListener = localController.jujiListener;
      if (localJujiListener != null)
      {
        localJujiListener.controller = null;
        localController.jujiListener = null;
      }
      // The js flags belong to the fragment, so they are cleared through the controller's owner
      // before that link is dropped.
      MovieDetailsFragment localOwner = localController.owner;
      localOwner.jsFlagA = null;
      localOwner.jsFlagB = null;
      localController.context = null;
      localController.owner = null;
      localController.handler = null;
      localController.movie = null;
      localController.movieDetail = null;
      episodeController = null;
    }
    IjkVideoView localIjkVideoView = videoView;
    if (localIjkVideoView != null)
    {
      // The field is nulled after release and destroy, so releasePlayer, setAspectRatio and the
      // key handler checks then find no player.
      localIjkVideoView.release(true);
      videoView.destroy();
      videoView = null;
    }
    SimpleSubtitleView localSubtitleView = subtitleView;
    if (localSubtitleView != null) {
      localSubtitleView.destroy();
    }
    // Removes a FocusRefreshTask that enterFullscreen may have posted and that has not run yet.
    View localView = videoParent;
    if (localView != null) {
      localView.removeCallbacks(focusRefreshTask);
    }
    favButton = null;
    qpButton = null;
    endTimeText = null;
    tipsText = null;
    loadSpeedText = null;
    timeText = null;
    ctrlTitleText = null;
    introText = null;
    actorText = null;
    directorText = null;
    durationLabel = null;
    areaText = null;
    langText = null;
    titleText = null;
    videoParent = null;
    ctrlRoot = null;
    tipsRoot = null;
    loadRoot = null;
    detailsRoot = null;
    inFullscreen = false;
    contentView = null;
    playButton = null;
    pauseIcon = null;
    loadImage = null;
    loadAnimation = null;
    loadAnimator = null;
    seekBar = null;
    // Pairs with native_profileBegin, which runs on each rebuild of the tree in onCreateView.
    IjkMediaPlayer.native_profileEnd();
    super.onDestroyView();
  }
  
  /**
   * The language window reports picks to subLangListener only between onResume and onStop.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    SubLangWindow localSubLangWindow = subLangWindow;
    if (localSubLangWindow != null) {
      localSubLangWindow.addSubLangListener(subLangListener);
    }
  }
  
  /**
   * Captures BaseFragment's destroyed flag before super runs. applyPlayerConfig treats a true
   * value as a reason to reload playback. The token listener onStop removed is added again.
   */
  @Override
  public final void onStart()
  {
    resumeOnStart = destroyed;
    super.onStart();
    SpeechWorker.getInstance().addActListener(actListener);
  }
  
  /**
   * Clears owner on each helper, so player, window and view callbacks arriving later return early.
   * The handler, the seek handler and the token listener keep their owner; the handler checks
   * destroyed instead, and the token listener was removed at onStop.
   */
  @Override
  public final void onDestroy()
  {
    toString();
    ObjectPool.getInstance().removeFragment(this);
    SubLangWindow localSubLangWindow = subLangWindow;
    if (localSubLangWindow != null)
    {
      // The window is released and dropped only here, so it outlives view rebuilds.
      localSubLangWindow.release();
      subLangWindow = null;
    }
    SubLangHandler localSubLangHandler = subLangListener;
    if (localSubLangHandler != null)
    {
      localSubLangHandler.owner = null;
      subLangListener = null;
    }
    FocusRefreshTask localFocusRefreshTask = focusRefreshTask;
    if (localFocusRefreshTask != null)
    {
      localFocusRefreshTask.owner = null;
      focusRefreshTask = null;
    }
    KeyHandler localKeyHandler = keyHandler;
    if (localKeyHandler != null)
    {
      localKeyHandler.owner = null;
      keyHandler = null;
    }
    FocusHandler localFocusHandler = focusHandler;
    if (localFocusHandler != null)
    {
      localFocusHandler.owner = null;
      focusHandler = null;
    }
    ClickHandler localClickHandler = clickHandler;
    if (localClickHandler != null)
    {
      localClickHandler.owner = null;
      clickHandler = null;
    }
    PlayerPreparedListener localPreparedListener = preparedHandler;
    if (localPreparedListener != null)
    {
      localPreparedListener.owner = null;
      preparedHandler = null;
    }
    PlayerInfoListener localInfoListener = infoListener;
    if (localInfoListener != null)
    {
      localInfoListener.owner = null;
      infoListener = null;
    }
    PlayerCompletionListener localCompletionListener = completionListener;
    if (localCompletionListener != null)
    {
      localCompletionListener.owner = null;
      completionListener = null;
    }
    PlayerErrorListener localErrorListener = errorListener;
    if (localErrorListener != null)
    {
      localErrorListener.owner = null;
      errorListener = null;
    }
    super.onDestroy();
  }
  
  /**
   * Progress is saved before the player is released, because saveProgress needs playerReady and a
   * live position. The token listener is removed, and loader tasks are cancelled and every pending
   * handler message is removed, so no reload, hide or save fires while stopped.
   */
  @Override
  public final void onStop()
  {
    super.onStop();
    toString();
    SpeechWorker.getInstance().delActListener(actListener);
    saveProgress();
    releasePlayer();
    SubLangWindow localSubLangWindow = subLangWindow;
    if (localSubLangWindow != null) {
      localSubLangWindow.delListener(subLangListener);
    }
    cancelTasks();
    Handler localHandler = uiHandler;
    if (localHandler != null) {
      // Passing null removes every queued message and runnable. The progress tick (58) and the
      // save loop (56) stopped here are only started again by onPrepared, buffering end or a play
      // toggle.
      localHandler.removeCallbacksAndMessages(null);
    }
  }
  
  /**
   * Cancels the speed, details and play url tasks. The loaders below go through the VOD API and
   * its database; the CR-VOD page overrides them.
   */
  public void cancelTasks()
  {
    VodTaskManager localVodTaskManager = detailsLoader;
    if (localVodTaskManager != null)
    {
      localVodTaskManager.cancelSpeedTask();
      localVodTaskManager = detailsLoader;
      // Cancelled with interruption, then the field is cleared so that a later check finds no
      // running details task.
      Future localFuture = localVodTaskManager.detailFuture;
      if (localFuture != null)
      {
        localFuture.cancel(true);
        localVodTaskManager.detailFuture = null;
      }
      detailsLoader.cancelPlayProgress();
    }
  }
  
  /**
   * Message 34 answers with the details stored.
   */
  public void startDetailsLoad()
  {
    detailsLoader.startMovieDetail(getContext(), movie, uiHandler);
  }
  
  /**
   * Message 35 answers with the url at the movie's play position; the movie goes into history.
   */
  public void startPlayUrlLoad()
  {
    detailsLoader.startPlayProgress(getActivity(), movie, movieDetail, uiHandler);
  }
  
  /**
   * Reads the stored details. Message 34 takes them from here and not from the message itself.
   */
  public VODMovieDetail queryMovieDetail()
  {
    return DBMgr.getInstance().queryMovieDetail();
  }
  
  /**
   * Writes the url record's progress and total. saveProgress is the caller.
   */
  public void saveMovieUrl(VODMovieUrl paramVODMovieUrl)
  {
    DBMgr.getInstance().saveMovieUrl(paramVODMovieUrl);
  }
  
  /**
   * Adds or removes the movie in the favourites table. The click handler flips the movie's own
   * flag before calling this.
   */
  public void storeFav(boolean paramBoolean)
  {
    if (paramBoolean) {
      DBMgr.getInstance().addFav(movie);
    } else {
      DBMgr.getInstance().removeFav(movie);
    }
  }
  
  /**
   * setLoading turns this task on and off together with the spinner.
   */
  public void runSpeedTask(boolean paramBoolean)
  {
    if (paramBoolean) {
      detailsLoader.startSpeedTask(uiHandler);
    } else {
      detailsLoader.cancelSpeedTask();
    }
  }
  
  /**
   * Reopens detailsRoot to child focus, which the key handlers block when focus leaves the row,
   * and puts focus on qpButton, whose click enters fullscreen and loads the url.
   */
  @Override
  public final void requestDefaultFocus()
  {
    SpeechWorker.getInstance().focusView(detailsRoot, true, true);
    detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    LocaleViewUtils.setViewFocus(qpButton, true, true);
  }
  
  /**
   * With no overlay shown, a playing video gets its controls and a paused one resumes. With an
   * overlay shown, a paused video resumes and the overlays hide at once. togglePlayPause does
   * nothing until playerReady.
   */
  @Override
  public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    paramMotionEvent.getAction();
    if ((ctrlRoot.getVisibility() != 0) && (menuRoot.getVisibility() != 0))
    {
      if (videoView.isPlaying()) {
        showOrHideControls(true, false, false, true);
      } else {
        togglePlayPause();
      }
    }
    else
    {
      if (!videoView.isPlaying()) {
        togglePlayPause();
      }
      Utils.sendMsg(uiHandler, 57);
    }
    return false;
  }
  
  /**
   * Returns null until both movieDetail and movieUrl are set. A non-empty subtitle path gets the data
   * host and "/" prefixed; a null or empty path is returned unchanged.
   */
  public final String currentSubtitleUrl()
  {
    VODMovieDetail localVODMovieDetail = movieDetail;
    String str;
    if ((localVODMovieDetail == null) || (movieUrl == null)) {
      str = null;
    } else {
      str = localVODMovieDetail.getSubtitle(movieUrl.getUrlIndex());
    }
    if (!TextUtils.isEmpty(str)) {
      return HostUtil.Ins().getCurDataHost() + "/" + str;
    }
    return str;
  }
  
  /**
   * If the menu shows, it is hidden and focus returns to the video. Otherwise playback is left
   * entirely: the player is released, overlays hide, the video box is set GONE and focus goes back
   * to qpButton.
   */
  public final void toggleMenu()
  {
    if (menuRoot.getVisibility() == 0)
    {
      menuRoot.setVisibility(8);
      LocaleViewUtils.setViewFocus(videoParent, true, true);
    }
    else
    {
      releasePlayer();
      Utils.sendMsg(uiHandler, 57);
      inFullscreen = false;
      videoParent.setVisibility(8);
      LocaleViewUtils.setViewFocus(videoParent, false, false);
      LocaleViewUtils.setViewFocus(qpButton, true, true);
    }
  }
  
  /**
   * bool is the state before the toggle. After a pause the controls stay on screen (kept, no auto
   * hide) with the play icon. After a resume they auto hide and show the pause icon. Message 56
   * restarts the save loop, which stops again on its own while paused.
   */
  public final void togglePlayPause()
  {
    if (!playerReady) {
      return;
    }
    boolean bool = videoView.isPlaying();
    if (bool)
    {
      videoView.pause();
      pauseIcon.setVisibility(0);
    }
    else
    {
      videoView.start();
      pauseIcon.setVisibility(8);
    }
    showOrHideControls(true, false, bool, bool ^ true);
    Utils.sendMsg(uiHandler, 56);
  }
  
  /**
   * Gives the player the request headers from SpeechWorker. After a restart (resumeOnStart) or an
   * expired token it clears both flags and reloads through message 51. It returns early without
   * details or headers, so the flags stay set for a later call such as the token callback.
   */
  public final void applyPlayerConfig()
  {
    if ((movieDetail != null) && (lastEpisode != null))
    {
      Map<String, String> localMap = SpeechWorker.getInstance().getHeaders(getContext(), false);
      if (localMap == null) {
        return;
      }
      IjkVideoView localIjkVideoView = videoView;
      if (localIjkVideoView != null) {
        localIjkVideoView.setHeaders(localMap);
      }
      if ((!resumeOnStart) && (!tokenExpired))
      {
        HostUtil.Ins().getCurVodHost();
      }
      else
      {
        resumeOnStart = false;
        tokenExpired = false;
        Utils.sendMsg(uiHandler, 51);
      }
    }
  }
  
  /**
   * A position below 0, or at or past the end, is stored as 0, so a finished episode restarts from
   * its start. With duration 90000, position 90000 is stored as 0 and 45000 stays 45000. Both
   * values are stored as int milliseconds.
   */
  public final void saveProgress()
  {
    if ((movieUrl != null) && (playerReady))
    {
      int i = videoView.getCurrentPosition();
      if ((i < 0) || (i >= duration)) {
        i = 0;
      }
      movieUrl.setPlayProgress(i);
      movieUrl.setPlayTotalProgress((int)duration);
      saveMovieUrl(movieUrl);
    }
  }
  
  /**
   * Blocks focus into the details row and sizes the video box to match_parent (-1, -1). It then
   * posts FocusRefreshTask, which reopens the box to focus after layout; any earlier queued task
   * is removed first, so only one runs.
   */
  public final void enterFullscreen()
  {
    if (videoLayoutParams == null) {
      videoLayoutParams = ((RelativeLayout.LayoutParams)videoParent.getLayoutParams());
    }
    videoParent.removeCallbacks(focusRefreshTask);
    inFullscreen = true;
    detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    LocaleViewUtils.setViewFocus(detailsRoot, false, false);
    // Focus waits on the seek bar until the posted task moves it to the video box.
    LocaleViewUtils.setViewFocus(seekBar, true, true);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
    videoParent.setLayoutParams(localLayoutParams);
    videoParent.invalidate();
    videoParent.post(focusRefreshTask);
    videoParent.setVisibility(0);
    // The VOD activity hosts this page too; only the launcher has the drawer.
    MainActivity localMainActivity = getActivity() instanceof MainActivity ? (MainActivity)getActivity() : null;
    if (localMainActivity != null) {
      localMainActivity.hideLeftDrawer();
    }
  }
  
  /**
   * Arguments are show, came from a side key, keep visible (no auto hide) and playing (pause icon
   * if true, play icon if false). Any queued hide (57) and progress tick (58) are dropped first.
   * Showing restarts the tick at once and, unless kept, arms the 7 second hide. Hiding removes the
   * control bar, tips row and menu, leaves the tick stopped and, in fullscreen, posts a focus task
   * on the video.
   */
  public final void showOrHideControls(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    String.format("showOrHideCtrl isShow=%b keyLR=%b isKeep=%b isPlaying=%b", new Object[] { Boolean.valueOf(paramBoolean1), Boolean.valueOf(paramBoolean2), Boolean.valueOf(paramBoolean3), Boolean.valueOf(paramBoolean4) });
    Utils.removeMsg(uiHandler, 57);
    Utils.removeMsg(uiHandler, 58);
    if (paramBoolean1)
    {
      AppCompatImageButton localAppCompatImageButton = playButton;
      int i = R.drawable.p_icon_pause;
      if (!paramBoolean4) {
        i = R.drawable.p_icon_play;
      }
      localAppCompatImageButton.setBackgroundResource(i);
      // Focus moves only when the bar was hidden, so an update to an open bar keeps the current
      // focus.
      if (ctrlRoot.getVisibility() != 0)
      {
        ctrlRoot.setVisibility(0);
        tipsRoot.setVisibility(8);
        if (paramBoolean2) {
          LocaleViewUtils.setViewFocus(seekBar, true, true);
        } else {
          LocaleViewUtils.setViewFocus(seekBar, true, true);
        }
      }
      Utils.sendMsg(uiHandler, 58);
      if (!paramBoolean3) {
        Utils.sendMsg(uiHandler, 57, 7000L);
      }
    }
    else
    {
      ctrlRoot.setVisibility(8);
      tipsRoot.setVisibility(8);
      menuRoot.setVisibility(8);
      if (inFullscreen) {
        videoView.post(new FocusRunnable(this, 13));
      }
    }
  }
  
  /**
   * true starts the speed task, shows the loading row and starts both animations; false reverses
   * all three. The isRunning checks keep repeated calls from restarting the spin.
   */
  public final void setLoading(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      runSpeedTask(true);
      loadRoot.setVisibility(0);
      if (!loadAnimator.isRunning()) {
        loadAnimator.start();
      }
      if (!loadAnimation.isRunning()) {
        loadAnimation.start();
      }
    }
    else
    {
      runSpeedTask(false);
      if (loadAnimator.isRunning()) {
        loadAnimator.cancel();
      }
      if (loadAnimation.isRunning()) {
        loadAnimation.stop();
      }
      loadRoot.setVisibility(8);
    }
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
  }
  
  /**
   * A double tap toggles play whether or not any overlay is shown.
   */
  @Override
  public final boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    togglePlayPause();
    return false;
  }
  
  @Override
  public final boolean onDoubleTapEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }
  
  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }
  
  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }
  
  @Override
  public final void onLongPress(MotionEvent paramMotionEvent) {}
  
  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }
  
  @Override
  public final void onShowPress(MotionEvent paramMotionEvent) {}
  
  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }
  
  /**
   * Receives a language picked in the window or sub row, with a display label and a value code. It
   * clears the current subtitle and stops if the close option was picked. Otherwise it shows a
   * centred toast, saves the code and loads the subtitle file, whose result returns as message 61.
   */
  public static final class SubLangHandler
    implements SubLangWindow.SubLangListener
  {
    public MovieDetailsFragment owner;
    
    public SubLangHandler(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onSubLang(String paramString1, String paramString2)
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return;
      }
      SimpleSubtitleView localSubtitleView = localMovieDetailsFragment.subtitleView;
      if (localSubtitleView != null)
      {
        // Clearing and stopping come first, so picking the close option leaves no subtitle on
        // screen.
        localSubtitleView.onSubtitleChanged(null);
        owner.subtitleView.stop();
      }
      if (paramString1.equals(owner.getString(R.string.sub_close))) {
        return;
      }
      AppMain.showToast(owner.getString(R.string.sub_load_tips, new Object[] { paramString1 }), 17, 0, 0);
      // Saved before the load starts, because message 61 reads the language back from SubStorager.
      SubStorager.Ins().saveSubLang(paramString2);
      SubHelper.Ins().startHandleSub(owner.getContext(), owner.currentSubtitleUrl(), owner.uiHandler, 61);
    }
  }
  
  /**
   * Drives the two horizontal episode rows under the details: page tabs (KindListAdapter) above
   * and episode numbers (EpisodeGridAdapter) below, with 40 episodes per page. Message 34 creates
   * it once per view and sets its movie and movieDetail; onDestroyView breaks its links.
   */
  public static final class EpisodeController
  {
    public VODMovie movie;
    public VODMovieDetail movieDetail;
    public MovieDetailsFragment owner;
    public Context context;
    public Handler handler;
    public EpisodeGridListener gridListener;
    public JujiItemListener jujiListener;
    public KindListAdapter episodeAdapter;
    public EpisodeGridAdapter jujiAdapter;
    
    /**
     * Finds its views on the owner's contentView, so it can only be built after onCreateView. It
     * also creates the owner's two js flags.
     */
    public EpisodeController(MovieDetailsFragment paramMovieDetailsFragment, Handler paramHandler)
    {
      owner = paramMovieDetailsFragment;
      context = paramMovieDetailsFragment.getContext();
      handler = paramHandler;
      owner.jsFlagA = new AtomicBoolean(false);
      owner.jsFlagB = new AtomicBoolean(true);
      owner.jsDataLayout = ((FrameLayout)owner.contentView.findViewById(R.id.video_js_data));
      owner.jsListUp = ((RecyclerView)owner.contentView.findViewById(R.id.js_window_list_up));
      owner.jsWindowRootUp = ((FrameLayout)owner.contentView.findViewById(R.id.js_window_root_up_v));
      owner.jsListDown = ((RecyclerView)owner.contentView.findViewById(R.id.js_window_list_down));
      owner.jsWindowRootDown = ((FrameLayout)owner.contentView.findViewById(R.id.js_window_root_down_v));
      gridListener = new EpisodeGridListener(this);
      jujiListener = new JujiItemListener(this);
      episodeAdapter = new KindListAdapter(context);
      jujiAdapter = new EpisodeGridAdapter();
      episodeAdapter.addRvItemListener(gridListener);
      jujiAdapter.addRvItemListener(jujiListener);
      // Orientation 0 is horizontal; both rows scroll sideways and are not reversed.
      owner.jsListUp.setLayoutManager(new LinearLayoutManager(owner.jsListUp.getContext(), 0, false));
      owner.jsListUp.setAdapter(episodeAdapter);
      owner.jsListUp.addItemDecoration(new HorizontalSpacing(context));
      owner.jsListDown.setLayoutManager(new LinearLayoutManager(owner.jsListDown.getContext(), 0, false));
      owner.jsListDown.setAdapter(jujiAdapter);
      owner.jsListDown.addItemDecoration(new VerticalSpacing(context));
    }
    
    /**
     * Restores the starting state of both flags, so the next page load passes true to the grid;
     * each flag is skipped if it is already null.
     */
    public final void resetFlags()
    {
      AtomicBoolean localFlagA = owner.jsFlagA;
      if (localFlagA != null) {
        localFlagA.set(false);
      }
      AtomicBoolean localFlagB = owner.jsFlagB;
      if (localFlagB != null) {
        localFlagB.set(true);
      }
    }
    
    /**
     * Handles focus, keys and clicks on the episode number row.
     */
    public static final class JujiItemListener
      implements ItemEventListener
    {
      public EpisodeController controller;
      
      public JujiItemListener(EpisodeController paramEpisodeController)
      {
        controller = paramEpisodeController;
      }
      
      /**
       * Remembers the selected index and its holder on the adapter. The holder is null if that
       * item is not laid out.
       */
      @Override
      public final void onItemSelected(int paramInt)
      {
        String.format("JuJi Item onItemSelected %d", new Object[] { Integer.valueOf(paramInt) });
        EpisodeController localEpisodeController = controller;
        if (localEpisodeController == null) {
          return;
        }
        EpisodeGridAdapter localEpisodeGridAdapter = localEpisodeController.jujiAdapter;
        localEpisodeGridAdapter.pagePos = paramInt;
        localEpisodeGridAdapter.focusedHolder = ((EpisodeGridAdapter.EpisodeHolder)localEpisodeGridAdapter.recyclerView.findViewHolderForAdapterPosition(paramInt));
      }
      
      /**
       * UP (19) sends focus to qpButton. LEFT (21) on the first item opens the drawer when the
       * host is MainActivity. Other keys change nothing here.
       */
      @Override
      public final void onItemKey(int paramInt1, int paramInt2)
      {
        EpisodeController localEpisodeController = controller;
        if (localEpisodeController == null) {
          return;
        }
        if (paramInt2 != 19)
        {
          if ((paramInt2 == 21) && (paramInt1 <= 0))
          {
            MainActivity localMainActivity = localEpisodeController.owner.getActivity() instanceof MainActivity ? (MainActivity)localEpisodeController.owner.getActivity() : null;
            if (localMainActivity != null) {
              localMainActivity.switchDrawer(-1);
            }
          }
        }
        else
        {
          SpeechWorker.getInstance().focusView(controller.owner.qpButton, true, true);
        }
      }
      
      /**
       * Positions are relative to the adapter's startIndex: on a page starting at 80, item 5 is
       * episode index 85, which is page 85 / 40 = 2. A new episode updates the play position,
       * moves both rows' selection, goes fullscreen and loads its url. Clicking the current
       * episode only goes fullscreen. Flags reset in both cases.
       */
      @Override
      public final void onItemClick(View paramView, int paramInt)
      {
        EpisodeController localEpisodeController = controller;
        if (localEpisodeController == null) {
          return;
        }
        int i = localEpisodeController.jujiAdapter.startIndex + paramInt;
        if (i != localEpisodeController.movie.getPlayPos())
        {
          // 40 episodes per page
          int j = i / 40;
          controller.movie.setPlayPos(i);
          KindListAdapter localKindListAdapter = controller.episodeAdapter;
          if (localKindListAdapter.selectedPosition != j)
          {
            localKindListAdapter.restoreFocus();
            controller.episodeAdapter.selectSource(j);
          }
          controller.jujiAdapter.restoreFocus();
          controller.jujiAdapter.selectIndex(i);
          controller.owner.enterFullscreen();
          controller.owner.startPlayUrlLoad();
        }
        else
        {
          controller.owner.enterFullscreen();
        }
        controller.resetFlags();
      }
      
      @Override
      public final void onClearSelection() {}
    }
    
    /**
     * Handles the page tab row. Selection and click both open a page through selectPage.
     */
    public static final class EpisodeGridListener
      implements ItemEventListener
    {
      public EpisodeController controller;
      
      public EpisodeGridListener(EpisodeController paramEpisodeController)
      {
        controller = paramEpisodeController;
      }
      
      /**
       * DOWN (20) moves focus from the tab row to the episode row and blocks the tab area, so
       * focus cannot slip back. UP (19) resets the flags.
       */
      @Override
      public final void onItemKey(int paramInt1, int paramInt2)
      {
        EpisodeController localEpisodeController = controller;
        if (localEpisodeController == null) {
          return;
        }
        if (paramInt2 != 19)
        {
          if (paramInt2 == 20)
          {
            LocaleViewUtils.setViewFocus(localEpisodeController.owner.jsWindowRootUp, false, false);
            LocaleViewUtils.setViewFocus(controller.owner.jsListUp, false, false);
            controller.owner.jsWindowRootUp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            LocaleViewUtils.setViewFocus(controller.owner.jsWindowRootDown, true, false);
            LocaleViewUtils.setViewFocus(controller.owner.jsListDown, true, true);
            controller.owner.jsListDown.post(new FocusRunnable(this, 14));
          }
        }
        else
        {
          localEpisodeController.resetFlags();
        }
      }
      
      /**
       * Loads a page only when it differs from the adapter's selIndex. Start is page * 40 and the
       * end is the total url count; the play position is passed only when it is at or after the
       * start and below the total. With 95 urls and page 2, position 85 gives loadDatas(80, 95,
       * 85, flag) and position 30 passes -1. jsFlagB is passed once and then set false.
       */
      public final void selectPage(int paramInt)
      {
        EpisodeController localEpisodeController = controller;
        if (localEpisodeController == null) {
          return;
        }
        if (paramInt != localEpisodeController.episodeAdapter.selIndex)
        {
          int i = localEpisodeController.movieDetail.getPlayUrlNum();
          controller.episodeAdapter.setSelIndex(paramInt);
          int j = controller.movie.getPlayPos();
          int k = paramInt * 40;
          if ((k > j) || (j >= i)) {
            j = -1;
          }
          MLog.d("DetailsPage", "start" + k + " end" + i + " playPos" + j);
          EpisodeController localController = controller;
          localController.jujiAdapter.loadDatas(k, i, j, localController.owner.jsFlagB.get());
          controller.owner.jsFlagB.set(false);
        }
      }
      
      @Override
      public final void onItemSelected(int paramInt)
      {
        selectPage(paramInt);
      }
      
      @Override
      public final void onClearSelection() {}
      
      @Override
      public final void onItemClick(View paramView, int paramInt)
      {
        selectPage(paramInt);
      }
    }
  }
  
  /**
   * When SpeechWorker reports a token, it reapplies the headers and reloads if the token had
   * expired or a restart is pending. It is added in onCreateView and onStart and removed in
   * onStop.
   */
  public static final class TokenActListener
    extends OnSimpleActListener
  {
    public MovieDetailsFragment owner;
    
    public TokenActListener(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onToken()
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return;
      }
      localMovieDetailsFragment.applyPlayerConfig();
    }
  }
  
  /**
   * Runs after enterFullscreen's layout change: it reopens the video box to child focus and
   * focuses it. It returns early once owner or videoParent has been cleared.
   */
  public static final class FocusRefreshTask
    implements Runnable
  {
    public MovieDetailsFragment owner;
    
    public FocusRefreshTask(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void run()
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return;
      }
      ViewGroup localViewGroup = localMovieDetailsFragment.videoParent;
      if (localViewGroup == null) {
        return;
      }
      localViewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      LocaleViewUtils.setViewFocus(owner.videoParent, true, true);
    }
  }
  
  /**
   * Turns seek bar moves into a delayed seek. Each change updates the time labels and queues
   * message 59 with the target in milliseconds after one second. userSeeking keeps the progress
   * tick from moving the bar under the user; buffering end and a new url clear it.
   */
  public static final class SeekHandler
    implements SeekEventListener
  {
    public boolean userSeeking;
    public MovieDetailsFragment owner;
    
    public SeekHandler(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onSeek(int paramInt)
    {
      // Queues the seek for the given target, then resets the bar's mProgressBeforeSeek to 0.
      if (owner == null) {
        return;
      }
      scheduleSeek(paramInt);
      owner.seekBar.mProgressBeforeSeek = 0;
    }
    
    /**
     * Cancels the auto hide while seeking. The target in milliseconds goes into arg1 of message
     * 59, sent with a 1000 ms delay.
     */
    public final void scheduleSeek(int paramInt)
    {
      Utils.removeMsg(owner.uiHandler, 57);
      owner.timeText.setText(LocaleViewUtils.formatDuration(paramInt / 1000));
      owner.endTimeText.setText(owner.durationText);
      Utils.sendMsgArg1(owner.uiHandler, paramInt, 59, 1000L);
    }
    
    /**
     * Only changes made by the user while the player is ready count. Bar units convert to
     * milliseconds: with duration 600000 and max 600, progress 150 gives 150000, which the time
     * label shows before the seek runs.
     */
    @Override
    public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if ((localMovieDetailsFragment == null) || (!paramBoolean)) {
        return;
      }
      if (!localMovieDetailsFragment.playerReady) {
        return;
      }
      userSeeking = paramBoolean;
      // duration is a long, so the product is computed in long and does not overflow int for long
      // videos before the division.
      long l = localMovieDetailsFragment.duration * paramInt / paramSeekBar.getMax();
      String.format("onProgressChanged progress=%d seekPos=%d duration=%d increment=%d max=%d", new Object[] { Integer.valueOf(paramInt), Long.valueOf(l), Long.valueOf(owner.duration), Integer.valueOf(paramSeekBar.getKeyProgressIncrement()), Integer.valueOf(paramSeekBar.getMax()) });
      scheduleSeek((int)l);
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar paramSeekBar) {}
    
    @Override
    public final void onStopTrackingTouch(SeekBar paramSeekBar) {}
  }
  
  /**
   * Marks the player not ready and asks for an immediate reload (51). Because playerReady is
   * cleared first, the save step of message 51 finds nothing to store.
   */
  public static final class PlayerErrorListener
    implements IMediaPlayer.OnErrorListener
  {
    public MovieDetailsFragment owner;
    
    public PlayerErrorListener(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final boolean onError(IMediaPlayer paramIMediaPlayer, int paramInt1, int paramInt2)
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return false;
      }
      localMovieDetailsFragment.playerReady = false;
      Utils.sendMsg(localMovieDetailsFragment.uiHandler, 51);
      return false;
    }
  }
  
  /**
   * Cancels the pending 20 second reload, marks the player ready, stops the spinner, sizes the
   * seek bar, titles the controls, binds subtitles, starts the save loop and starts playback.
   */
  public static final class PlayerPreparedListener
    implements IMediaPlayer.OnPreparedListener
  {
    public MovieDetailsFragment owner;
    
    public PlayerPreparedListener(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onPrepared(IMediaPlayer paramIMediaPlayer)
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return;
      }
      Utils.removeMsg(localMovieDetailsFragment.uiHandler, 51);
      owner.playerReady = true;
      owner.setLoading(false);
      localMovieDetailsFragment = owner;
      // The bar maximum is the duration divided by the bar's getSecondSeekEach, rounded: 5400000
      // ms with a value of 1000 gives a max of 5400.
      double d = (double)(localMovieDetailsFragment.duration = localMovieDetailsFragment.videoView.getDuration()) / localMovieDetailsFragment.seekBar.getSecondSeekEach();
      localMovieDetailsFragment.seekBar.setMax((int)Math.round(d));
      MSeekBar localMSeekBar = localMovieDetailsFragment.seekBar;
      IjkVideoView localIjkVideoView = localMovieDetailsFragment.videoView;
      if (localIjkVideoView != null)
      {
        localMSeekBar.videoView = localIjkVideoView;
        localMSeekBar.totalDuration = localIjkVideoView.getDuration();
        localMSeekBar.previewSourceProgress = -1;
        localMSeekBar.mProgressBeforeSeek = localMSeekBar.initialProgress;
      }
      localMovieDetailsFragment.durationText = LocaleViewUtils.formatDuration((int)(localMovieDetailsFragment.duration / 1000L));
      // Titles with more than one url show the title with a 1-based episode number, so play
      // position 0 shows episode 1.
      if (localMovieDetailsFragment.movieDetail.getPlayUrlNum() > 1) {
        localMovieDetailsFragment.ctrlTitleText.setText(localMovieDetailsFragment.getString(R.string.details_ctrl_dsj_title_fmt, new Object[] { localMovieDetailsFragment.movie.getTitle(), Integer.valueOf(localMovieDetailsFragment.movie.getPlayPos() + 1) }));
      } else {
        localMovieDetailsFragment.ctrlTitleText.setText(localMovieDetailsFragment.movie.getTitle());
      }
      // Uses the movieUrl that message 35 set before giving the player its path.
      owner.movieUrl.setPlayTotalProgress((int)owner.duration);
      owner.showOrHideControls(true, false, false, true);
      owner.subtitleView.bindToMediaPlayer(paramIMediaPlayer);
      SubHelper.Ins().startHandleSub(owner.getContext(), owner.currentSubtitleUrl(), owner.uiHandler, 61);
      Utils.sendMsg(owner.uiHandler, 56);
      owner.videoView.start();
    }
  }
  
  /**
   * Saves progress, which is stored as 0 when the position reached the end. If the finished
   * episode was the last (play position + 1 equals the url count), the tips text is shown and
   * playback stops there. Otherwise the next position is chosen, a toast is shown and message 51
   * reloads. lastEpisode records which case happened.
   */
  public static final class PlayerCompletionListener
    implements IMediaPlayer.OnCompletionListener
  {
    public MovieDetailsFragment owner;
    
    public PlayerCompletionListener(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onCompletion(IMediaPlayer paramIMediaPlayer)
    {
      if (owner == null) {
        return;
      }
      owner.saveProgress();
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment.lastEpisode != null)
      {
        VODMovieDetail localVODMovieDetail = localMovieDetailsFragment.movieDetail;
        boolean bool;
        if ((localVODMovieDetail != null) && (localMovieDetailsFragment.movie != null) && (localVODMovieDetail.getPlayUrlNum() == localMovieDetailsFragment.movie.getPlayPos() + 1)) {
          bool = true;
        } else {
          bool = false;
        }
        if (bool) {
          MovieDetailsFragment.setTipsVisible(owner, true);
        }
        localMovieDetailsFragment = owner;
        if ((localMovieDetailsFragment.movie != null) && (localMovieDetailsFragment.movieDetail != null) && (!bool))
        {
          localMovieDetailsFragment.saveProgress();
          // Next position is current + 1, wrapped into range: with 10 urls, position 4 goes to 5.
          // Past the end it wraps to 0, and below 0 it goes to the last index.
          int i = localMovieDetailsFragment.movie.getPlayPos();
          int j = i + 1;
          int k = localMovieDetailsFragment.movieDetail.getPlayUrlNum();
          if (j < 0) {
            j = k - 1;
          } else if (j >= k) {
            j = 0;
          }
          String.format("nextPlayPos=%d curPlayPos=%d", new Object[] { Integer.valueOf(j), Integer.valueOf(i) });
          if (j != i)
          {
            Resources localResources = localMovieDetailsFragment.getResources();
            String str = localMovieDetailsFragment.getString(R.string.prev_channel);
            Context localContext = localMovieDetailsFragment.getContext();
            // Builds a centred (17), short (0) toast from toast_layout with the prev_channel text,
            // sized from two dimension resources.
            int m = (int)localResources.getDimension(R.dimen.main_movie_page_tips_textsize);
            int n = (int)localResources.getDimension(R.dimen.next_channel_w);
            View localView = LayoutInflater.from(localContext).inflate(R.layout.toast_layout, null);
            TextView localTextView = (TextView)localView.findViewById(R.id.toast_text);
            localTextView.setTextSize(m);
            localTextView.setText(str);
            localTextView.getLayoutParams().width = n;
            localTextView.invalidate();
            Toast localToast = new Toast(localContext);
            localToast.setGravity(17, 0, 0);
            localToast.setDuration(0);
            localToast.setView(localView);
            localToast.show();
            localMovieDetailsFragment.movie.setPlayPos(j);
            Utils.sendMsg(localMovieDetailsFragment.uiHandler, 51);
          }
        }
        owner.lastEpisode.set(bool);
      }
    }
  }
  
  /**
   * Buffering start (701) stops the progress tick, arms a 20 second reload (51) and shows the
   * spinner. Buffering end (702) cancels that reload, clears the seeking flag, restarts the tick
   * after 2 seconds, arms the auto hide if the controls show and restarts the save loop. Other
   * codes are ignored, and false is returned in every case.
   */
  public static final class PlayerInfoListener
    implements IMediaPlayer.OnInfoListener
  {
    public MovieDetailsFragment owner;
    
    public PlayerInfoListener(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final boolean onInfo(IMediaPlayer paramIMediaPlayer, int paramInt1, int paramInt2)
    {
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return false;
      }
      if (paramInt1 != 701)
      {
        if (paramInt1 == 702)
        {
          Utils.removeMsg(localMovieDetailsFragment.uiHandler, 51);
          MovieDetailsFragment.setTipsVisible(owner, false);
          localMovieDetailsFragment = owner;
          localMovieDetailsFragment.seekHandler.userSeeking = false;
          localMovieDetailsFragment.seekBar.fresh();
          owner.setLoading(false);
          Utils.sendMsg(owner.uiHandler, 58, 2000L);
          MovieDetailsFragment.scheduleControlsHide(owner);
          Utils.sendMsg(owner.uiHandler, 56);
        }
      }
      else
      {
        Utils.removeMsg(localMovieDetailsFragment.uiHandler, 58);
        Utils.sendMsg(owner.uiHandler, 51, 20000L);
        owner.setLoading(true);
      }
      return false;
    }
  }
  
  /**
   * Created in onCreate on the main thread, so every message code of the page is handled there.
   * Messages arriving after owner is cleared or BaseFragment marks the page destroyed are ignored.
   */
  public static final class UiHandler
    extends Handler
  {
    public MovieDetailsFragment owner;
    
    public UiHandler(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void handleMessage(Message paramMessage)
    {
      String.valueOf(paramMessage.what);
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if ((localMovieDetailsFragment == null) || (localMovieDetailsFragment.destroyed)) {
        return;
      }
      switch (paramMessage.what)
      {
      default: 
        return;
      case 68: 
        owner.qpButton.post(new DelayedFocusTask(this, 14));
        return;
      // Subtitle file ready: the bundle carries its local path under the sub_src_path key. The
      // view's style is reapplied before the path and the saved language are set.
      case 61: 
        Bundle localBundle = paramMessage.getData();
        if ((localBundle == null) || (owner.subtitleView == null)) {
          return;
        }
        SubHelper.Ins().changeSubtitleViewAttrs(owner.subtitleView);
        owner.subtitleView.setSubtitlePath(localBundle.getString(owner.getString(R.string.sub_src_path)), SubStorager.Ins().getSubLang());
        return;
      // Delayed seek from SeekHandler: seeks to arg1 milliseconds, resumes playback if it was
      // paused or after a finished last episode (clearing that flag), and shows the pause icon
      // because playback now runs.
      case 59: 
        String.format("onProgressChanged SEND_SEEK_POS seekPos-%d", new Object[] { Integer.valueOf(paramMessage.arg1) });
        owner.videoView.seekTo(paramMessage.arg1);
        if ((owner.pauseIcon.isShown()) || (owner.lastEpisode.get()))
        {
          owner.pauseIcon.setVisibility(8);
          owner.videoView.start();
        }
        if (owner.lastEpisode.get()) {
          owner.lastEpisode.set(false);
        }
        owner.playButton.setBackgroundResource(R.drawable.p_icon_pause);
        return;
      // Progress tick: maps the position to bar units, so 150000 ms of 600000 with max 600 gives
      // 150, and reschedules itself every 1000 / playbackSpeed ms. It stops while the user or the
      // bar is seeking or the player is not ready, until 58 is sent again.
      case 58: 
        if ((!owner.seekHandler.userSeeking) && (!owner.seekBar.mIsSeeking) && (owner.playerReady))
        {
          float f = owner.videoView.getCurrentPosition();
          if (owner.duration > 0L)
          {
            // Computed in float, so a large max times a long position cannot overflow before the
            // division.
            int i = (int)(owner.seekBar.getMax() * f / owner.duration);
            owner.seekBar.setProgress(i);
            owner.seekBar.setSecondaryProgress(i);
            owner.seekBar.previewSourceProgress = ((int)f);
            owner.timeText.setText(LocaleViewUtils.formatDuration((int)(f / 1000.0F)));
            owner.endTimeText.setText(owner.durationText);
          }
          sendEmptyMessageDelayed(58, (long)(1000.0F / owner.playbackSpeed));
        }
        return;
      // Auto hide: hides the control bar, tips and menu, and in fullscreen returns focus to the
      // video.
      case 57: 
        owner.showOrHideControls(false, false, false, false);
        return;
      // Save loop: saves every 30 seconds while playing and not seeking. The first failed check
      // ends the loop until onPrepared, togglePlayPause or buffering end sends 56 again.
      case 56: 
        if ((!owner.seekHandler.userSeeking) && (owner.playerReady) && (owner.videoView.isPlaying()))
        {
          owner.saveProgress();
          Utils.sendMsg(this, 56, 30000L);
        }
        return;
      // Reload: saves the current position, then asks the loader for the url again; the answer
      // returns as message 35.
      case 51: 
        owner.saveProgress();
        owner.startPlayUrlLoad();
        return;
      // Shows the loading speed text carried in msg.obj.
      case 37: 
        owner.loadSpeedText.setText(paramMessage.obj.toString());
        return;
      // Url answer: resets the controls and labels, releases the old player, shows the spinner,
      // then sets the path when the url exists and the token is valid. With a null url or an
      // expired token it stays loading; a later applyPlayerConfig sees tokenExpired and reloads.
      case 35: 
        MovieDetailsFragment.setTipsVisible(owner, false);
        // Runs before tokenExpired is refreshed below, so it acts on the value left by the
        // previous answer.
        owner.applyPlayerConfig();
        owner.seekBar.setProgress(0);
        owner.seekBar.setSecondaryProgress(0);
        owner.timeText.setText("__:__:__");
        owner.endTimeText.setText("__:__:__");
        owner.ctrlTitleText.setText("");
        owner.seekHandler.userSeeking = false;
        owner.seekBar.fresh();
        owner.pauseIcon.setVisibility(8);
        owner.releasePlayer();
        owner.setLoading(true);
        // The url record arrives in the message bundle under the load_datas key, the same key
        // newInstance uses for the movie.
        owner.movieUrl = ((VODMovieUrl)paramMessage.getData().getParcelable(owner.getString(R.string.load_datas)));
        owner.tokenExpired = UsrInfo.Ins().tokenExpired();
        Objects.toString(owner.movieUrl);
        if ((owner.movieUrl != null) && (!owner.tokenExpired))
        {
          // After a finished last episode, the saved progress goes back to the start.
          if (owner.lastEpisode.get())
          {
            owner.lastEpisode.set(false);
            VODMovieUrl localVODMovieUrl = owner.movieUrl;
            localVODMovieUrl.setPlayProgress(0);
          }
          owner.videoView.setRender(1);
          // A relative URL is played on the VOD host, then playback seeks to the saved
          // progress. The 20 s reload stays armed until onPrepared or buffering end cancels it.
          String str = owner.movieUrl.getUrl();
          owner.videoView.setVideoPath((str != null) && (str.startsWith("http://") || str.startsWith("https://")) ? str : String.format("%s%s", new Object[] { HostUtil.Ins().getCurVodHost(), str }));
          owner.videoView.seekTo(owner.movieUrl.getPlayProgress());
          Utils.sendMsg(this, 51, 20000L);
        }
        return;
      // Details answer: updates the fav text and reads the stored details, stopping if there are
      // none. It fills the poster and text fields, stores movieDetail and reapplies config. It
      // builds the episode controller once, then shows the episode rows for a series or focuses
      // qpButton for a single title, and finally fills the menu.
      case 34: 
        owner.movie.toString();
        MovieDetailsFragment.refreshFavText(owner);
        VODMovieDetail localVODMovieDetail = owner.queryMovieDetail();
        if (localVODMovieDetail == null) {
          return;
        }
        owner.showJsData = false;
        Context localContext = owner.posterImage.getContext();
        Glide.with(localContext).load(owner.movie.getImg()).apply(PosterOptions.DEFAULT_OPTIONS).into(owner.posterImage);
        owner.posterImage.setBackgroundResource(R.drawable.bg_video_img_layout);
        owner.titleText.setText(localVODMovieDetail.getTitle());
        owner.langText.setText(owner.getString(R.string.details_lang_fmt, new Object[] { localVODMovieDetail.getLanguage() }));
        owner.yearText.setText(owner.getString(R.string.details_year_fmt, new Object[] { localVODMovieDetail.getYear() }));
        owner.areaText.setText(owner.getString(R.string.details_area_fmt, new Object[] { localVODMovieDetail.getArea() }));
        owner.durationLabel.setText(owner.getString(R.string.details_duration_fmt, new Object[] { localVODMovieDetail.getDuration() }));
        owner.directorText.setText(owner.getString(R.string.details_dy_fmt, new Object[] { localVODMovieDetail.getDirector() }));
        owner.actorText.setText(owner.getString(R.string.details_zy_fmt, new Object[] { localVODMovieDetail.getActor() }));
        owner.introText.setText(owner.getString(R.string.details_intro_fmt, new Object[] { localVODMovieDetail.getContent() }));
        owner.movieDetail = localVODMovieDetail;
        int j;
        // j holds the visibility for the episode area, 0 (VISIBLE) for more than one url and 8
        // (GONE) otherwise; only its value is tested below.
        if (localVODMovieDetail.getPlayUrlNum() > 1) {
          j = 0;
        } else {
          j = 8;
        }
        owner.applyPlayerConfig();
        if (owner.episodeController == null) {
          owner.episodeController = new EpisodeController(owner, owner.uiHandler);
        }
        EpisodeController localEpisodeController = owner.episodeController;
        VODMovie localVODMovie = owner.movie;
        VODMovieDetail localDetail = owner.movieDetail;
        MLog.d("DetailsPage", "VODMovie=" + localVODMovie + " VODMovieDetail=" + localDetail);
        localEpisodeController.movie = localVODMovie;
        localEpisodeController.movieDetail = localDetail;
        if (j == 0)
        {
          owner.showJsData = true;
          EpisodeController localController = owner.episodeController;
          if (localController.owner.jsDataLayout.getVisibility() == 8)
          {
            MovieDetailsFragment localOwner = localController.owner;
            if (localOwner.showJsData)
            {
              localOwner.jsDataLayout.setVisibility(0);
              localController.owner.florilegiumLayout.setVisibility(0);
            }
          }
          owner.posterImage.setVisibility(0);
          EpisodeController localPageController = owner.episodeController;
          if (localPageController != null)
          {
            localPageController.owner.jsFlagA.set(true);
            if (localPageController.movieDetail != null)
            {
              VODMovie localPageMovie = localPageController.movie;
              if (localPageMovie != null)
              {
                // Page of the current episode: position 85 gives page 2. Position -1 (nothing
                // played yet) gives -1, and selectPage then opens page 0.
                int k = localPageMovie.getPlayPos();
                int m;
                if (k == -1) {
                  m = -1;
                } else {
                  m = k / 40;
                }
                localPageController.episodeAdapter.selectSource(m);
                // Set to -1 before selectPage, which loads only when the page differs from
                // selIndex, so the page is loaded even if it matches the old one.
                localPageController.episodeAdapter.setSelIndex(-1);
                localPageController.episodeAdapter.setKinds(localPageController.movieDetail.getPageTitles());
                EpisodeController.EpisodeGridListener localGridListener = localPageController.gridListener;
                if (localGridListener != null) {
                  localGridListener.selectPage(m <= 0 ? 0 : m);
                }
              }
            }
          }
        }
        else
        {
          LocaleViewUtils.setViewFocus(owner.qpButton, true, true);
        }
        // Index 0 is dropped for titles with at most one url, and the episode entry is expected
        // there. selectedIndexes is sized after the drop, so its slots line up with menu
        // positions.
        ArrayList<String> localArrayList = new ArrayList<>(Arrays.asList(AppMain.res().getStringArray(R.array.menu_arr)));
        if (localVODMovieDetail.getPlayUrlNum() <= 1) {
          localArrayList.remove(0);
        }
        owner.selectedIndexes = new Integer[localArrayList.size()];
        if (localVODMovieDetail.getPlayUrlNum() > 1)
        {
          // For a series the episode slot starts at the current play position, so position 2
          // highlights option "3" when the episode entry opens.
          owner.selectedIndexes[0] = Integer.valueOf(owner.movie.getPlayPos());
          owner.subMenuAdapter.activateItem(owner.selectedIndexes[0].intValue());
        }
        owner.menuAdapter.setItems(localArrayList);
      }
    }
  }
  
  /**
   * Handles keys on the detail buttons, seek bar and video views, acting only on key down (action
   * 1, up, is ignored) and returning true where it consumes a key. Every key down first arms the
   * auto hide when the controls show.
   */
  public static final class KeyHandler
    implements View.OnKeyListener
  {
    public MovieDetailsFragment owner;
    
    public KeyHandler(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
    {
      if ((owner != null) && (paramKeyEvent.getAction() != 1))
      {
        MovieDetailsFragment.scheduleControlsHide(owner);
        // 4 is BACK, 66 ENTER and 82 MENU; 19 to 23 are D-pad up, down, left, right and center.
        if (paramInt != 4)
        {
          if (paramInt != 66)
          {
            if (paramInt == 82)
            {
              // MENU on the seek bar or video views opens the menu in fullscreen and is consumed
              // either way; on other views it passes.
              switch (paramView.getId())
              {
              case R.id.movie_details_seek_v: 
              case R.id.movie_details_video_parent_V: 
              case R.id.movie_details_video_v: 
                if (owner.inFullscreen)
                {
                  Utils.removeMsg(owner.uiHandler, 57);
                  owner.ctrlRoot.setVisibility(8);
                  owner.tipsRoot.setVisibility(8);
                  owner.menuRoot.setVisibility(0);
                  owner.menuRoot.post(new Runnable()
                  {
                    @Override
                    public final void run()
                    {
                      LocaleViewUtils.setViewFocus(owner.menuGrid, true, true);
                      Utils.sendMsg(owner.uiHandler, 57, 7000L);
                    }
                  });
                }
                return true;
              default: 
                return false;
              }
            }
            switch (paramInt)
            {
            // UP on the detail buttons and video views is consumed, so focus does not leave them
            // upward.
            case 19: 
              switch (paramView.getId())
              {
              case R.id.movie_details_fav_v: 
              case R.id.movie_details_jj_v: 
              case R.id.movie_details_qp_v: 
                break;
              case R.id.movie_details_video_parent_V: 
              case R.id.movie_details_video_v: 
                break;
              default: 
                return false;
              }
              return true;
            case 20: 
              switch (paramView.getId())
              {
              // DOWN from qpButton or favButton blocks the details row and, when the episode row
              // has items, moves focus there. The key is consumed either way.
              case R.id.movie_details_fav_v: 
              case R.id.movie_details_qp_v: 
                owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleViewUtils.setViewFocus(owner.detailsRoot, false, false);
                EpisodeController localEpisodeController = owner.episodeController;
                if ((localEpisodeController != null) && (localEpisodeController.jujiAdapter.count > 0))
                {
                  LocaleViewUtils.setViewFocus(owner.jsWindowRootDown, true, false);
                  LocaleViewUtils.setViewFocus(owner.jsListDown, true, true);
                  owner.jsListDown.post(new FocusRunnable(this, 15));
                }
                return true;
              // DOWN from the intro text hides the border and moves focus to favButton, returning
              // false so default key handling still runs.
              case R.id.movie_details_jj_v: 
                owner.focusBorder.setVisible(false);
                owner.focusBorder.onFocus(null, null);
                LocaleViewUtils.setViewFocus(owner.introText, false, false);
                LocaleViewUtils.setViewFocus(owner.favButton, true, true);
                return false;
              case R.id.movie_details_seek_v: 
              case R.id.movie_details_video_parent_V: 
              case R.id.movie_details_video_v: 
                // DOWN on the video in fullscreen opens the menu like MENU does; inline it only
                // drops focus from the view.
                if (owner.inFullscreen)
                {
                  Utils.removeMsg(owner.uiHandler, 57);
                  owner.ctrlRoot.setVisibility(8);
                  owner.tipsRoot.setVisibility(8);
                  owner.menuRoot.setVisibility(0);
                  owner.menuRoot.post(new Runnable()
                  {
                    @Override
                    public final void run()
                    {
                      LocaleViewUtils.setViewFocus(owner.menuGrid, true, true);
                      Utils.sendMsg(owner.uiHandler, 57, 7000L);
                    }
                  });
                }
                else
                {
                  LocaleViewUtils.setViewFocus(paramView, false, false);
                }
                return true;
              default: 
                return false;
              }
            case 21: 
              switch (paramView.getId())
              {
              // LEFT from the intro or qpButton hides the border, closes the details row and opens
              // the drawer when hosted by MainActivity. It returns false, so normal focus search
              // still runs.
              case R.id.movie_details_jj_v: 
              {
                owner.focusBorder.setVisible(false);
                owner.focusBorder.onFocus(null, null);
                owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleViewUtils.setViewFocus(owner.detailsRoot, false, false);
                LocaleViewUtils.setViewFocus(owner.introText, false, false);
                MainActivity localMainActivity = owner.getActivity() instanceof MainActivity ? (MainActivity)owner.getActivity() : null;
                if (localMainActivity != null) {
                  localMainActivity.switchDrawer(0);
                }
                return false;
              }
              case R.id.movie_details_qp_v: 
              {
                owner.focusBorder.setVisible(false);
                owner.focusBorder.onFocus(null, null);
                owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleViewUtils.setViewFocus(owner.detailsRoot, false, false);
                MainActivity localMainActivity = owner.getActivity() instanceof MainActivity ? (MainActivity)owner.getActivity() : null;
                if (localMainActivity != null) {
                  localMainActivity.switchDrawer(0);
                }
                return false;
              }
              // LEFT and RIGHT on the seek bar step backward and forward through the bar itself,
              // which then reports through SeekHandler.
              case R.id.movie_details_seek_v: 
                owner.seekBar.seekStep(false);
                return true;
              case R.id.movie_details_video_parent_V: 
              case R.id.movie_details_video_v: 
              case R.id.video_root_v: 
                owner.focusBorder.setVisible(false);
                return true;
              default: 
                return false;
              }
            case 22: 
              switch (paramView.getId())
              {
              // RIGHT from favButton moves to the video box only in fullscreen and lets the key
              // pass. Otherwise the row stays blocked and the key is consumed.
              case R.id.movie_details_fav_v: 
              {
                owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleViewUtils.setViewFocus(owner.detailsRoot, false, false);
                MovieDetailsFragment localMovieDetailsFragment = owner;
                FrameLayout localFrameLayout = localMovieDetailsFragment.videoParent;
                if ((localFrameLayout != null) && (localMovieDetailsFragment.videoView != null) && (localMovieDetailsFragment.inFullscreen))
                {
                  LocaleViewUtils.setViewFocus(localFrameLayout, true, true);
                  return false;
                }
                return true;
              }
              case R.id.movie_details_jj_v: 
              {
                MovieDetailsFragment localMovieDetailsFragment = owner;
                if ((localMovieDetailsFragment.videoParent != null) && (localMovieDetailsFragment.videoView != null) && (localMovieDetailsFragment.inFullscreen))
                {
                  localMovieDetailsFragment.focusBorder.setVisible(false);
                  owner.focusBorder.onFocus(null, null);
                  owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                  LocaleViewUtils.setViewFocus(owner.detailsRoot, false, false);
                  LocaleViewUtils.setViewFocus(owner.videoParent, true, true);
                  return false;
                }
                return true;
              }
              case R.id.movie_details_seek_v: 
                owner.seekBar.seekStep(true);
                return true;
              // RIGHT on the video, once the player is ready, shows the controls in fullscreen.
              // Inline it hands focus back to the details row and posts DelayedAction code 1. The
              // key is always consumed.
              case R.id.movie_details_video_parent_V: 
              case R.id.movie_details_video_v: 
              case R.id.video_root_v: 
              {
                MovieDetailsFragment localMovieDetailsFragment = owner;
                if (localMovieDetailsFragment.playerReady) {
                  if (localMovieDetailsFragment.inFullscreen)
                  {
                    localMovieDetailsFragment.showOrHideControls(true, true, false, localMovieDetailsFragment.videoView.isPlaying());
                  }
                  else
                  {
                    localMovieDetailsFragment.focusBorder.setVisible(false);
                    LocaleViewUtils.setViewFocus(localMovieDetailsFragment.videoParent, false, false);
                    LocaleViewUtils.setViewFocus(localMovieDetailsFragment.detailsRoot, true, false);
                    localMovieDetailsFragment.detailsRoot.post(new DelayedAction(localMovieDetailsFragment, 1));
                  }
                }
                return true;
              }
              default: 
                return false;
              }
            // The D-pad center joins ENTER in the shared OK handling below.
            case 23: 
              break;
            default: 
              return false;
            }
          }
          // OK or ENTER on the seek bar or video views toggles play in fullscreen. The method then
          // returns false, so the key is not marked consumed.
          switch (paramView.getId())
          {
          case R.id.movie_details_seek_v: 
          case R.id.movie_details_video_parent_V: 
          case R.id.movie_details_video_v: 
            if (owner.inFullscreen) {
              owner.togglePlayPause();
            }
            break;
          default: 
            break;
          }
        }
        else if (paramView.getId() == R.id.movie_details_seek_v)
        {
          // BACK on the seek bar hides all overlays and is consumed; BACK on other views passes
          // through.
          owner.showOrHideControls(false, false, false, false);
          return true;
        }
      }
      return false;
    }
  }
  
  /**
   * Draws the focus border only while not in fullscreen: around the intro text at 1.03 scale and
   * around the video box at 1.0 when they gain focus. Focus loss and other views leave the border
   * where it is.
   */
  public static final class FocusHandler
    implements View.OnFocusChangeListener
  {
    public MovieDetailsFragment owner;
    
    public FocusHandler(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
      if (owner == null) {
        return;
      }
      Objects.toString(paramView);
      int i = paramView.getId();
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment.inFullscreen) {
        return;
      }
      if (i != R.id.movie_details_jj_v)
      {
        if ((i == R.id.movie_details_video_parent_V) && (paramBoolean))
        {
          AbsFocusBorder localFocusBorder = localMovieDetailsFragment.focusBorder;
          // The scale is set on FocusAnimator before onFocus, so the border animation uses it for
          // this view.
          FocusAnimator.setScale(1.0F, 1.0F);
          localFocusBorder.onFocus(paramView, AbsFocusBorder.Options.Holder.INSTANCE);
        }
      }
      else if (paramBoolean)
      {
        AbsFocusBorder localFocusBorder = localMovieDetailsFragment.focusBorder;
        FocusAnimator.setScale(1.03F, 1.03F);
        localFocusBorder.onFocus(paramView, AbsFocusBorder.Options.Holder.INSTANCE);
      }
    }
  }
  
  /**
   * Dispatches clicks by view id after arming the auto hide.
   */
  public static final class ClickHandler
    implements View.OnClickListener
  {
    public MovieDetailsFragment owner;
    
    public ClickHandler(MovieDetailsFragment paramMovieDetailsFragment)
    {
      owner = paramMovieDetailsFragment;
    }
    
    @Override
    public final void onClick(View paramView)
    {
      Objects.toString(paramView);
      MovieDetailsFragment localMovieDetailsFragment = owner;
      if (localMovieDetailsFragment == null) {
        return;
      }
      MovieDetailsFragment.scheduleControlsHide(localMovieDetailsFragment);
      switch (paramView.getId())
      {
      // The down arrow opens the menu and focuses its row, as MENU does in fullscreen.
      case R.id.down_img: 
        Utils.removeMsg(owner.uiHandler, 57);
        owner.ctrlRoot.setVisibility(8);
        owner.tipsRoot.setVisibility(8);
        owner.menuRoot.setVisibility(0);
        owner.menuRoot.post(new Runnable()
        {
          @Override
          public final void run()
          {
            LocaleViewUtils.setViewFocus(owner.menuGrid, true, true);
            Utils.sendMsg(owner.uiHandler, 57, 7000L);
          }
        });
        break;
      case R.id.movie_details_ctrl_op_v: 
      case R.id.movie_details_play_v: 
        owner.togglePlayPause();
        break;
      // Flips the favourite flag, stores the change and updates the button text to match.
      case R.id.movie_details_fav_v: 
        if (owner.movie.getIsFav())
        {
          owner.movie.setIsFav(false);
          owner.storeFav(false);
        }
        else
        {
          owner.movie.setIsFav(true);
          owner.storeFav(true);
        }
        MovieDetailsFragment.refreshFavText(owner);
        break;
      case R.id.movie_details_jj_v: 
        owner.focusBorder.setVisible(false);
        owner.focusBorder.onFocus(null, null);
        // Shows the full intro text in a popup centred (17) on the page. It reads movieDetail,
        // which message 34 sets.
        DetailsPopup localDetailsPopup = new DetailsPopup(owner.getContext(), owner.qpButton, owner.movieDetail.getContent());
        ViewGroup localViewGroup = owner.contentView;
        PopupWindow localPopupWindow = localDetailsPopup.popupWindow;
        if (localPopupWindow != null) {
          localPopupWindow.showAtLocation(localViewGroup, 17, 0, 0);
        }
        break;
      // Enters fullscreen and loads the url at once through message 51.
      case R.id.movie_details_qp_v: 
        owner.focusBorder.setVisible(false);
        owner.enterFullscreen();
        Utils.sendMsg(owner.uiHandler, 51);
        break;
      // Inline, a click goes fullscreen without reloading; in fullscreen it toggles play.
      case R.id.movie_details_video_parent_V: 
        MovieDetailsFragment localFragment = owner;
        if (localFragment.inFullscreen)
        {
          localFragment.togglePlayPause();
          break;
        }
        localFragment.focusBorder.setVisible(false);
        owner.enterFullscreen();
        break;
      default: 
        break;
      }
    }
  }
}
