/*
 * Drives a catch-up TV screen made of a channel ListView, a horizontal date RecyclerView, a
 * programme ListView and an ExoPlayer view. Once login succeeds, LoginListener asks epgHelper for
 * channels, and its data-ready callback posts message 25 to the shared static handler. That
 * handler fills the channel and date adapters and requests the EPG for date slot 0, and the result
 * comes back through EpgListener on the UI thread. KeyHandler and SidebarListener move D-pad focus
 * between the lists by posting runnables, while initPlayer builds the player once and playEpg
 * prepares an HLS source bounded by a programme's timestamps. Each helper holds a back-reference
 * that onDestroyView clears, so late callbacks return early.
 */
package app.home;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import listeners.OnEpgListener;
import app.ui.listener.ItemEventListener;
import app.tasks.SpeechWorker;
import app.tvfocus.ChalAdapter2;
import app.tvfocus.DateAdapter;
import app.tvfocus.EpgAdapter2;
import focus.ListFocusUtil;
import com.android.eth.ultra.tv.R;
import com.vallarex.live.SelectionRunnable;
import com.vallarex.playback.Chal;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgObj;
import com.selvarel.helpers.EpgManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.renbevia.MainActivity;
import com.utils.AppMain;
import com.widget.subtitle.widget.SubLangWindow;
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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own focus, touch and playback-preparer listener. Most nested listener classes are
 * static and reach the fragment only through their own field, so setting that field to null
 * detaches them.
 */
public final class LookBackFragment extends BaseFragment implements View.OnFocusChangeListener, PlaybackPreparer, View.OnTouchListener {
    public static final String TAG = LookBackFragment.class.getSimpleName();
    /**
     * One handler is shared by all instances. LoginListener posts to it, and each onCreate replaces
     * it. onDetach clears it, and messages arriving after that are lost.
     */
    public static LookBackHandler handler;
    public SidebarListener sidebarListener;
    /**
     * Static, so one bandwidth estimate is shared by every instance. It feeds the adaptive track
     * selection built in initPlayer and the data source factory built in onCreateView.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public FrameLayout rootFrame;
    public LinearLayout lookBackContainer;
    public PlayerView playerView;
    public ProgressBar loadingBar;
    public DefaultTrackSelector trackSelector;
    /**
     * Holds the last TrackGroupArray reported to onTracksChanged, which compares it by reference
     * to detect a change. initPlayer and onDestroyView reset it to null.
     */
    public TrackGroupArray currentMediaId;
    public EventLogger eventLogger;
    /**
     * Set by onPlayerError and cleared by playEpg. While it is set, each processed seek saves the
     * playback point again.
     */
    public boolean playerError;
    /**
     * -1 means no saved window. playEpg seeks to resumeWindow and resumePosition only when this is
     * not -1, and a behind-live-window error resets both to their unset values.
     */
    public int resumeWindow;
    public long resumePosition;
    public DateAdapter dateAdapter;
    public ChalAdapter2 channelAdapter;
    public EpgAdapter2 programAdapter;
    public RecyclerView dateList;
    public ListView programList;
    public ListView channelList;
    /**
     * Cleared whenever a new channel or date is chosen.
     */
    public EpgAdapter2.EpgHolder pendingItem;
    public DataSource.Factory dataSourceFactory;

    public ImageView payButton;
    public EpgManager epgHelper;
    /**
     * The key paths write the date adapter's selectedPos here, or that value plus or minus one,
     * before any range check, so it can leave the range. With 7 dates and selectedPos 6, a right
     * press stores 7. onNothingSelected acts only when this is above 0.
     */
    public int currentDateIndex = 0;
    public SimpleExoPlayer player;

    static {
        new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);
    }

    public TimeChangeReceiver timeReceiver;
    public TextView timeText;

    public LoginListener loginListener;
    public FocusHandler focusListener;
    public KeyHandler keyListener;
    public ClickHandler clickListener;
    public EpgListener epgCallback;
    public TextView sidebarName;
    public MainActivity mainActivity;
    /**
     * Created as false in onCreate and set to null in onDestroyView.
     */
    public AtomicBoolean running;
    public SubLangWindow subLangWindow;

    /**
     * Registered with epgHelper in onCreateView, so it answers every updateEpg request made
     * through loadEpgForDate.
     */
    public static final class EpgListener implements OnEpgListener {
        public LookBackFragment fragment;

        public EpgListener(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onEpgLoaded(final SparseArray<EpgObj> epg) {
            if (fragment != null) {
                // Adapter changes from the EPG result run on the UI thread. After onDestroyView clears the
                // back-reference, updates are ignored.
                fragment.requireActivity()
                        .runOnUiThread(new ChannelUpdateRunnable(this, epg, 4));
            }
        }
    }

    /**
     * Runs on the shared static handler. onStart posts it the first time.
     */
    public Runnable timeUpdater = new Runnable() {
        @Override
        public final void run() {
            // The next tick is queued before the text is updated. onStop and onDestroyView remove it, so a
            // later onStart starts a single new loop instead of stacking a second one.
            handler.postDelayed(timeUpdater, 60000L);
            // Uses a 12-hour clock with an English AM/PM marker, so 14:05 shows as 02:05 PM.
            DateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date curDate = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate);
            timeText.setText(str);
        }
    };

    @Override
    public final void preparePlayback() {
    }

    /**
     * Handles two message codes. Code 23 hides the loading bar. Code 25, sent by
     * LoginListener.onGetDataOver, loads the channel and date lists from epgHelper.
     */
    public static final class LookBackHandler extends Handler {
        public LookBackFragment fragment;

        public LookBackHandler(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Drops messages once the fragment is unlinked from this handler or is being removed,
            // because the fields read below may already be null.
            if (fragment == null || fragment.isRemoving()) {
                return;
            }
            switch (msg.what) {
                case 23:
                    // Hides only the bar and changes no list state.
                    fragment.loadingBar.setVisibility(View.GONE);
                    break;
                case 25: {//epg表解析完毕
                    // The channel count falls back to 0 when epgHelper has no channel array. The
                    // first channel is then selected and the list takes focus, so D-pad input
                    // starts there.
                    ChalAdapter2 channelAdapter = fragment.channelAdapter;
                    SparseArray chals = fragment.epgHelper.chals;
                    MLog.d(ChalAdapter2.TAG, "setDatas=" + chals);
                    channelAdapter.chals = chals;
                    channelAdapter.count = chals == null ? 0 : chals.size();
                    channelAdapter.notifyDataSetChanged();
                    fragment.channelAdapter.selectChal(0);
                    fragment.channelList.setFocusable(true);
                    fragment.channelList.setFocusableInTouchMode(true);
                    fragment.channelList.requestFocus();

                    DateAdapter dateAdapter = fragment.dateAdapter;
                    SparseArray dates = fragment.epgHelper.chalDates;
                    MLog.d("t", "setDatas" + dates);
                    // The old date array is emptied and unlinked before the sorted one replaces
                    // it.
                    SparseArray<ChalDate> oldDates = dateAdapter.dates;
                    if (oldDates != null) {
                        oldDates.clear();
                        dateAdapter.dates = null;
                    }
                    // Order the dates by week id; week id 0 goes to the last slot
                    SparseArray<ChalDate> sortedDates = new SparseArray<>();
                    // Scans all dates once per week id and reads the source by keys 0 to size-1.
                    // With 7 dates of week ids 0 to 6, week id 1 lands in slot 0, week id 6 in
                    // slot 5 and week id 0 in slot 6. A week id of size or more is dropped. When
                    // two dates share a week id, SparseArray.append replaces the first with the
                    // later one.
                    for (int weekId = 0; weekId < dates.size(); weekId++) {
                        for (int key = 0; key < dates.size(); key++) {
                            ChalDate date = (ChalDate) dates.get(key);
                            if (weekId == 0) {
                                if (date.getWeekId() == weekId) {
                                    sortedDates.append(dates.size() - 1, date);
                                }
                            } else if (date.getWeekId() == weekId) {
                                sortedDates.append(weekId - 1, date);
                            }
                        }
                    }
                    dateAdapter.dates = sortedDates;
                    dateAdapter.count = sortedDates.size();
                    dateAdapter.notifyDataSetChanged();
                    // After the dates are in place, the date list gets its current-date runnable
                    // and the EPG for slot 0 is requested for the selected channel.
                    fragment.dateList
                            .post(new CurDateRunnable(fragment, 0));
                    fragment.loadEpgForDate(0);
                    break;
                }
            }
        }
    }

    /**
     * The programme list's selection listener; MultiActionTask 1 reaches the fragment through it.
     */
    public abstract class DateSelectListener implements AdapterView.OnItemSelectedListener {
        public final LookBackFragment fragment = LookBackFragment.this;
    }

    /**
     * Handles D-pad presses on the channel list, date list, programme list, player view and pay
     * button. Only key-down events act, repeats included. It returns false on every path except
     * one, so the focused list still runs its own key handling, such as moving its selection,
     * after this one.
     */
    public static final class KeyHandler implements View.OnKeyListener {
        public LookBackFragment owner;

        public KeyHandler(LookBackFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            if (owner == null || event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    switch (view.getId()) {
                        case R.id.video_Look_back_channel_list:
                            // A down press posts the scroll task only at the last row, where
                            // position is at or past count-1. On other rows the ListView moves the
                            // selection itself.
                            if (owner.channelList != null
                                    &&
                                    owner.channelAdapter.position >= owner.channelAdapter.count - 1) {
                                owner.channelList
                                        .post(new ListScrollTask(this, 1));
                            }
                            break;
                        case R.id.video_home_pay_btn:
                            // Down from the pay button hands selection to the date list.
                            if (owner.dateList != null) {
                                owner.dateList
                                        .post(new ListSelectTask(this, 0));
                            }
                            break;

                        case R.id.look_back_data_list: {
                            if (null == owner.programList) {
                                break;
                            }
                            // The adapter is refreshed before curIndex is compared. curIndex is
                            // kept up to date by the programme list's selection listener.
                            owner.programAdapter.notifyDataSetChanged();
                            if (owner.programAdapter.curIndex >= owner.programList.getCount() - 1) {
                                owner.programList
                                        .post(new ListSelectTask(this, 1));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }

                case KeyEvent.KEYCODE_DPAD_UP: {
                    switch (view.getId()) {
                        case R.id.video_Look_back_channel_list: {
                            // Mirrors the down case: the task is posted only while the first
                            // channel is selected.
                            if (owner.channelList != null
                                    && owner.channelAdapter.position == 0) {
                                owner.channelList.post(new ListScrollTask(this, 0));
                            }

                            break;
                        }

                        case R.id.look_back_data_list: {
                            if (owner.dateList == null)
                                break;
                            if (owner.programAdapter == null) {
                                break;
                            }
                            owner.programAdapter.notifyDataSetChanged();
                            // 上拉
                            if (owner.programAdapter.curIndex == 0) {
                                // From the first programme, an up press makes the date list
                                // focusable, focuses it and then scrolls it.
                                LocaleViewUtils.setViewFocus(owner.dateList, true, true);
                                owner.dateList
                                        .post(new ListScrollRunnable(owner, 1));
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    break;
                }

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    switch (view.getId()) {
                        case R.id.video_Look_back_channel_list:
                            // Left from the channel list hands focus to the drawer. The list loses
                            // focus, blocks its rows from taking focus, and drawer 0 is switched
                            // in. requestDefaultFocus undoes the blocking.
                            SpeechWorker.getInstance().focusView(owner.channelList, false, false);
                            owner.channelList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            owner.mainActivity.switchDrawer(0);
                            break;
                        case R.id.look_back_data_list: {

                            if (owner.programList == null)
                                break;
                            int curIndex = owner.dateAdapter.selectedPos;
                            // The assignment happens inside the test, so currentDateIndex changes
                            // even when it drops below zero. With selectedPos 0 the result is -1,
                            // and the current date is re-marked while focus returns to the channel
                            // list. With selectedPos 3 it is 2, and the previous date is selected
                            // while the programme list scrolls.
                            if ((owner.currentDateIndex = curIndex - 1) < 0) {// 没有日期

                                owner.dateAdapter.markCurDate(curIndex);// 恢复更新日期
                                ListFocusUtil.requestFocus(owner.channelList, true);
                                owner.channelList.post(new ListScrollTask(this, 2));
                            } else {// 向前选择日期
                                owner.dateAdapter.resumeCurDate();
                                owner.dateList
                                        .post(new ListSelectTask(this, 2));
                                owner.programList
                                        .post(new ListScrollTask(this, 3));
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    switch (view.getId()) {

                        case R.id.video_Look_back_channel_list: {
                            if (owner.programList == null) {
                                break;
                            }
                            // The programme adapter's first row decides the action. A null row
                            // requests date 0 and returns true to consume the key, the only path
                            // in this method that does. Any other row moves selection into the
                            // programme list.
                            EpgObj epgObj = (EpgObj) owner.programAdapter
                                    .getItem(0);
                            MLog.d(TAG, "setOnItemClickListener" + "=" + epgObj);
                            if (epgObj == null) {
                                owner.loadEpgForDate(0);
                                return true;
                            } else {
                                owner.programList
                                        .post(new ListSelectTask(this, 3));
                            }
                            break;
                        }

                        case R.id.look_back_data_list: {

                            if (owner.programList == null)
                                break;
                            // Uses the same in-place assignment as the left case. With 7 dates and
                            // selectedPos 6 the index becomes 7 and the date list stays put, but
                            // the programme-list task below is still posted.
                            if ((owner.currentDateIndex = owner.dateAdapter.selectedPos + 1) < owner.dateAdapter.count) {
                                owner.dateAdapter.resumeCurDate();
                                owner.dateList
                                        .post(new ListScrollTask(this, 4));
                            }
                            owner.programList
                                    .post(new ListSelectTask(this, 4));
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Stores the given activity. onAttach replaces it when the attaching context is itself a
     * MainActivity.
     */
    public LookBackFragment(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onAttach(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        // The left drawer is shown before the base class attaches.
        mainActivity.showLeftDrawer();
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toString();
        handler = new LookBackHandler(this);
        this.running = new AtomicBoolean(false);
        // Released and cleared in onDestroyView.
        subLangWindow = new SubLangWindow(getContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree is built only once and reused while contentView is set. onDestroyView
        // clears contentView and the listeners, so the next call builds them again.
        if (contentView == null) {
            // Listeners are created before the views they attach to. Each one gets this fragment
            // and loses it again in onDestroyView.
            loginListener = new LoginListener(this);
            sidebarListener = new SidebarListener(this);
            clickListener = new ClickHandler(this);
            focusListener = new FocusHandler(this);
            keyListener = new KeyHandler(this);

            contentView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_look_back, container, false);

            this.rootFrame = contentView.findViewById(R.id.channel_list_v);
            this.lookBackContainer = contentView.findViewById(R.id.look_back_v);
            this.sidebarName = contentView.findViewById(R.id.sidebar_name);
            payButton = contentView.findViewById(R.id.video_home_pay_btn);
            channelList = contentView.findViewById(R.id.video_Look_back_channel_list);
            dateList = contentView.findViewById(R.id.look_back_date_list);
            programList = contentView.findViewById(R.id.look_back_data_list);
            loadingBar = contentView.findViewById(R.id.loading);
            timeText = contentView.findViewById(R.id.video_page_time);
            playerView = contentView.findViewById(R.id.tv_back_video);
            playerView.setOnKeyListener(keyListener);
            playerView.setOnFocusChangeListener(this);
            playerView.setOnClickListener(clickListener);
            // The player view shows no built-in controls but still gets the key, focus and click
            // listeners.
            playerView.setUseController(false);

            this.epgHelper = new EpgManager();
            // epgCallback is kept in a field so onDestroyView can clear its fragment reference.
            epgHelper.addOnEpgListener(epgCallback = new EpgListener(this));
            this.dateAdapter = new DateAdapter();
            this.channelAdapter = new ChalAdapter2();
            this.programAdapter = new EpgAdapter2();

            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            // Dates are laid out in one horizontal row.
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            dateList.setLayoutManager(lm);
            // resumeWindow -1 together with C.TIME_UNSET (Long.MIN_VALUE + 1) in resumePosition
            // marks no saved playback point, so the first playEpg starts at the stream's default
            // position.
            resumeWindow = -1;

            // unset position
            resumePosition = -9223372036854775807L;

            // Built with the shared bandwidth meter. playEpg wraps this factory for its HLS
            // sources.
            dataSourceFactory = AppMain.buildDataSourceFactory(bandwidthMeter);
            channelList.setOnFocusChangeListener(focusListener);
            programList.setOnFocusChangeListener(focusListener);
            dateList.setOnFocusChangeListener(focusListener);
            programList.setOnKeyListener(keyListener);
            dateList.setOnKeyListener(keyListener);
            channelList.setOnKeyListener(keyListener);
            payButton.setOnKeyListener(keyListener);
            dateAdapter.setOnAdapterItemListener(sidebarListener);

            // Clicks go to ItemClickDelegate, while selection changes go to onChannelSelected.
            channelList
                    .setOnItemClickListener(new ItemClickDelegate(this));
            channelList
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public final void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            onChannelSelected(view, position);
                        }

                        @Override
                        public final void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
            programList
                    .setOnItemClickListener(new EpgItemClickListener(this, 0));
            // This anonymous DateSelectListener subclass exposes the fragment, through its
            // fragment field, to the MultiActionTask it posts.
            programList
                    .setOnItemSelectedListener(new DateSelectListener() {

                        @Override
                        public final void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            EpgObj itemSelect = (EpgObj) programAdapter.getItem(position);
                            MLog.d(TAG, "setOnItemSelectedListener：" + itemSelect);
                            // curIndex records the selected row for the up and down checks in
                            // KeyHandler.
                            programAdapter.curIndex = position;
                        }

                        @Override
                        public final void onNothingSelected(AdapterView<?> parent) {
                            MLog.d(TAG, "onNothingSelected：" + parent);
                            // When the programme list loses its selection while a date after the
                            // first is current, a task is posted on the date list.
                            if (currentDateIndex > 0) {
                                dateList
                                        .post(new MultiActionTask(this, 1));
                            }
                        }
                    });

            // The network check only warns. Any network in CONNECTED state counts, and without one
            // a long centred toast appears while the screen is still built as usual.
            boolean connected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) AppMain.ctx()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    for (int i = 0; i < allNetworkInfo.length; i++) {
                        System.out.println("info--->>> " + allNetworkInfo[i]);
                        if (NetworkInfo.State.CONNECTED == allNetworkInfo[i].getState()) {
                            connected = true;
                            break;
                        }
                    }
                }
            }
            if (!connected) {
                Toast toast = Toast.makeText(getContext(), R.string.netbad, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Adapters are attached only after all listeners are set, and the programme adapter is
            // linked to the channel adapter.
            channelList.setAdapter(channelAdapter);
            dateList.setAdapter(dateAdapter);
            programList.setAdapter(programAdapter);
            programAdapter.chalAdapter = channelAdapter;
            sidebarName.setText(R.string.playback);
            // The app_rv view is made unfocusable, and the channel panel, look-back container and
            // channel list are made visible.
            LocaleViewUtils.setViewFocus(contentView.findViewById(R.id.app_rv), false, false);

            rootFrame.setVisibility(View.VISIBLE);
            lookBackContainer.setVisibility(View.VISIBLE);
            channelList.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The receiver is created once and then reused. It is registered on every resume and
        // unregistered on every pause, which keeps the two calls paired.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
        }
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // 注册广播接收我（接收系统时间变化）
        requireActivity().registerReceiver(timeReceiver,
                timeFilter);

        contentView.setClickable(true);
        // initPlayer returns at once when a player already exists, so on SDK 23 and below this
        // call does nothing after the first time. onDestroyView releases the player and sets it to null.
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer();
        }
    }

    @Override
    public final void onStart() {
        // Added on each start and removed in onStop, so there is one registration while the
        // fragment is visible.
        SpeechWorker.getInstance().addActListener(loginListener);
        // Starts the minute clock at once, and timeUpdater posts itself again after that.
        handler.post(timeUpdater);
        final UsrInfo usrInfo = UsrInfo.Ins();
        // When login already succeeded before this start, onSuccess is called directly, so channel
        // loading does not wait for a new login callback.
        if (usrInfo.isLoginOK()) {
            if (loginListener != null)
                loginListener.onSuccess();
        }
        super.onStart();
    }

    @Override
    public final void onPause() {
        MLog.d(TAG, "onPause");
        if (timeReceiver != null) {
            requireActivity().unregisterReceiver(timeReceiver);
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MLog.d(BaseFragment.TAG, "onDestroy");
        // Runs the base class's extra stop, removes the login listener and drops this fragment
        // from the object pool.
        execExStop();
        MLog.d(TAG, "onDestroy");
        SpeechWorker.getInstance().delActListener(loginListener);
        ObjectPool.getInstance().removeFragment(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MLog.d(TAG, "onDestroyView");
        contentView = null;
        // All queued handler work, the minute clock included, is cancelled before the views it
        // touches are cleared.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Each listener loses its fragment reference before its field is dropped, so a callback
        // that is already queued sees null and returns early.
        if (loginListener != null) {
            loginListener.fragment = null;
            loginListener = null;
        }
        if (sidebarListener != null) {
            sidebarListener.fragment = null;
            sidebarListener = null;
        }
        if (clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if (running != null) {
            running = null;
        }
        if (subLangWindow != null) {
            subLangWindow.release();
            subLangWindow = null;
        }
        if (focusListener != null) {
            focusListener.fragment = null;
            focusListener = null;
        }
        if (keyListener != null) {
            keyListener.owner = null;
            keyListener = null;
        }
        if (channelAdapter != null) {
            channelAdapter = null;
        }
        if (dateAdapter != null) {
            dateAdapter = null;
        }
        if (programAdapter != null) {
            programAdapter = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (pendingItem != null) {
            pendingItem = null;
        }
        if (dataSourceFactory != null) {
            dataSourceFactory = null;
        }
        if (epgCallback != null) {
            // The EPG callback is unlinked the same way, so a late onEpgLoaded posts nothing.
            epgCallback.fragment = null;
            epgCallback = null;
        }
        rootFrame = null;
        lookBackContainer = null;
        playerView = null;
        loadingBar = null;
        trackSelector = null;
        currentMediaId = null;
        eventLogger = null;
        dateList = null;
        programList = null;
        channelList = null;
        payButton = null;
        // The error flag resets with the views, so a rebuilt screen starts without it.
        playerError = false;
        timeText = null;
        sidebarName = null;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onStart adds this listener again.
        SpeechWorker.getInstance().delActListener(loginListener);
        // 取消剩余的.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void execExStop() {
        super.execExStop();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        toString();
        ObjectPool.getInstance().removeFragment(this);
        mainActivity = null;
        // Pending messages are removed only while the handler still points at a fragment. The
        // shared handler is then unlinked and cleared.
        if (handler != null) {
            if (handler.fragment != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler.fragment = null;
            handler = null;
        }
    }

    @Override
    public final void requestDefaultFocus() {
        // Reverses the left-key hand-off to the drawer. The channel list takes focus and lets its
        // rows take focus again before the scroll runnable runs.
        SpeechWorker.getInstance().focusView(channelList, true, true);
        channelList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LocaleViewUtils.setViewFocus(channelList, true, true);
        channelList.post(new ListScrollRunnable(this, 0));
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        MLog.d(TAG, String.format("onFocusChange %s hasFocus %b", v, hasFocus));
    }

    // Consume every touch on the fragment's view
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Created in initPlayer as an inner class, so it reads the fragment's fields directly.
     */
    public final class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public final void onPlaybackStateChanged(int state) {
            // State 3 is Player.STATE_READY and 2 is STATE_BUFFERING. The idle and ended states
            // leave the loading bar as it is.
            if (state == 3) {
                loadingBar.setVisibility(View.GONE);
            } else if (state == 2) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onPlayerError(ExoPlaybackException e) {
            playerError = true;
            boolean behindLiveWindow = false;
            int type = e.type;
            // Type 0 is ExoPlaybackException.TYPE_SOURCE, whose cause is an IOException. The cause
            // chain is walked until a BehindLiveWindowException turns up or the chain ends.
            if (type == 0) {
                Assertions.checkState(type == 0);
                for (Throwable cause = (IOException) e.getCause(); cause != null; cause = cause.getCause()) {
                    if (cause instanceof BehindLiveWindowException) {
                        behindLiveWindow = true;
                        break;
                    }
                }
            }
            // Falling behind the live window clears the saved point, so the next prepare starts at
            // the default position. Any other error saves the current window and position.
            if (behindLiveWindow) {
                resumeWindow = -1;
                resumePosition = -9223372036854775807L;
                initPlayer();
            } else {
                syncPlaybackState(LookBackFragment.this);
            }
        }

        @Override
        public final void onTracksChanged(TrackGroupArray id, TrackSelectionArray trackGroups) {
            // Compares by reference, so the mapped track info is read only when the player reports
            // a different array.
            if (id != currentMediaId) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    mappedTrackInfo.getTypeSupport(2);
                    mappedTrackInfo.getTypeSupport(1);
                }
                currentMediaId = id;
            }
        }

        @Override
        public final void onSeekProcessed() {
            // Only while an error is pending does each processed seek refresh the saved point.
            if (playerError) {
                syncPlaybackState(LookBackFragment.this);
            }
        }
    }

    /**
     * Registered with SpeechWorker between onStart and onStop. Its callbacks carry login, token
     * and data-ready events to the fragment.
     */
    public static final class LoginListener extends OnSimpleActListener {
        public LookBackFragment fragment;

        public LoginListener(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onSuccess() {
            if (fragment != null) {
                // Without the EPG helper or either adapter there is nothing to fill, so it
                // returns.
                if (fragment == null
                        || fragment.epgHelper == null
                        || fragment.channelAdapter == null
                        || fragment.dateAdapter == null) {
                    return;
                }
                // The token values are copied into Util before loadChal is called.
                refreshUserToken(fragment);
                fragment.epgHelper.loadChal(fragment.getContext());
            }
        }

        @Override
        public final void onToken() {
            // A token event only refreshes the stored values and loads nothing.
            if (fragment == null) {
                return;
            }
            refreshUserToken(fragment);
        }

        @Override
        public final void onGetDataOver() {
            MLog.d(TAG, "onGetDataOver");
            if (fragment != null) {
                // Data-ready is handed to the UI thread as message 25 on the shared handler, where
                // the lists are filled.
                Utils.sendMsg(handler, 25);
            }
        }

        @Override
        public final void onFailed() {
        }
    }

    /**
     * The stored values are copied only when both are non-empty. Otherwise the values already in
     * Util stay as they were.
     */
    public static void refreshUserToken(LookBackFragment fragment) {
        final UsrInfo usrInfo = UsrInfo.Ins();
        String reg_id = usrInfo.getInfo("REG_ID");
        String ser_token = usrInfo.getInfo("SER_TOKEN");
        if (TextUtils.isEmpty(reg_id) || TextUtils.isEmpty(ser_token)) {
            return;
        }
        Util.serToken = ser_token;
        Util.regId = reg_id;
    }

    /**
     * Installed on the date adapter. It receives key, selection and click events for date items,
     * with pos being the item's position.
     */
    public final class SidebarListener implements ItemEventListener {
        public LookBackFragment fragment;

        public SidebarListener(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemKey(int pos, int keyCode) {
            if (fragment == null) {
                return;
            }
            MLog.d(TAG, "clearVideoSidebarFocus");
            // The pay button becomes unfocusable on every key that reaches a date item.
            LookBackFragment.this.payButton.setFocusable(false);
            LookBackFragment.this.payButton.setFocusableInTouchMode(false);
            // currentDateIndex starts as the selected date, and the arrow cases below move it.
            fragment.currentDateIndex = fragment.dateAdapter.selectedPos;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    ListFocusUtil.requestFocus(fragment.payButton, true);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    LookBackFragment.this.loadingBar
                            .setVisibility(View.VISIBLE);
                    // With 7 dates and selectedPos 2, the index becomes 3 and the date list moves.
                    // At selectedPos 6 it becomes 7 and the date list stays.
                    fragment.currentDateIndex = fragment.dateAdapter.selectedPos + 1;
                    if (fragment.currentDateIndex < fragment.dateAdapter.count) {
                        fragment.dateAdapter.resumeCurDate();
                        fragment.dateList
                                .post(new ListSelectRunnable(this, 1));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    fragment.currentDateIndex = fragment.dateAdapter.selectedPos - 1;
                    // The branch tests pos, the event's own position, while the re-marked date
                    // comes from selectedPos.
                    if (pos == 0) {// 没有日期
                        fragment.dateAdapter.markCurDate(fragment.dateAdapter.selectedPos);// 恢复更新日期
                        LocaleViewUtils.setViewFocus(fragment.channelList, true, true);
                        fragment.channelList.post(new ListSelectRunnable(this, 0));
                    } else {// 向前选择日期
                        LookBackFragment.this.loadingBar
                                .setVisibility(View.VISIBLE);
                        fragment.dateAdapter.resumeCurDate();
                        // Moving to an earlier date re-marks the dates, shows the loading bar and
                        // posts MultiActionTask 2 on the date list.
                        fragment.dateList
                                .post(new MultiActionTask(this, 2));
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (fragment.programList != null) {
                        // Looks up the programme adapter at the date position pos. A null row
                        // posts a SelectionRunnable on the date list. Otherwise that date becomes
                        // selected and marked, and focus moves to the programmes.
                        EpgObj epgObj = (EpgObj) programAdapter
                                .getItem(pos);
                        MLog.d(TAG, "setOnItemClickListener" + "=" + epgObj);
                        if (epgObj == null) {
                            dateList
                                    .post(new SelectionRunnable(this, pos, 4));
                        } else {
                            fragment.dateAdapter.selectedPos = pos;
                            fragment.dateAdapter.markCurDate(pos);
                            fragment.programList
                                    .post(new ListSelectRunnable(this, 2));
                        }
                    }
                    break;
                default:
            }
        }

        @Override
        public final void onItemSelected(int pos) {
            if (fragment != null) {
                MLog.d(TAG, "onItemSelected position" + pos);
                // Each selected date updates selectedPos and its marking, requests that date's EPG
                // and clears pendingItem.
                fragment.dateAdapter.selectedPos = pos;
                fragment.dateAdapter.markCurDate(pos);
                fragment.loadEpgForDate(pos);
                fragment.pendingItem = null;
            }
        }

        @Override
        public final void onItemClick(View v, int pos) {
            if (fragment != null) {
                MLog.d(TAG, "onItemClicked position" + pos);
                // Does the same work as onItemSelected, and also marks the view activated and
                // selected, calls resumeCurDate before marking the new date, and shows the loading
                // bar.
                v.setActivated(true);
                v.setSelected(true);
                fragment.dateAdapter.resumeCurDate();
                fragment.dateAdapter.markCurDate(pos);
                LookBackFragment.this.loadingBar
                        .setVisibility(View.VISIBLE);
                fragment.dateAdapter.selectedPos = pos;
                fragment.loadEpgForDate(pos);
                fragment.pendingItem = null;
            }
        }
    }

    /**
     * Attached as the player view's click listener.
     */
    public static final class ClickHandler implements View.OnClickListener {
        public LookBackFragment fragment;

        public ClickHandler(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            Objects.toString(view);
            if (fragment == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_back_video: {
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Attached to the channel, programme and date lists as their focus listener.
     */
    public static final class FocusHandler implements View.OnFocusChangeListener {
        public LookBackFragment fragment;

        public FocusHandler(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (fragment == null) {
                return;
            }
            Objects.toString(view);
            switch (view.getId()) {
                case R.id.video_Look_back_channel_list: {
                    break;
                }
                case R.id.look_back_date_list: {
                    break;
                }
                case R.id.look_back_data_list: {
                    break;
                }
                case R.id.video_home_pay_btn: {
                    break;
                }
                default:
                    break;

            }
        }
    }

    /**
     * Registered in onResume for time-set, minute-tick and time-zone-change broadcasts.
     */
    public static final class TimeChangeReceiver extends BroadcastReceiver {
        public LookBackFragment fragment;

        public TimeChangeReceiver(LookBackFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (fragment == null) {
                return;
            }
            String ac = intent.getAction();
            if (ac.equals(Intent.ACTION_TIME_CHANGED)
                    || ac.equals(Intent.ACTION_TIME_TICK)
                    || ac.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            }
        }
    }

    /**
     * Requests the EPG for date position pos on the current channel, and the result arrives
     * through EpgListener. Nothing happens when either adapter is gone, no dates are loaded, or
     * pos is at or past count; with 7 dates, pos 7 is skipped. A null channel sends a null channel
     * id.
     */
    public final void loadEpgForDate(int pos) {
        if (channelAdapter != null
                && dateAdapter != null) {
            Chal channel = channelAdapter.chal;
            ChalDate epgDate = null;
            if (dateAdapter.dates != null
                    && pos < dateAdapter.count) {
                epgDate = dateAdapter.dates.get(pos);
            }
            if (epgDate != null) {
                epgHelper.updateEpg(getContext(),
                        (channel != null ? channel.getChannelId() : null),
                        epgDate.getDate());
            }
        }
    }

    public final void onChannelSelected(View view, int pos) {
        MLog.d(TAG, "videoLookBackChannelList lookBackMonitor" + pos);
        // A null item changes no state apart from pendingItem, which is cleared either way.
        Chal epgChannel = (Chal) channelAdapter.getItem(pos);
        channelAdapter.selectedChal.toString();
        if (epgChannel != null) {
            loadingBar.setVisibility(View.VISIBLE);
            channelAdapter.selectChal(pos);
            channelAdapter.highlight(view, pos);
            channelAdapter.notifyDataSetChanged();
            // A new channel always restarts from date position 0.
            dateList.post(new CurDateRunnable(this, 1));
            loadEpgForDate(0);
        }
        pendingItem = null;
    }

    /**
     * Saves the current window and position for playEpg. A negative position is clamped to 0, so
     * -500 becomes 0. player must be non-null.
     */
    public static void syncPlaybackState(LookBackFragment fragment) {
        fragment.resumeWindow = fragment.player.getCurrentWindowIndex();
        fragment.resumePosition = Math.max(0L, fragment.player.getCurrentPosition());
    }

    public final void playEpg(Chal chal, EpgObj epg) {
        // The programme's play and end timestamps are handed to the playlist parser below.
        String startTime = epg.getPlayTimestamp();
        String endTime = epg.getEndTimestamp();
        chal.toString();
        String url = chal.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // A URL not starting with http, which also covers https, gets the current data host
            // prepended with no separator added. An empty URL is passed on unchanged.
            if (!url.startsWith("http")) {
                String curDataHost = HostUtil.Ins().getCurDataHost();
                url = String.format("%s%s", curDataHost, url);
            }
        }
        MLog.d(TAG, String.format("playEpg url=%s", url));
        Uri uri = Uri.parse(
                url);
        DefaultHlsDataSourceFactory hlsDataFactory = new DefaultHlsDataSourceFactory(dataSourceFactory);
        // Allows at least 4 retries for each failed load.
        DefaultLoadErrorHandlingPolicy loaderFactory = new DefaultLoadErrorHandlingPolicy(4);
        HlsPlaylistParser playlistParser = new HlsPlaylistParser();
        playlistParser.startTimestamp = startTime;
        playlistParser.endTimestamp = endTime;
        HlsMediaSource mediaSource =
                new HlsMediaSource(uri,
                        hlsDataFactory,
                        HlsExtractorFactory.DEFAULT, loaderFactory, 3, handler,
                        eventLogger, playlistParser);

        // Seeks before prepare. prepare then resets the position only when no point was saved, and
        // never resets state, so a saved window and position carry over to the new source.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        playerError = false;
    }

    /**
     * Does nothing while a player exists. Otherwise it builds the track selector, event logger and
     * SimpleExoPlayer, then hooks up the listeners and the view.
     */
    public final void initPlayer() {
        if (this.player == null) {
            this.trackSelector = new DefaultTrackSelector(
                    new AdaptiveTrackSelection.Factory(bandwidthMeter));
            this.currentMediaId = null;
            this.eventLogger = new EventLogger(this.trackSelector);
            // Extension renderer mode 1 (on) or 0 (off), taken from AppMain.
            int useExtensionRenderers = AppMain.useExtensionRenderers() ? 1 : 0;
            this.player = new SimpleExoPlayer(
                    new DefaultRenderersFactory(getContext(), useExtensionRenderers), this.trackSelector,
                    new DefaultLoadControl());
            this.player.addListener(new PlayerEventListener());
            this.player.addListener(this.eventLogger);
            this.player.videoDebugListeners.add(this.eventLogger);
            SimpleExoPlayer playerController = this.player;
            playerController.audioDebugListeners.add(this.eventLogger);
            playerController = this.player;

            playerController.metadataOutputs.add(this.eventLogger);
            // With playWhenReady false, prepare loads a source without starting playback.
            this.player.setPlayWhenReady(false);
            this.playerView.setPlayer(this.player);
            // The fragment itself is the view's playback preparer.
            this.playerView.setPlaybackPreparer(this);
        }
    }

}
