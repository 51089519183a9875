/*
 * Shows a three-pane favorites and history screen. The left list holds two fixed kinds, the middle
 * list holds one empty-data entry, and a four-column grid shows movies. Choosing a left kind asks
 * CRVODHelper for a page. LoadHandler fills the grid and header on message 30 and shows a toast on
 * message 33. The three listeners move D-pad focus between panes: each blocks the old pane root's
 * descendants, then posts a runnable that unblocks the new one. Clicking the middle entry offers
 * to empty the selected kind. Views and adapters are built once and reused until onDestroyExec
 * releases them.
 */
package app.vod.history;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.ui.KindSelectTask;
import app.vod.ui.LoadDatasTask;
import app.vod.ui.MovieGridAdapter;
import app.vod.ui.StringListAdapter;
import app.vod.ui.StringSelectTask;
import app.vod.ui.VodKindAdapter;
import com.android.eth.ultra.tv.R;
import com.linklib.utils.MLog;
import com.models.crvod.exact.CRVODHelper;
import com.models.crvod.newvod.MainActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import app.decoration.GridSpaceDecoration;
import app.focus.ObjectPool;
import app.fragments.LoggingFragment;
import app.ui.listener.ItemEventListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class VodFavHistoryFragment extends LoggingFragment {

    public static final String TAG = VodFavHistoryFragment.class.getSimpleName();

    /**
     * The three pane roots. Their descendant focusability shows which pane may hold focus, and
     * LoadHandler and the listeners test it before moving focus.
     */
    public FrameLayout kindLeftRoot, kindRightRoot, contentRoot;
    public TextView kindText, pageText;
    public RecyclerView kindLeftList, kindRightList, contentList;

    /**
     * Kept across view recreations, so onCreateView reuses the inflated tree instead of inflating
     * a new one.
     */
    public View rootView;
    public VodKindAdapter kindLeftAdapter;
    public StringListAdapter kindRightAdapter;
    public MovieGridAdapter contentAdapter;
    public KindListListener kindListListener;
    public MovieListener movieListener;
    public KindRightListener kindRightListener;
    public LoadHandler loadHandler;
    /**
     * favOnly comes from the arguments. resumed is copied from stopped in onStopExec and used up
     * by onResume to reload the page.
     */
    public boolean favOnly, resumed;
    /**
     * At most one progress dialog at a time. EmptyingDialogListener shows it, and message 30
     * dismisses it and sets the field to null.
     */
    public ProgressDialog progressDialog;

    /**
     * This constructor sets no arguments, so requireArguments in onCreate throws unless arguments
     * are supplied some other way.
     */
    public VodFavHistoryFragment() {
    }

    /**
     * favOnly true selects left index 1 (the history kind) on first layout. False selects index 0
     * (the favorites kind). It is kept in the arguments, which a page the system recreates gets
     * back.
     */
    public VodFavHistoryFragment(boolean favOnly) {
        Bundle args = new Bundle();
        args.putBoolean("favOnly", favOnly);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        favOnly = requireArguments().getBoolean("favOnly");
        // The handler and listeners are created before any view, so the adapters built in
        // onCreateView can register them and pass the handler to CRVODHelper.
        loadHandler = new LoadHandler(this);
        kindListListener = new KindListListener(this);
        movieListener = new MovieListener(this);
        kindRightListener = new KindRightListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");

        FragmentActivity activity = getActivity();
        // Each view is looked up only while its field is null, because the fields outlive a
        // destroyed view. A second onCreateView keeps the earlier objects.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.cr_vod_fav_history_fragment, container, false);
        if (kindLeftRoot == null)
            kindLeftRoot = rootView.findViewById(R.id.fav_history_kind_l_root);
        if (kindRightRoot == null)
            kindRightRoot = rootView.findViewById(R.id.fav_history_kind_r_root);
        if (contentRoot == null)
            contentRoot = rootView.findViewById(R.id.fav_history_content_root);
        if (kindText == null)
            kindText = rootView.findViewById(R.id.fav_history_content_kind_v);
        if (pageText == null)
            pageText = rootView.findViewById(R.id.fav_history_content_page_v);
        if (kindLeftList == null) {
            kindLeftList = rootView.findViewById(R.id.fav_history_kind_l_list);
            kindLeftList.setLayoutManager(new LinearLayoutManager(kindLeftList.getContext(), RecyclerView.VERTICAL, false));
        }
        if (kindRightList == null) {
            kindRightList = rootView.findViewById(R.id.fav_history_kind_r_list);
            kindRightList.setLayoutManager(new LinearLayoutManager(kindRightList.getContext(), RecyclerView.VERTICAL, false));
        }
        if (contentList == null) {
            contentList = rootView.findViewById(R.id.fav_history_content_list);
            // Four columns. MovieListener's first-row and first-column checks depend on the
            // adapter's spanCount.
            contentList.setLayoutManager(new GridLayoutManager(activity, 4));
            contentList.addItemDecoration(new GridSpaceDecoration(requireContext()));
        }

        // The middle list gets one entry, the empty-data text. Clicking it opens the dialog that
        // empties the selected kind.
        if (kindRightAdapter == null) {
            kindRightAdapter = new StringListAdapter(kindRightList);
            kindRightList.setAdapter(kindRightAdapter);
            kindRightAdapter.addRvItemListener(kindRightListener);
            List<String> kindRights = new ArrayList<>();
            kindRights.add(getString(R.string.empty_datas));
            // Any previous list is cleared and detached before the new one is assigned, and
            // itemCount is set to match it.
            List<String> oldKindRights = kindRightAdapter.items;
            if (oldKindRights != null) {
                oldKindRights.clear();
                kindRightAdapter.items = null;
            }
            kindRightAdapter.items = kindRights;
            kindRightAdapter.itemCount = kindRights.size();
            kindRightAdapter.notifyDataSetChanged();
            kindRightAdapter.recyclerView.post(new StringSelectTask(kindRightAdapter));
        }
        if (contentAdapter == null) {
            contentAdapter = new MovieGridAdapter(contentList);
            contentList.setAdapter(contentAdapter);
            contentAdapter.addRvItemListener(movieListener);
            contentAdapter.setFocusBorderVisible(true);
        }
        // The left list holds two kinds built here: favorites at index 0 and history at index 1.
        if (kindLeftAdapter == null) {
            kindLeftAdapter = new VodKindAdapter(kindLeftList);
            kindLeftList.setAdapter(kindLeftAdapter);
            kindLeftAdapter.addRvItemListener(kindListListener);
            List<VODKind> kinds = new ArrayList<>();
            VODKind favKind = new VODKind();
            favKind.setName(getString(R.string.fav_jl));
            kinds.add(favKind);
            VODKind hisKind = new VODKind();
            hisKind.setName(getString(R.string.history_jl));
            kinds.add(hisKind);
            MLog.d(TAG, "fav_his=" + favOnly);
            //初始化左边类别列表
            List<VODKind> oldKinds = kindLeftAdapter.kinds;
            if (oldKinds != null) {
                oldKinds.clear();
                kindLeftAdapter.kinds = null;
            }
            kindLeftAdapter.kinds = kinds;
            kindLeftAdapter.itemCount = kinds.size();
            kindLeftAdapter.notifyDataSetChanged();
            // Preselects index 1 when favOnly is true, else index 0. The task is posted, so it
            // runs after onCreateView returns.
            kindLeftAdapter.recyclerView.post(new KindSelectTask(kindLeftAdapter, favOnly ? 1 : 0));
            // The first page of the preselected kind.
            kindLeftList.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter is set to null in onDestroyExec, and this posted runnable may
                    // run after that, so the check prevents a load for a destroyed page.
                    if (kindLeftAdapter != null) {
                        // Page step 0 requests the first page. MovieListener passes -1 and 1 to
                        // step back or forward.
                        CRVODHelper.getInstance().loadFavHisPage(getContext(), loadHandler,
                                kindLeftAdapter.getKind(favOnly ? 1 : 0), 0);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // Set by onStopExec: back from a movie's details, the selected kind loads again.
        if (resumed) {
            // Cleared before loading, so each stop and resume pair reloads only once.
            resumed = false;
            CRVODHelper.getInstance().loadFavHisPage(getContext(), loadHandler,
                    kindLeftAdapter.getKind(kindLeftAdapter.selectedIndex), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void onDestroyExec() {
        super.onDestroyExec();
        MLog.d(TAG, "execExDestroy");
        // Detaches each adapter from its list, inflater and listeners, then sets it to null. Next
        // it empties the handler queue and cuts the handler's owner link, so any message already
        // dispatched returns early.
        ObjectPool.getInstance().removeFragment(this);
        if (kindLeftAdapter != null) {
            kindLeftAdapter.recyclerView = null;
            kindLeftAdapter.inflater = null;
            kindLeftAdapter.releaseListeners();
            kindLeftAdapter = null;
        }
        if (kindRightAdapter != null) {
            kindRightAdapter.recyclerView = null;
            kindRightAdapter.inflater = null;
            kindRightAdapter.releaseListeners();
            kindRightAdapter = null;
        }
        if (contentAdapter != null) {
            contentAdapter.recyclerView = null;
            contentAdapter.inflater = null;
            contentAdapter.releaseListeners();
            contentAdapter = null;
        }
        if (loadHandler != null) {
            // Drops every queued message and runnable for this handler, not just one code.
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler.owner = null;
            loadHandler = null;
        }
    }

    @Override
    public void onStopExec() {
        // Copied before super.onStopExec runs. A true value makes the next onResume reload the
        // selected kind.
        resumed = stopped;
        super.onStopExec();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * Created in onCreate with no Looper argument, so it handles messages on the main thread. It
     * routes load and toast results by message code.
     */
    public static final class LoadHandler extends Handler {

        public VodFavHistoryFragment owner;

        public LoadHandler(VodFavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) return;
            Bundle bundle;
            switch (msg.what) {
                case 30:
                    // Loaded page: close the progress dialog and refresh the content list
                    if (owner.progressDialog != null) {
                        owner.progressDialog.dismiss();
                        owner.progressDialog = null;
                    }
                    bundle = msg.getData();
                    if (bundle != null) {
                        MovieGridAdapter mContentAdapter = owner.contentAdapter;
                        if (mContentAdapter != null) {
                            String pageInfo;
                            // The list is read under a key taken from string resources. A missing
                            // list gives itemCount 0.
                            ArrayList<VODMovie> movies = bundle.getParcelableArrayList(owner.getString(R.string.load_datas));
                            List<VODMovie> oldMovies = mContentAdapter.movies;
                            if (oldMovies != null) {
                                oldMovies.clear();
                                mContentAdapter.movies = null;
                            }
                            mContentAdapter.movies = movies;
                            mContentAdapter.itemCount = movies == null ? 0 : movies.size();
                            mContentAdapter.notifyDataSetChanged();
                            mContentAdapter.recyclerView.post(new LoadDatasTask(mContentAdapter));
                            // The page is empty, the middle list is not open, and the left list is
                            // blocked, so only the empty grid could hold focus. Focus is moved to
                            // the middle list instead.
                            if (owner.contentAdapter.itemCount <= 0
                                    && owner.kindRightRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS
                                    && owner.kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                                owner.contentAdapter.setFocusBorderVisible(false);
                                AppUtils.setFocusable(owner.contentRoot, false, false);
                                AppUtils.setFocusable(owner.contentList, false, false);
                                owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                AppUtils.setFocusable(owner.kindRightRoot, true, false);
                                AppUtils.setFocusable(owner.kindRightList, true, true);
                                // Unblocking and restoring focus are posted so they run after the
                                // focusability changes above.
                                owner.kindRightList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        owner.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                        owner.kindRightAdapter.resumeFocusV();
                                    }
                                });
                            }
                            Resources resources = owner.getResources();
                            String kind_info = bundle.getString(owner.getString(R.string.kind_info_key));
                            // The header is split after the kind name plus one character. With a
                            // 2-character name, characters 0 to 2 are large and the rest small; a bare
                            // name is large throughout.
                            int end = Math.min(owner.kindLeftAdapter.getKind(owner.kindLeftAdapter.selectedIndex).getName().length() + 1, kind_info.length());
                            SpannableString spannableString = new SpannableString(kind_info);
                            int bigSize = (int) resources.getDimension(R.dimen.cr_vod_main_kind_big_textsize);
                            // The sizes come from dimension resources and are applied as absolute
                            // pixel sizes.
                            spannableString.setSpan(new AbsoluteSizeSpan(bigSize), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int smallSize = (int) resources.getDimension(R.dimen.cr_vod_main_kind_small_textsize);
                            spannableString.setSpan(new AbsoluteSizeSpan(smallSize), end, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            owner.kindText.setText(spannableString);
                            pageInfo = bundle.getString(owner.getString(R.string.page_info_key));
                            owner.pageText.setText(pageInfo);
                        }
                    }
                    // Reset on every message 30, even without a bundle, so the next up or down key
                    // can request another page.
                    owner.movieListener.cacheKeyCode = -1;
                    break;
                case 33:
                    // Toast request
                    bundle = msg.getData();
                    if (bundle != null) {
                        String info = bundle.getString(owner.getString(R.string.info_key));
                        int[] params = bundle.getIntArray(owner.getString(R.string.toast_params_key));
                        // The toast is shown only with exactly four int parameters. A missing
                        // array counts as length 0.
                        if ((params == null ? 0 : params.length) == 4)
                            AppUtils.showToast(owner.getActivity(), info, params[0], params[1], params[2], params[3]);
                    }
            }
        }
    }

    /**
     * Listens to the left kind list. Selecting or clicking a different kind resets that kind's
     * paging and loads its first page. The right key moves focus to the middle list.
     */
    public static final class KindListListener implements ItemEventListener {

        public VodFavHistoryFragment owner;

        public KindListListener(VodFavHistoryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (owner == null) return;
            VodKindAdapter adapter = owner.kindLeftAdapter;
            // Choosing the same position again is ignored, so it does not reload. Page index -1
            // and total 0 reset the kind's paging before the request.
            if (position != adapter.selectedIndex) {
                adapter.selectedIndex = position;
                VODKind kind = adapter.getKind(adapter.selectedIndex);
                kind.setUiPageIndex(-1);
                kind.setUiPageTotalNum(0);
                CRVODHelper.getInstance().loadFavHisPage(owner.getContext(), owner.loadHandler, kind, 0);
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (owner == null) return;
            // True when the left root blocks its descendants. In that case focus is resumed before
            // the change and marked again after it.
            boolean hasFocus = owner.kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (hasFocus) owner.kindLeftAdapter.resumeFocusV();
            VodKindAdapter adapter = owner.kindLeftAdapter;
            if (position != adapter.selectedIndex) {
                adapter.selectedIndex = position;
                VODKind kind = adapter.getKind(adapter.selectedIndex);
                kind.setUiPageIndex(-1);
                kind.setUiPageTotalNum(0);
                CRVODHelper.getInstance().loadFavHisPage(owner.getContext(), owner.loadHandler, kind, 0);
            }
            if (hasFocus) owner.kindLeftAdapter.marketFocusV();
        }

        @Override
        public void onItemKey(int position, int keyCode) {
            if (owner == null) return;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Moves only when the middle list has entries. It marks the left focus, blocks
                    // the left root, then posts FocusKindListRunnable to open the middle list.
                    if (owner.kindRightAdapter.itemCount > 0) {
                        owner.kindLeftAdapter.marketFocusV();
                        AppUtils.setFocusable(owner.kindLeftRoot, false, false);
                        AppUtils.setFocusable(owner.kindLeftList, false, false);
                        owner.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        AppUtils.setFocusable(owner.kindRightRoot, true, false);
                        owner.contentList.post(new FocusKindListRunnable(this));
                    }
                    break;
            }
        }
    }

    /**
     * Listens to the content grid. It records the selection, opens details on a click, loads pages
     * on up and down, and hands focus left from the first column.
     */
    public static final class MovieListener implements ItemEventListener {

        public VodFavHistoryFragment owner;
        /**
         * The last paging key sent, or -1. Repeating the same key requests nothing until message
         * 30 resets this.
         */
        public int cacheKeyCode;

        public MovieListener(VodFavHistoryFragment owner) {
            this.owner = owner;
            cacheKeyCode = -1;
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, String.format("movie onItemSelected %d", position));
            if (owner == null) return;
            owner.contentAdapter.selIndex = position;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (owner == null) return;
            List<VODMovie> movies = owner.contentAdapter.movies;
            VODMovie movie = null;
            // A null list or an out-of-range position leaves movie null, so the click does
            // nothing.
            try {
                movie = movies.get(position);
            } catch (Exception e) {
            }
            if (movie != null) {
                FragmentActivity activity = owner.getActivity();
                // Details open only when the host activity is MainActivity.
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).changeFragment(FavHistoryFragment.newInstance(owner.requireContext(), movie));
            }
        }

        @Override
        public void onItemKey(int position, int keyCode) {
            if (owner == null) return;
            MLog.d(TAG, String.format("Movie onItemKey cacheKeyCode=%d", cacheKeyCode));
            CRVODHelper helper = CRVODHelper.getInstance();
            // A key that differs from the cached one cancels any pending page load first.
            if (cacheKeyCode != keyCode)
                helper.cancelLoadFavHisPage();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up loads the previous page only from the first row, positions below spanCount.
                    if (position < owner.contentAdapter.spanCount && cacheKeyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        helper.loadFavHisPage(owner.getContext(), owner.loadHandler,
                                owner.kindLeftAdapter.getKind(owner.kindLeftAdapter.selectedIndex), -1);
                        cacheKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    MovieGridAdapter mContentAdapter = owner.contentAdapter;
                    int spanCount = mContentAdapter.spanCount;
                    // Down loads the next page, but not from the first row while more than one row
                    // exists, nor when already cached. With spanCount 4 and count 10, position 2 is
                    // skipped; with count 3 it loads.
                    if ((position < spanCount && spanCount < mContentAdapter.itemCount) ||
                            cacheKeyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        break;
                    helper.loadFavHisPage(owner.getContext(), owner.loadHandler,
                            owner.kindLeftAdapter.getKind(owner.kindLeftAdapter.selectedIndex), 1);
                    cacheKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With spanCount 4, positions 0, 4 and 8 are in the left column. A left key
                    // there hides the grid border, blocks the grid and opens the middle list.
                    if (position % owner.contentAdapter.spanCount == 0) {
                        owner.contentAdapter.setFocusBorderVisible(false);
                        AppUtils.setFocusable(owner.contentRoot, false, false);
                        AppUtils.setFocusable(owner.contentList, false, false);
                        owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        AppUtils.setFocusable(owner.kindRightRoot, true, false);
                        AppUtils.setFocusable(owner.kindRightList, true, true);
                        // The unblock and focus restore are posted on the middle list so they run
                        // after the blocks above.
                        owner.kindRightList.post(new FocusMovieRunnable(this));
                    }
            }
        }
    }

    /**
     * Listens to the middle list. A click asks whether to empty the selected kind. Left moves
     * focus to the left list, and right moves it to the grid when the grid has items.
     */
    public static final class KindRightListener implements ItemEventListener {

        public VodFavHistoryFragment owner;

        public KindRightListener(VodFavHistoryFragment owner) {
            this.owner = owner;
        }

        /**
         * Selection in the middle list needs no action.
         */
        @Override
        public void onItemSelected(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {
            if (owner == null) return;
            // The message names the selected left kind. The positive button runs
            // EmptyingDialogListener, and the negative one only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    owner.getActivity());
            builder.setTitle(owner.getString(R.string.tips));
            builder.setMessage(owner.getString(R.string.empty_movie_from_fav_history,
                    owner.kindLeftAdapter.getKind(owner.kindLeftAdapter.selectedIndex).getName()));
            builder.setPositiveButton(R.string.empty_movie,
                    new EmptyingDialogListener(owner));
            builder.setNegativeButton(R.string.cancel,
                    new DismissDialogListener());
            builder.create().show();
        }

        @Override
        public void onItemKey(int position, int keyCode) {
            if (owner == null) return;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    owner.kindRightAdapter.marketFocusV();
                    AppUtils.setFocusable(owner.kindRightRoot, false, false);
                    AppUtils.setFocusable(owner.kindRightList, false, false);
                    owner.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    AppUtils.setFocusable(owner.kindLeftRoot, true, false);
                    // Posted so that unblocking the left root and restoring its focus run after
                    // the middle list is blocked.
                    owner.kindLeftList.post(new FocusKindRightRunnable(this));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // An empty grid keeps focus in the middle list.
                    if (owner.contentAdapter.itemCount > 0) {
                        owner.contentAdapter.setFocusBorderVisible(false);
                        owner.kindRightAdapter.marketFocusV();
                        AppUtils.setFocusable(owner.kindRightRoot, false, false);
                        AppUtils.setFocusable(owner.kindRightList, false, false);
                        owner.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        AppUtils.setFocusable(owner.contentRoot, true, false);
                        // FocusContentRunnable then unblocks the grid and selects item 0.
                        owner.contentList.post(new FocusContentRunnable(this));
                    }
                    break;
            }
        }
    }
}
