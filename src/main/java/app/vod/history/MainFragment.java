/*
 * Runs a TV-style video-on-demand browser with three linked panes: a list of parent kinds, a list
 * of child kinds, and a four-column movie grid, with search, favourites and history buttons above.
 * Data flows one way. Selecting a parent kind loads its child kinds, the first child kind becomes
 * currentKind, and message 32 starts the movie load for it. Every result comes back through
 * MessageHandler, which swaps the adapters' lists. D-pad focus is passed between panes by
 * switching each root between FOCUS_AFTER_DESCENDANTS (active) and FOCUS_BLOCK_DESCENDANTS
 * (inactive), and onResume reads that state back to restore focus. onDestroyExec cuts the back
 * references the helper listeners hold so pending callbacks become no-ops.
 */
package app.vod.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.SpeechWorker;
import app.vod.favhistory.SearchFragment;
import app.vod.ui.KindSelectTask;
import app.vod.ui.MovieGridAdapter;
import app.vod.ui.ScrollToSelection;
import app.vod.ui.VodKindAdapter;
import app.vod.ui.VodKindAdapter2;
import com.vallarex.DispatchRunnable;
import app.fragments.LoggingFragment;
import com.android.eth.ultra.tv.R;
import com.vallarex.live.FocusRunnable;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.crvod.exact.CRVODHelper;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import app.focus.ObjectPool;
import app.focus.RecyclerTouchListener;
import app.ui.listener.ItemEventListener;
import ui.focus.DelayedFocusTask;
import app.util.AppUtils;
import app.decoration.GridSpaceDecoration;
import widgets.KindPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

/**
 * 主界面VOD
 */
public class MainFragment extends LoggingFragment {

    /**
     * Log tag used by the fragment and by its static nested listeners, which cannot reach an
     * instance tag.
     */
    public static final String TAG2 = MainFragment.class.getSimpleName();

    /**
     * Top button that opened another screen; onResume gives it focus again on return and then
     * clears it, so it is used once per return.
     */
    public Button lastClickedButton;

    /**
     * Built lazily on the first long press in the movie grid and reused afterwards; onDestroyExec
     * unlinks it.
     */
    public KindPopup kindPopup;

    /**
     * Receives every load result from CRVODHelper; created in onCreate, so it is bound to the
     * thread that creates the fragment.
     */
    public MessageHandler handler;

    /**
     * Shared helper instance; set to null in onDestroyExec after its jobs are cancelled, while the
     * listeners fetch it through getInstance() instead.
     */
    public CRVODHelper crvodHelper;

    /* -- subviews ------------------------- */

    public View rootView;

    /**
     * Pane roots whose descendant focusability marks which pane currently owns D-pad focus.
     */
    public FrameLayout leftKindRoot;
    public FrameLayout rightKindRoot;
    public Button searchButton;
    public Button favButton;
    public Button historyButton;
    public FrameLayout contentRoot;
    public TextView kindTitleView;
    public TextView pageInfoView;

    /* -- list views -------------------------- */

    public RecyclerView leftKindList;
    /**
     * Child-kind list; rightKindList and contentList are created once in onCreateView and kept
     * across view recreation.
     */
    public RecyclerView rightKindList;
    public RecyclerView contentList;

    /* -- data ------------------------------ */

    public VodKindAdapter2 parentKindAdapter;
    /**
     * Adapters expose itemCount as a field that MessageHandler updates together with the list, so
     * both must be changed as a pair.
     */
    public VodKindAdapter kindAdapter;
    public MovieGridAdapter movieAdapter;

    /**
     * Kind whose movies the grid shows; set from the first loaded child kind or from a selection,
     * and read by the message-32 load, paging keys and swipes.
     */
    public VODKind currentKind;

    /* -- listeners -------------------------- */

    public ListTouchListener touchListener; // release
    /**
     * Item listeners for the three lists; each keeps a back reference to this fragment and returns
     * early once it is null.
     */
    public ParentKindSelectListener parentKindListener;
    public MovieSelectListener movieListener;
    public KindSelectListener kindListener;
    public ClickListener clickListener; // release
    public MainFragment.KeyListener keyListener; // release

    /* ------------------------------------------------- */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listeners and the handler are made before onCreateView runs, because that method
        // attaches them to the views.
        super.onCreate(savedInstanceState);
        MLog.d(TAG2, "onCreate");
        handler = new MessageHandler(this);
        parentKindListener = new ParentKindSelectListener(this);
        movieListener = new MovieSelectListener(this);
        kindListener = new KindSelectListener(this);
        clickListener = new ClickListener(this);
        keyListener = new KeyListener(this);

        new ArrayList<>();

        // CRVODHelper is a singleton, so its running tasks outlive this fragment and must be
        // cancelled in onDestroyExec.
        crvodHelper = CRVODHelper.getInstance();
    }

    /**
     * Builds the view tree once and reuses the cached rootView and child views on later calls, so
     * listeners and adapters are never attached twice.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG2, "onCreateView");
        // The activity is used only for the grid's layout manager and may be null if the fragment
        // is detached.
        FragmentActivity activity = getActivity();

        // Every field below is filled only while still null, so a second call after the view was
        // detached returns the same rootView with its state intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cr_vod_main_fragment, container, false);
        }

        if (leftKindRoot == null) {
            leftKindRoot = (FrameLayout) rootView.findViewById(R.id.main_kind_l_root);
        }
        if (rightKindRoot == null) {
            rightKindRoot = (FrameLayout) rootView.findViewById(R.id.main_kind_r_root);
        }
        if (searchButton == null) {
            searchButton = (Button) rootView.findViewById(R.id.search_btn_v);
            searchButton.setOnClickListener(clickListener);
            searchButton.setOnKeyListener(keyListener);
        }
        if (favButton == null) {
            favButton = (Button) rootView.findViewById(R.id.fav_history_btn_v);
            favButton.setOnClickListener(clickListener);
            favButton.setOnKeyListener(keyListener);
        }
        if (historyButton == null) {
            historyButton = (Button) rootView.findViewById(R.id.fav_history_btn_v1);
            historyButton.setOnClickListener(clickListener);
            historyButton.setOnKeyListener(keyListener);
        }
        if (contentRoot == null) {
            contentRoot = (FrameLayout) rootView.findViewById(R.id.main_content_root);
        }
        if (kindTitleView == null) {
            kindTitleView = (TextView) rootView.findViewById(R.id.main_content_kind_v);
        }
        if (pageInfoView == null) {
            pageInfoView = (TextView) rootView.findViewById(R.id.main_content_page_v);
        }

        if (leftKindList == null) {
            // Both kind lists are single vertical columns.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);
            leftKindList = rootView.findViewById(R.id.main_kind_l_list);
            leftKindList.setLayoutManager(layoutManager);
        }
        if (rightKindList == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false);
            rightKindList = rootView.findViewById(R.id.main_kind_r_list);
            rightKindList.setLayoutManager(layoutManager);
        }
        if (contentList == null) {
            // The movie grid always has four columns; MovieGridAdapter.spanCount is what the
            // paging and left-edge checks use.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            contentList = rootView.findViewById(R.id.main_content_list);
            contentList.setLayoutManager(layoutManager);
            contentList.addItemDecoration(new GridSpaceDecoration(requireContext()));
        }

        // kind lists
        if (parentKindAdapter == null) {
            // Each adapter gets its RecyclerView so handler code can post runnables on it through
            // adapter.recyclerView.
            parentKindAdapter = new VodKindAdapter2(leftKindList);
            leftKindList.setAdapter(parentKindAdapter);
            parentKindAdapter.addRvItemListener(parentKindListener);
        }
        if (kindAdapter == null) {
            kindAdapter = new VodKindAdapter(rightKindList);
            rightKindList.setAdapter(kindAdapter);
            kindAdapter.addRvItemListener(kindListener);
        }
        // movie list
        if (movieAdapter == null) {
            // The focus border is shown at start and hidden whenever focus leaves the grid.
            movieAdapter = new MovieGridAdapter(contentList);
            contentList.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(movieListener);
            movieAdapter.setFocusBorderVisible(true);
        }

        if (touchListener == null) {
            // Touch listener that maps long press and vertical swipes in the grid to the popup and
            // to paging.
            touchListener = new ListTouchListener(this, contentList);
            contentList.addOnItemTouchListener(touchListener);
        }

        // load kinds when a kind list is still empty
        if (parentKindAdapter != null && kindAdapter != null) {
            // Kinds are reloaded when either kind list is empty, e.g. a parent list of 5 and a
            // child list of 0 still triggers a full reload starting from the parent kinds.
            int parentKindCount = parentKindAdapter.itemCount;
            int kindCount = kindAdapter.itemCount;
            if (parentKindCount <= 0 || kindCount <= 0) {
                // Locals are copied so the task is built with the current context and handler.
                CRVODHelper helper = crvodHelper;
                Context context = requireContext();
                MessageHandler handler = this.handler;
                // drop a running kind loading task before starting a new one
                CRVODHelper.ScanMediaKindsForServerTask task = helper.mediaKindsTask;
                // clear() detaches the previous task and cancel(true) interrupts its worker, so a
                // stale result cannot arrive after the new one.
                if (task != null) {
                    task.clear();
                    helper.mediaKindsTask = null;
                }
                Future<?> future = helper.mediaKindsFuture;
                if (future != null) {
                    future.cancel(true);
                    helper.mediaKindsFuture = null;
                }
                // The task posts its result to the handler; the parent-kind list is processed as
                // message 28.
                helper.mediaKindsTask = new CRVODHelper.ScanMediaKindsForServerTask(helper, context, handler);
                // The future is stored on the helper so the next call or a cancel can stop this
                // run.
                helper.mediaKindsFuture = SpeechWorker.getInstance().submit(helper.mediaKindsTask);
            }
        }

        // Returns the cached root, which is the same object on every call.
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG2, "onPause");
    }

    /**
     * Restores focus to the pane that was active when the fragment was paused, checking content
     * first, then the child-kind pane, then the parent-kind pane, and acting only when that pane's
     * list has items.
     */
    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG2, "onResume");

        int descendantFocusability;
        boolean shouldFocus;

        // FOCUS_AFTER_DESCENDANTS on contentRoot means the grid or a top button owned focus.
        descendantFocusability = contentRoot.getDescendantFocusability();
        if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            // A recorded top button wins over the grid, so returning from search, favourites or
            // history lands on the button that was pressed.
            if (lastClickedButton != null) {
                AppUtils.setFocusable(lastClickedButton, true, true);
            } else {
                // With a null adapter the count is taken as 0 and no focus is posted.
                shouldFocus = (movieAdapter != null ? movieAdapter.itemCount : 0) > 0;
                if (shouldFocus) {
                    contentList.post(new SelectionRunnable(this, 0));
                }
            }
        } else {
            // Only reached when content is blocked; the child-kind pane is checked next.
            descendantFocusability = rightKindRoot.getDescendantFocusability();
            if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                shouldFocus = (kindAdapter != null ? kindAdapter.itemCount : 0) > 0;
                if (shouldFocus) {
                    rightKindList.post(new FocusRunnable(this, 6));
                }
            } else {
                // The parent-kind pane is the last fallback; if all three roots block descendants
                // nothing is focused.
                descendantFocusability = leftKindRoot.getDescendantFocusability();
                if (descendantFocusability == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                    shouldFocus = (parentKindAdapter != null ? parentKindAdapter.itemCount : 0) > 0;
                    if (shouldFocus) {
                        rightKindList.post(new SelectionRunnable(this, 1));
                    }
                }
            }
        }

        // Cleared after use so a later resume that did not come from a button click falls back to
        // the grid.
        lastClickedButton = null;

    }

    @Override
    public final void onStart() {
        super.onStart();
        MLog.d(TAG2, "onStart");
    }

    /**
     * Tears down in an order that first stops background loads, then unlinks every helper object
     * that points back to this fragment, and finally drains the handler.
     */
    @Override
    public final void onDestroyExec() {
        super.onDestroyExec();
        MLog.d(TAG2, "execExDestroy");

        // Removes this fragment from the shared ObjectPool.
        ObjectPool.getInstance().removeFragment(this);

        // Both helper loads are cancelled before crvodHelper is nulled, because the singleton
        // would otherwise keep running work that reports to this handler.
        crvodHelper.cancelInitKindMovies();
        crvodHelper.cancelScanMoviesForServer();

        crvodHelper = null;

        // Clears every link between the popup, its item listener and this fragment in both
        // directions, so none of them keeps the others reachable.
        if (kindPopup != null) {
            kindPopup.fragment = null;
            kindPopup.activity = null;
            KindPopup.ItemListener itemListener = kindPopup.itemListener;
            if (itemListener != null) {
                itemListener.popup = null;
                kindPopup.itemListener = null;
            }
            kindPopup = null;
        }

        // release() on the touch listener also nulls its fragment reference, see
        // ListTouchListener.release.
        if (touchListener != null) {
            touchListener.release();
            touchListener = null;
        }
        if (clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }

        // Adapters lose their RecyclerView, inflater and listeners so a list still attached
        // elsewhere cannot call back into this fragment.
        if (parentKindAdapter != null) {
            parentKindAdapter.recyclerView = null;
            parentKindAdapter.inflater = null;
            parentKindAdapter.releaseListeners();
            parentKindAdapter = null;
        }
        if (kindAdapter != null) {
            kindAdapter.recyclerView = null;
            kindAdapter.inflater = null;
            kindAdapter.releaseListeners();
            kindAdapter = null;
        }

        // removeCallbacksAndMessages(null) drops every pending message, including the 100 ms
        // delayed message 32 sent on selection; nulling fragment makes any message that still
        // arrives return at once.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
            handler = null;
        }
    }

    @Override
    public final void onStopExec() {
        super.onStopExec();
        MLog.d(TAG2, "execExStop");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG2, "onActivityCreated");
    }

    /* ------------------------------------------------------- */

    public static final class MessageHandler extends Handler {

        public MainFragment fragment;

        /**
         * Handler that routes each loader result by msg.what to the fragment it holds; that
         * reference is cleared on destroy.
         */
        public MessageHandler(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Does nothing once fragment is null; otherwise dispatches on msg.what, where 28, 29 and
         * 30 replace adapter data, 32 starts a movie load, 33 shows a toast, and other codes are
         * ignored.
         */
        @Override
        public final void handleMessage(Message msg) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            switch (msg.what) {

                // parent kinds loaded
                case 28: {

                    // Results carry their list under the key from R.string.load_datas; a message
                    // without data changes nothing.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {

                        VodKindAdapter2 parentKindAdapter = fragment.parentKindAdapter;
                        if (parentKindAdapter != null) {
                            // load datas
                            String key = fragment.getString(R.string.load_datas);
                            ArrayList<VODKind> kinds = bundle.getParcelableArrayList(key);
                            // update
                            List<VODKind> oldKinds = parentKindAdapter.kinds;
                            // The previous list is emptied in place before being replaced, so any
                            // other holder of that list sees it empty too.
                            if (oldKinds != null) {
                                oldKinds.clear();
                                parentKindAdapter.kinds = null;
                            }
                            // kinds may be null here; itemCount is then set to 0 so the adapter
                            // reports an empty list.
                            parentKindAdapter.kinds = kinds;
                            parentKindAdapter.itemCount = kinds == null ? 0 : kinds.size();
                            parentKindAdapter.notifyDataSetChanged();
                            // Posted so it runs after the data-set change has been laid out.
                            parentKindAdapter.recyclerView.post(new DispatchRunnable(parentKindAdapter, 0, 3));
                            // load kinds of the first parent kind
                            if (fragment.parentKindAdapter.itemCount > 0) {
                                // The first parent kind is loaded automatically so the child pane
                                // fills without user input.
                                CRVODHelper crvodHelper = fragment.crvodHelper;
                                Context context = fragment.requireContext();
                                MessageHandler handler = fragment.handler;
                                VodKindAdapter2 adapter = fragment.parentKindAdapter;
                                Objects.requireNonNull(adapter);
                                VODKind parentKind = null;
                                try {
                                    // Any failure to read the first item leaves parentKind null,
                                    // and loadKinds is still called with that null.
                                    parentKind = (VODKind) adapter.kinds.get(0);
                                } catch (Exception e) {
                                }
                                // loadKinds receives the handler so its result returns through
                                // this same switch.
                                crvodHelper.loadKinds(context, handler, parentKind);
                            }
                        }

                    }

                    break;
                }

                // kinds loaded
                case 29: {

                    // Child kinds arrive the same way as parent kinds and replace the right list's
                    // data.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {

                        VodKindAdapter kindAdapter = fragment.kindAdapter;
                        if (kindAdapter != null) {
                            // load datas
                            String key = fragment.getString(R.string.load_datas);
                            List<VODKind> kinds = bundle.getParcelableArrayList(key);
                            // update
                            List<VODKind> oldKinds = kindAdapter.kinds;
                            // The old child list is emptied and dropped before the new one is
                            // assigned.
                            if (oldKinds != null) {
                                oldKinds.clear();
                                kindAdapter.kinds = null;
                            }
                            // itemCount is kept in step with the list, with 0 when the bundle
                            // holds no list.
                            kindAdapter.kinds = kinds;
                            kindAdapter.itemCount = kinds == null ? 0 : kinds.size();
                            kindAdapter.notifyDataSetChanged();
                            // KindSelectTask is posted so it runs after the list is laid out with
                            // the new items.
                            kindAdapter.recyclerView.post(new KindSelectTask(kindAdapter));
                        }

                        // scan movies
                        if (fragment.kindAdapter.itemCount > 0) {
                            // The first child kind becomes current and its movies are requested
                            // right away; unlike a selection, no 100 ms delay is used.
                            fragment.currentKind = fragment.kindAdapter.getKind(0);
                            // Message 32 is handled below and starts the movie load for
                            // currentKind.
                            Utils.sendMsg(fragment.handler, 32);
                        }
                    }

                    break;
                }

                // movies loaded
                case 30: {

                    // A page of movies for currentKind replaces the grid's data.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {

                        MovieGridAdapter movieAdapter = fragment.movieAdapter;
                        if (movieAdapter != null) {
                            // load datas
                            String key = fragment.getString(R.string.load_datas);
                            ArrayList<VODMovie> movies = bundle.getParcelableArrayList(key);
                            // update
                            List<VODMovie> oldMovies = movieAdapter.movies;
                            // Old movies are cleared and dropped before the new page is assigned.
                            if (oldMovies != null) {
                                oldMovies.clear();
                                movieAdapter.movies = null;
                            }
                            // A null page becomes itemCount 0, which triggers the focus hand-back
                            // below.
                            movieAdapter.movies = movies;
                            movieAdapter.itemCount = movies == null ? 0 : movies.size();
                            movieAdapter.notifyDataSetChanged();
                            // ScrollToSelection is posted so it runs after the new items are laid
                            // out.
                            movieAdapter.recyclerView.post(new ScrollToSelection(movieAdapter));
                            // no movies: move the focus back to the kind list
                            if (fragment.movieAdapter.itemCount <= 0) {
                                // Only when the grid owns focus: an empty page would leave focus
                                // with nothing to land on, so it is moved to the child-kind list.
                                if (fragment.contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                                    fragment.movieAdapter.setFocusBorderVisible(false);
                                    fragment.movieAdapter.restoreFocus();
                                    AppUtils.setFocusable(fragment.contentRoot, false, false);
                                    AppUtils.setFocusable(fragment.contentList, false, false);
                                    fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                    AppUtils.setFocusable(fragment.rightKindRoot, true, false);
                                    AppUtils.setFocusable(fragment.rightKindList, true, true);
                                    // The right root is unblocked in a posted runnable, after the
                                    // grid has been made unfocusable in this pass.
                                    fragment.rightKindList.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            MessageHandler.this.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                            MessageHandler.this.fragment.kindAdapter.resumeFocusV();
                                        }
                                    });
                                }
                            }
                            // set kind title & page info
                            String info = bundle.getString(fragment.getString(R.string.kind_info_key));
                            // text up to "|" is shown big, the rest small
                            int index = info.indexOf("|") + 1;
                            // Text before and including the first "|" gets the big size and the
                            // rest the small size; for "Action|12" index is 7, so "Action|" is big
                            // and "12" small; with no "|" indexOf gives -1, index becomes 0 and
                            // all text is small.
                            SpannableString span = new SpannableString(info);
                            int bigSize = (int) fragment.getResources().getDimension(R.dimen.cr_vod_main_kind_big_textsize);
                            span.setSpan(new AbsoluteSizeSpan(bigSize),
                                    0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // index is already at least 0 after the +1 above, so this check leaves
                            // it unchanged.
                            index = index >= 0 ? index : 0;
                            int smallSize = (int) fragment.getResources().getDimension(R.dimen.cr_vod_main_kind_small_textsize);
                            span.setSpan(new AbsoluteSizeSpan(smallSize),
                                    index, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            fragment.kindTitleView.setText(span);
                            // Page info is read from its own key and shown as plain text.
                            fragment.pageInfoView.setText(bundle.getString(fragment.getString(R.string.page_info_key)));
                        }
                    }

                    // Resetting lastDirection lets the next Up or Down key at the grid edge
                    // request another page, since MovieSelectListener skips a repeat in the same
                    // direction.
                    fragment.movieListener.lastDirection = -1;

                    break;
                }

                // scan movies of the current kind
                case 32: {
                    // Loads movies for currentKind through the singleton, reporting to
                    // fragment.handler; 3 and "" are passed unchanged to the helper.
                    CRVODHelper crvodHelper = CRVODHelper.getInstance();
                    crvodHelper.startInitKindMovies(fragment.currentKind, fragment.requireContext(), fragment.handler, 3, "");
                    break;
                }

                // toast
                case 33: {

                    // A toast message needs its text under info_key and placement values under
                    // toast_params_key.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {

                        String info = bundle.getString(fragment.getString(R.string.info_key));

                        int[] array = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
                        // Exactly four ints are required; a missing array or any other length
                        // skips the toast.
                        if ((array != null ? array.length : 0) == 4) {
                            AppUtils.showToast(fragment.getActivity(), info, array[0], array[1], array[2], array[3]);
                        }
                    }

                    break;
                }

                // filter datas loaded
                case 46: {
                    // Filter data for category, area and language is read from its own bundle
                    // keys.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_category_datas));
                        bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_area_datas));
                        bundle.getParcelableArrayList(fragment.getString(R.string.load_filter_language_datas));
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Handles the child-kind list: a selection or a click on a new item makes it the current kind
     * and schedules its movie load, and Right moves focus into the grid.
     */
    public static final class KindSelectListener implements ItemEventListener {

        public MainFragment fragment;

        public KindSelectListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * On Right, blocks the child-kind pane and hands focus to the grid, using a different
         * posted runnable for an empty and a non-empty grid.
         */
        @Override
        public final void onItemKey(int adapterPosition, int keyCode) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Called before the pane is blocked.
                fragment.kindAdapter.marketFocusV();
                AppUtils.setFocusable(fragment.rightKindRoot, false, false);
                AppUtils.setFocusable(fragment.rightKindList, false, false);

                // Blocking descendants marks this pane as inactive; onResume and onItemClick read
                // this state.
                fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                // With movies present the grid's border is hidden before focus moves; an empty
                // grid only makes contentRoot focusable.
                if (fragment.movieAdapter.itemCount > 0) {
                    fragment.movieAdapter.setFocusBorderVisible(false);
                    AppUtils.setFocusable(fragment.contentRoot, true, false);
                    fragment.contentList.post(new FocusRunnable(this, 7));
                } else {
                    AppUtils.setFocusable(fragment.contentRoot, true, false);
                    fragment.contentList.post(new DelayedFocusTask(this, 8));
                }
            }
        }

        /**
         * Handles a click on a child kind and works even when the pane is blocked, as with a touch
         * while another pane is active.
         */
        @Override
        public final void onItemClick(View view, int adapterPosition) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            final boolean isResetState;

            // True when the pane was inactive at click time; it is then reopened with resumeFocusV
            // for the update and set back with marketFocusV afterwards.
            isResetState = fragment.rightKindRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (isResetState) {
                fragment.kindAdapter.resumeFocusV();
            }

            // Clicking the kind that is already selected does nothing, so a click that follows
            // onItemSelected on the same item does not load twice.
            if (adapterPosition != fragment.kindAdapter.selectedIndex) {
                CRVODHelper crvodHelper = CRVODHelper.getInstance();
                crvodHelper.cancelScanMoviesForServer();
                crvodHelper.cancelInitKindMovies();

                fragment.kindAdapter.selectedIndex = adapterPosition;
                fragment.currentKind = fragment.kindAdapter.getKind(adapterPosition);

                // The load is sent 100 ms later, and the old loads are cancelled first, so fast
                // scrolling through kinds replaces earlier loads.
                Utils.sendMsg(fragment.handler, 32, 100L);
            }

            // Restores the inactive state recorded before the click.
            if (isResetState) {
                fragment.kindAdapter.marketFocusV();
            }
        }

        /**
         * Same change-and-load path as a click, run as focus moves over the list; an unchanged
         * index is ignored.
         */
        @Override
        public final void onItemSelected(int adapterPosition) {
            MLog.d(TAG2, "CKind onItemSelected " + adapterPosition);
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            // Running scans are cancelled before currentKind changes so an older kind's page
            // cannot overwrite the grid.
            if (adapterPosition != fragment.kindAdapter.selectedIndex) {
                CRVODHelper crvodHelper = CRVODHelper.getInstance();
                crvodHelper.cancelScanMoviesForServer();
                crvodHelper.cancelInitKindMovies();

                fragment.kindAdapter.selectedIndex = adapterPosition;
                fragment.currentKind = fragment.kindAdapter.getKind(adapterPosition);

                Utils.sendMsg(fragment.handler, 32, 100L);
            }
        }
    }

    /**
     * Handles the parent-kind list: a selection loads that parent's child kinds, and Right moves
     * focus to the child-kind pane.
     */
    public static final class ParentKindSelectListener implements ItemEventListener {

        public MainFragment fragment;

        public ParentKindSelectListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * On Right, moves focus to the child-kind pane, but only when that pane already has items;
         * with an empty pane focus stays.
         */
        @Override
        public final void onItemKey(int adapterPosition, int keyCode) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (fragment.kindAdapter.itemCount > 0) {
                    // reset the text color of the selected parent kind
                    VodKindAdapter2 parentKindAdapter = fragment.parentKindAdapter;
                    // The holder is null when the selected row is not laid out, in which case the
                    // colour is left as it is.
                    VodKindAdapter2.KindViewHolder holder =
                            (VodKindAdapter2.KindViewHolder) parentKindAdapter.recyclerView.findViewHolderForAdapterPosition(parentKindAdapter.selectedPosition);
                    if (holder != null) {
                        holder.textView.setTextColor(parentKindAdapter.unfocusedTextColor);
                    }
                    // Blocking the left root marks the parent pane inactive before the right one
                    // is made focusable.
                    AppUtils.setFocusable(fragment.leftKindRoot, false, false);
                    AppUtils.setFocusable(fragment.leftKindList, false, false);

                    fragment.leftKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    AppUtils.setFocusable(fragment.rightKindRoot, true, false);
                    // Focus is moved into the child list in a posted runnable, after the
                    // focusability changes above.
                    fragment.contentList.post(new FocusKindListRunnable2(this));
                }
            }
        }

        /**
         * Clicks on a parent kind do nothing; selection alone drives loading.
         */
        @Override
        public final void onItemClick(View view, int adapterPosition) {
        }

        /**
         * Loads child kinds for the newly selected parent; reselecting the current position does
         * nothing.
         */
        @Override
        public final void onItemSelected(int adapterPosition) {
            MLog.d(TAG2, String.format("PKind onItemSelected %d", adapterPosition));
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            if (adapterPosition != fragment.parentKindAdapter.selectedPosition) {
                CRVODHelper crvodHelper = CRVODHelper.getInstance();
                crvodHelper.cancelScanMoviesForServer();
                crvodHelper.cancelInitKindMovies();

                // The position is stored before the load so a repeat selection of it is ignored.
                fragment.parentKindAdapter.selectedPosition = adapterPosition;
                Context context = fragment.requireContext();
                MessageHandler handler = fragment.handler;
                VodKindAdapter2 parentKindAdapter = fragment.parentKindAdapter;
                Objects.requireNonNull(parentKindAdapter);
                // On any failure reading the item, loadKinds is called with a null kind.
                VODKind parentKind = null;
                try {
                    parentKind = (VODKind) parentKindAdapter.kinds.get(adapterPosition);
                } catch (Exception e) {
                }
                crvodHelper.loadKinds(context, handler, parentKind);
            }
        }
    }

    /**
     * Handles the movie grid: edge keys page or move focus, clicks open a movie, and selection
     * tracks the current grid position.
     */
    public static final class MovieSelectListener implements ItemEventListener {

        public MainFragment fragment;
        /**
         * Last direction that triggered a page load, or -1 for none; a second load in the same
         * direction is skipped until message 30 resets it.
         */
        public int lastDirection;

        public MovieSelectListener(MainFragment fragment) {
            this.fragment = fragment;
            this.lastDirection = -1;
        }

        /**
         * Handles D-pad keys in the grid: Left from the first column leaves the grid, Up from the
         * first row loads the previous page or moves focus to the buttons, and Down loads another
         * page.
         */
        @Override
        public final void onItemKey(int adapterPosition, int keyCode) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            final CRVODHelper crvodHelper = CRVODHelper.getInstance();

            // A change of direction cancels running scans, so pressing Down after Up stops the Up
            // page load.
            if (this.lastDirection != keyCode) {
                crvodHelper.cancelScanMoviesForServer();
                crvodHelper.cancelScanMovies();
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // leaving the first column moves the focus to the kind list
                    MovieGridAdapter movieAdapter = fragment.movieAdapter;
                    // With spanCount 4, positions 0, 4, 8 are in the first column, so 8 % 4 == 0
                    // leaves the grid while 9 stays.
                    if (adapterPosition % movieAdapter.spanCount == 0) {

                        movieAdapter.setFocusBorderVisible(false);
                        fragment.movieAdapter.restoreFocus();

                        AppUtils.setFocusable(fragment.contentRoot, false, false);
                        AppUtils.setFocusable(fragment.contentList, false, false);
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                        AppUtils.setFocusable(fragment.rightKindRoot, true, false);
                        AppUtils.setFocusable(fragment.rightKindList, true, true);
                        // The grid is blocked first, then focus is posted to the child-kind list.
                        fragment.rightKindList.post(new FocusKindRunnable(this));
                    }
                    break;
                }

                // First row only, and only if the last load was not already an Up load.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (adapterPosition < fragment.movieAdapter.spanCount && lastDirection != KeyEvent.KEYCODE_DPAD_UP) {
                        // A page index other than 0 loads the previous page with the true flag; on
                        // page 0 focus moves up to the three top buttons instead.
                        if (fragment.currentKind.getUiPageIndex() != 0) {
                            VODKind currentKind = fragment.currentKind;
                            if (currentKind != null) {
                                Context context = fragment.requireContext();
                                MessageHandler handler = fragment.handler;
                                crvodHelper.scanMovies(currentKind, context, true, false, handler, 3, "");
                                lastDirection = keyCode;
                            }
                        } else {
                            // The search button is the one that takes focus; favourites and
                            // history only become focusable.
                            AppUtils.setFocusable(fragment.favButton, true, false);
                            AppUtils.setFocusable(fragment.historyButton, true, false);
                            AppUtils.setFocusable(fragment.searchButton, true, true);
                            fragment.movieAdapter.setFocusBorderVisible(false);
                            fragment.movieAdapter.restoreFocus();
                            AppUtils.setFocusable(fragment.contentList, false, false);
                        }
                    }
                    break;
                }

                // Down loads with the false flag, the same call a swipe down makes.
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // load more
                    MovieGridAdapter movieAdapter = fragment.movieAdapter;
                    // Loads from any row below the first, or from anywhere when all items fit one
                    // row: with spanCount 4 and 3 items, position 0 qualifies; with 10 items,
                    // position 2 does not.
                    if (adapterPosition >= movieAdapter.spanCount || movieAdapter.spanCount >= movieAdapter.itemCount) {
                        // A repeat Down is ignored until lastDirection is reset by the next
                        // result.
                        if (lastDirection != KeyEvent.KEYCODE_DPAD_DOWN) {
                            VODKind currentKind = fragment.currentKind;
                            if (currentKind != null) {
                                Context context = fragment.requireContext();
                                MessageHandler handler = fragment.handler;
                                crvodHelper.scanMovies(currentKind, context, false, false, handler, 3, "");
                                lastDirection = keyCode;
                            }
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Opens the clicked movie in a FavHistoryFragment, but only when the host is a
         * MainActivity.
         */
        @Override
        public final void onItemClick(View view, int adapterPosition) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            MovieGridAdapter movieAdapter = fragment.movieAdapter;
            Objects.requireNonNull(movieAdapter);
            VODMovie movie = null;
            try {
                // A failed read leaves movie null and the click is ignored.
                movie = (VODMovie) movieAdapter.movies.get(adapterPosition);
            } catch (Exception e) {
            }
            if (movie != null) {
                FragmentActivity activity = fragment.getActivity();
                // open detail
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(FavHistoryFragment.newInstance(fragment.requireContext(), movie));
                }
            }
        }

        /**
         * Records the grid position as the adapter's selIndex.
         */
        @Override
        public final void onItemSelected(int adapterPosition) {
            MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            fragment.movieAdapter.selIndex = adapterPosition;
        }
    }

    /**
     * Opens search, favourites or history from the top buttons and records the clicked button for
     * onResume.
     */
    public static final class ClickListener implements View.OnClickListener {

        public MainFragment fragment;

        public ClickListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The button id picks the screen to open; unknown ids do nothing.
         */
        @Override
        public final void onClick(View v) {
            MLog.d(TAG2, "onClick " + v);

            final MainFragment fragment = this.fragment;
            if (fragment == null) {
                return;
            }

            switch (v.getId()) {

                case R.id.search_btn_v: {

                    // Recorded before the fragment changes so onResume can refocus this button on
                    // return.
                    fragment.lastClickedButton = (Button) v;

                    // The activity is cast to MainActivity; a null activity skips the change.
                    BaseActivity activity = (MainActivity) fragment.getActivity();
                    if (activity != null) {
                        activity.changeFragment(new SearchFragment());
                    }
                    break;
                }

                case R.id.fav_history_btn_v: {

                    fragment.lastClickedButton = (Button) v;

                    BaseActivity activity = (MainActivity) fragment.getActivity();
                    if (activity != null) {
                        // The two favourites/history buttons open the same fragment type, told
                        // apart by the boolean passed in.
                        activity.changeFragment(new VodFavHistoryFragment(true));
                    }
                    break;
                }


                case R.id.fav_history_btn_v1: {

                    fragment.lastClickedButton = (Button) v;

                    BaseActivity activity = (MainActivity) fragment.getActivity();
                    if (activity != null) {
                        activity.changeFragment(new VodFavHistoryFragment(false));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Moves focus from the top buttons to the child-kind list or to the movie grid on D-pad keys.
     */
    public static final class KeyListener implements View.OnKeyListener {

        public MainFragment fragment;

        public KeyListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Acts on any event other than ACTION_UP, so a held key repeats the move.
         */
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {

            final MainFragment fragment = this.fragment;
            if (fragment == null) {
                return false;
            }

            // Each path returns false, so the view's own key handling still runs after these focus
            // changes.
            if (KeyEvent.ACTION_UP != event.getAction()) {
                switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        // Left is handled only on the search button, and only when the child-kind
                        // list has items.
                        if (v.getId() == R.id.search_btn_v) {
                            // Blocks the grid and all three buttons before opening the child-kind
                            // pane, so only one pane stays focusable.
                            if (fragment.kindAdapter.itemCount > 0) {
                                AppUtils.setFocusable(fragment.contentRoot, false, false);
                                AppUtils.setFocusable(fragment.contentList, false, false);
                                fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                AppUtils.setFocusable(fragment.searchButton, false, false);
                                AppUtils.setFocusable(fragment.favButton, false, false);
                                AppUtils.setFocusable(fragment.historyButton, false, false);
                                AppUtils.setFocusable(fragment.rightKindRoot, true, false);
                                AppUtils.setFocusable(fragment.rightKindList, true, true);
                                fragment.rightKindList.post(new DelayedFocusTask(this, 9));
                            }
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        // Down from any top button enters the grid, but only when it has movies.
                        if (fragment.movieAdapter.itemCount > 0) {
                            fragment.movieAdapter.setFocusBorderVisible(false);
                            AppUtils.setFocusable(fragment.searchButton, false, false);
                            AppUtils.setFocusable(fragment.favButton, false, false);
                            AppUtils.setFocusable(fragment.historyButton, false, false);
                            AppUtils.setFocusable(fragment.contentRoot, true, false);
                            fragment.contentList.post(new FocusRunnable(this, 8));
                        }
                        break;
                    }

                    default:
                        break;
                }
            }

            // Never consumes the event.
            return false;
        }
    }

    /**
     * Turns touch gestures on the movie grid into actions: long press opens the kind popup and
     * vertical swipes load pages.
     */
    public static final class ListTouchListener extends RecyclerTouchListener {

        public MainFragment fragment;

        /**
         * Attached only to contentList in onCreateView.
         */
        public ListTouchListener(MainFragment fragment, RecyclerView recyclerView) {
            super(recyclerView);
            this.fragment = fragment;
        }

        /* ------------------------------------------------ */

        @Override
        public final void onItemClick2(View view) {
        }

        /* ------------------------------------------------ */

        @Override
        public final void onItemLongPress(View view) {

            // The popup is created once and shown again on later long presses.
            MainFragment fragment = this.fragment;

            if (fragment.kindPopup == null) {
                fragment.kindPopup = new KindPopup(fragment);
            }
            KindPopup kindPopup = fragment.kindPopup;
            View root = fragment.rootView;
            // Shown centred over the fragment's root view.
            kindPopup.popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        }

        /* ------------------------------------------------ */

        @Override
        public final void onSwipeDown() {
            // Cancels both scans first so only the page requested here can arrive.
            CRVODHelper crvodHelper = CRVODHelper.getInstance();
            crvodHelper.cancelScanMoviesForServer();
            crvodHelper.cancelScanMovies();

            MainFragment fragment = this.fragment;
            VODKind cKind = fragment.currentKind;
            if (cKind != null) {
                Context context = fragment.requireContext();
                MessageHandler handler = this.fragment.handler;
                // Same load as the Down key, with the false flag.
                crvodHelper.scanMovies(cKind, context, false, false, handler, 3, "");
            }
        }

        /**
         * Swipe up cancels scans and loads with the true flag, the same call the Up key uses for
         * the previous page.
         */
        @Override
        public final void onSwipeUp() {
            MLog.d(TAG2, "onFlingUp");

            CRVODHelper crvodHelper = CRVODHelper.getInstance();
            crvodHelper.cancelScanMoviesForServer();
            crvodHelper.cancelScanMovies();
            MainFragment fragment = this.fragment;
            VODKind cKind = fragment.currentKind;
            if (cKind != null) {
                Context context = fragment.requireContext();
                MessageHandler handler = this.fragment.handler;
                // Nothing loads while currentKind is null.
                crvodHelper.scanMovies(cKind, context, true, false, handler, 3, "");
            }
        }

        /* ------------------------------------------------ */

        @Override
        public final void release() {
            // Releases the base listener before dropping the fragment reference.
            super.release();
            this.fragment = null;
        }
    }

}
