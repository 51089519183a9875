/*
 * Builds the main video-on-demand screen, which has two kind lists side by side, a paged grid of
 * movies, four top buttons and a clock. Load results come back through DataHandler as messages
 * from VodTaskManager tasks, with their lists in Bundles. Message 28 fills the left list and
 * starts a kind load for its chosen entry. Message 29 fills the right list and queues message 32,
 * which loads the movies of currentKind, and message 30 delivers each page of movies. The list and
 * button listeners move D-pad focus between the three areas by blocking descendant focus on the
 * areas that lose it, and they request other pages. Each listener holds a back-reference to the
 * fragment that execExDestroy clears, so callbacks that arrive after that return early.
 */
package app.vod.favhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import app.focus.RecyclerTouchListener;
import app.base.BaseFragment;
import app.ui.listener.ItemEventListener;
import app.util.AppUtils;
import app.vod.tasks.VodTaskManager;
import app.vod.ui.MovieGridAdapter;
import app.vod.ui.VodKindAdapter;
import app.vod.ui.VodKindAdapter2;
import app.vod.ui.KindSelectTask;
import app.filter.FilterPopup;
import app.decoration.GridSpaceDecoration;

import com.android.eth.ultra.tv.R;
import com.vallarex.DispatchRunnable;
import com.vallarex.live.FocusRunnable;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ui.focus.DelayedFocusTask;

/**
 * The nested listeners and the handler share the public fields below, reading and writing them
 * directly rather than through methods.
 */
public final class VodMainFragment extends BaseFragment {
    /**
     * Log tag, also used by the nested listeners.
     */
    public static final String TAG = VodMainFragment.class.getSimpleName();

    /**
     * Kind to preselect in the left list. Message 28 finds it with indexOf, so matching depends on
     * VODKind equality, and a miss falls back to the first entry.
     */
    public VODKind initialKind;

    /**
     * Receives every load result. It is also handed to FilterPopup and to each VodTaskManager
     * call, and execExDestroy clears its queue.
     */
    public DataHandler handler;
    public ClickListener clickListener;
    public KeyNavListener keyListener;
    public CategorySelectListener kindSelectListener;
    public SubKindSelectListener subKindSelectListener;
    public ContentSelectListener contentSelectListener;
    public ContentFlingListener contentFlingListener;

    /**
     * Host activity, cached in onCreateView. Message 28 notifies its handler once the left kinds
     * have been handled.
     */
    public MainActivity mainActivity;
    // Views.
    public View rootView;
    /**
     * The three focus areas. Their descendant focusability is used as the record of which area
     * holds focus, and onResume and message 30 read it back.
     */
    public FrameLayout kindLeftRoot;
    public FrameLayout kindRightRoot;
    public FrameLayout contentRoot;

    public Button searchButton;
    public Button favHistoryButton;
    public Button filterButton;
    public Button favHistoryButton1;

    // Using last clicked view to set focus after changing view back to this fragment.
    public Button lastClickedButton;

    /**
     * Vertical list on the left, filled by message 28 through subKindAdapter.
     */
    public RecyclerView kindLeftList;
    public VodKindAdapter2 subKindAdapter;
    /**
     * Vertical list on the right, filled by message 29 through kindAdapter.
     */
    public RecyclerView kindRightList;
    public VodKindAdapter kindAdapter;
    /**
     * Grid of movies, filled one page at a time by message 30.
     */
    public RecyclerView contentList;
    public MovieGridAdapter movieAdapter;

    public TextView timeText;
    public TextView dateText;
    /**
     * Shows the kind info, with the text up to and including "|" in the large size and the rest in
     * the small size.
     */
    public TextView contentKindText;
    /**
     * Shows the page info string from message 30.
     */
    public TextView contentPageText;

    // Data.
    public VODKind currentKind;
    /**
     * Non-null only while a filter is in use, because isFilterShowing tests just this reference.
     * Selecting another right-hand kind drops it, so later loads run with no keyword.
     */
    public FilterPopup filterPopup;
    /**
     * Singleton kept so execExDestroy can cancel loads. It is set to null there.
     */
    public VodTaskManager taskManager;

    // Using to update time view.
    public SimpleDateFormat timeFormat;
    /**
     * Created once and reused. It is registered in each onStart and unregistered in execExStop.
     */
    public TimeChangeReceiver timeReceiver;
    /**
     * Refreshes the clock on the three actions onStart registers: a time change, a time-zone
     * change and the per-minute tick.
     */
    public static final class TimeChangeReceiver extends BroadcastReceiver {
        public VodMainFragment fragment;

        public TimeChangeReceiver(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // execExDestroy clears fragment, so a broadcast that arrives later is ignored.
            if (fragment == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_TIME_TICK:
                    fragment.updateTime();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the four top buttons. Each button stores itself in lastClickedButton so onResume can
     * put focus back on it when the user returns here.
     */
    public static final class ClickListener implements View.OnClickListener {
        public VodMainFragment fragment;

        public ClickListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            if (fragment == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.fav_history_btn_v:
                    fragment.lastClickedButton = (Button) view;
                    BaseActivity activity = (MainActivity) fragment.getHostActivity();
                    if (activity != null) {
                        // The two fav/history buttons open FavHistoryFragment with true and with
                        // false, both through the host's changeFragment.
                        activity.changeFragment(new FavHistoryFragment(true));
                    }
                    break;
                case R.id.fav_history_btn_v1:
                    fragment.lastClickedButton = (Button) view;
                    BaseActivity activity1 = (MainActivity) fragment.getHostActivity();
                    if (activity1 != null) {
                        activity1.changeFragment(new FavHistoryFragment(false));
                    }
                    break;
                case R.id.filter_btn_v:
                    fragment.lastClickedButton = (Button) view;
                    // The popup is created on the first click and reused until a kind selection
                    // drops it.
                    if (fragment.filterPopup == null) {
                        fragment.filterPopup = new FilterPopup(fragment, fragment.handler);
                    }
                    fragment.filterPopup.show(fragment.rootView);
                    break;
                case R.id.search_btn_v:
                    fragment.lastClickedButton = (Button) view;
                    BaseActivity activity2 = (MainActivity) fragment.getHostActivity();
                    if (activity2 != null) {
                        activity2.changeFragment(new SearchFragment());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * D-pad handler for the top buttons. It acts on key down only, and every path returns false,
     * so the buttons' default key handling still runs.
     */
    public static final class KeyNavListener implements View.OnKeyListener {
        public VodMainFragment fragment;

        public KeyNavListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (fragment == null || KeyEvent.ACTION_UP == keyEvent.getAction()) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    switch (view.getId()) {
                        // Left moves focus only from the search button, and only when the right
                        // list has entries. Otherwise focus stays where it is.
                        case R.id.search_btn_v:
                            if (fragment.kindAdapter.itemCount <= 0) {
                                break;
                            }
                            // The grid is blocked so focus search cannot land in it, and the
                            // buttons stop taking focus. The right list is then enabled, and the
                            // actual focus request is posted to it so it runs after these changes
                            // apply.
                            fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(fragment.searchButton, false, false);
                            LocaleViewUtils.setViewFocus(fragment.filterButton, false, false);
                            LocaleViewUtils.setViewFocus(fragment.favHistoryButton, false, false);
                            LocaleViewUtils.setViewFocus(fragment.favHistoryButton1, false, false);
                            LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);
                            LocaleViewUtils.setViewFocus(fragment.kindRightList, true, true);
                            fragment.kindRightList.post(new DelayedFocusTask(this, 19));
                            break;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from any button works only when the grid has movies. The focus border
                    // is hidden before focus moves into the grid.
                    if (fragment.movieAdapter.itemCount <= 0) {
                        break;
                    }
                    fragment.movieAdapter.setFocusBorderVisible(false);
                    LocaleViewUtils.setViewFocus(fragment.searchButton, false, false);
                    LocaleViewUtils.setViewFocus(fragment.filterButton, false, false);
                    LocaleViewUtils.setViewFocus(fragment.favHistoryButton, false, false);
                    LocaleViewUtils.setViewFocus(fragment.favHistoryButton1, false, false);
                    LocaleViewUtils.setViewFocus(fragment.contentRoot, true, false);
                    fragment.contentList.post(new FocusRunnable(this, 17));
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Dispatches load results by message code. Each data case reads its list from the Bundle under
     * a key taken from a string resource, so the sender must use the same resource keys.
     */
    public static final class DataHandler extends Handler {
        public VodMainFragment fragment;

        public DataHandler(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            Bundle bundle = null;
            switch (msg.what) {
                // Filter categories for the popup. They are dropped if the popup was discarded in
                // the meantime.
                case 46:
                    bundle = msg.getData();
                    if (bundle != null) {
                        ArrayList<VODKind> categories = bundle.getParcelableArrayList(fragment.getStr(R.string.load_filter_category_datas));
                        FilterPopup popup = fragment.filterPopup;
                        if (popup != null) {
                            popup.showKind(categories, fragment.currentKind);
                        }
                    }
                    break;
                // Starts loading the first page of currentKind. While a filter is in use, the
                // popup's selected kind replaces currentKind and its exContent is sent as the
                // keyword. Otherwise the keyword is empty.
                case 32:
                    String keyword = "";
                    if (fragment.isFilterShowing()) {
                        FilterPopup popup = fragment.filterPopup;
                        fragment.currentKind = popup.selectedKind;
                        keyword = popup.exContent;
                    }
                    VodTaskManager loader = VodTaskManager.getInstance();
                    loader.startInitKindMovies(fragment.currentKind, fragment.getAppContext(), fragment.handler, 3,
                        keyword);
                    break;
                // Right-hand kinds. The adapter's list is replaced, KindSelectTask is posted to
                // run after the new data is laid out, and the first kind becomes current, with
                // message 32 queued to load its movies.
                case 29:
                    bundle = msg.getData();
                    if (bundle != null) {
                        if (fragment.kindAdapter != null) {
                            List<VODKind> kindDatas = bundle.getParcelableArrayList(fragment.getStr(R.string.load_datas));
                            VodKindAdapter adapter = fragment.kindAdapter;
                            // The previous list is emptied before it is replaced, so any other
                            // holder of that list sees it empty.
                            if (adapter.kinds != null) {
                                adapter.kinds.clear();
                                adapter.kinds = null;
                            }
                            adapter.kinds = kindDatas;
                            adapter.itemCount = kindDatas == null ? 0 : kindDatas.size();
                            adapter.notifyDataSetChanged();
                            adapter.recyclerView.post(new KindSelectTask(adapter));
                        }

                        // This check uses the itemCount set above. On an empty list, currentKind
                        // keeps its old value and no movie load starts.
                        if (fragment.kindAdapter.itemCount > 0) {
                            fragment.currentKind = fragment.kindAdapter.getKind(0);
                            Utils.sendMsg(fragment.handler, 32);
                        }
                    }
                    break;
                // Left-hand kinds. The position is that of initialKind, or 0 when it is absent,
                // null or the list is empty. For example, with entries A, B, C and initialKind B,
                // the position is 1, so DispatchRunnable is posted for index 1 and a kind load
                // starts for B.
                case 28:
                    bundle = msg.getData();
                    if (bundle != null && fragment.subKindAdapter != null) {
                        ArrayList<VODKind> kindDatas = bundle.getParcelableArrayList(fragment.getStr(R.string.load_datas));
                        int position = 0;
                        int kindSize = kindDatas == null ? 0 : kindDatas.size();
                        if (kindSize > 0 && fragment.initialKind != null) {
                            position = kindDatas.indexOf(fragment.initialKind);
                        }

                        if (position < 0) {
                            position = 0;
                        }
                        VodKindAdapter2 adapter = fragment.subKindAdapter;
                        if (adapter.kinds != null) {
                            adapter.kinds.clear();
                            adapter.kinds = null;
                        }
                        adapter.kinds = kindDatas;
                        adapter.itemCount = kindDatas != null ? kindDatas.size() : 0;
                        adapter.notifyDataSetChanged();

                        // Posted so it runs after the adapter's data change has been laid out.
                        adapter.recyclerView.post(new DispatchRunnable(adapter, position, 3));

                        // Dispatch click of second kind to load the first movies.
                        if (kindSize > 0) {
                            VodTaskManager.getInstance().startKindLoad(fragment.getAppContext(), fragment.handler,
                                    fragment.subKindAdapter.getKind(position));
                        }
                    }
                    // Notify data load ok.
                    if (fragment.mainActivity != null) {
                        // Sent even when the Bundle was missing, so the activity learns that this
                        // step finished in either case.
                        Utils.sendMsg(fragment.mainActivity.getHandler(), 85);
                    }
                    break;
                // A page of movies. The grid is replaced, focus is moved out if the page is empty,
                // the header texts are updated, and lastAction is reset.
                case 30:
                    bundle = msg.getData();
                    if (bundle != null && fragment.movieAdapter != null) {
                        ArrayList<VODMovie> movieDatas = bundle.getParcelableArrayList(fragment.getStr(R.string.load_datas));
                        fragment.movieAdapter.setMovies(movieDatas, 0);

                        // Move focus to the right kind list when no movie loaded.
                        if (fragment.movieAdapter.itemCount <= 0 && fragment.contentRoot.getDescendantFocusability() ==
                                ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                            fragment.movieAdapter.setFocusBorderVisible(false);
                            fragment.movieAdapter.restoreFocus();
                            LocaleViewUtils.setViewFocus(fragment.contentRoot, false, false);
                            LocaleViewUtils.setViewFocus(fragment.contentList, false, false);
                            fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);
                            LocaleViewUtils.setViewFocus(fragment.kindRightList, true, true);
                            fragment.kindRightList.post(new DelayedFocusTask(this, 18));
                        }

                        // Change kind info text for current kind scan.
                        Resources res = fragment.getRes();
                        String kindInfo = bundle.getString(fragment.getStr(R.string.kind_info_key));
                        // Large text up to the separator, small text after it.
                        int splitPos = kindInfo.indexOf("|") + 1;
                        SpannableString styledKindInfoText = new SpannableString(kindInfo);
                        styledKindInfoText.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.vod_main_kind_big_textsize)),
                                0, splitPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (splitPos < 0) {
                            splitPos = 0;
                        }
                        styledKindInfoText.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.vod_main_kind_small_textsize)),
                                splitPos, styledKindInfoText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        fragment.contentKindText.setText(styledKindInfoText);
                        fragment.contentPageText.setText(bundle.getString(res.getString(R.string.page_info_key)));

                    }
                    // Runs even without a Bundle. It lets the next up or down key on the grid
                    // start a new page request, and until then ContentSelectListener ignores
                    // repeats of the same key.
                    fragment.contentSelectListener.lastAction = -1;
                    break;
                // A toast is shown only when the params array holds exactly four ints, which are
                // passed to showToast in order. Otherwise nothing is shown.
                case 33:
                    bundle = msg.getData();
                    if (bundle != null) {
                        String info = bundle.getString(fragment.getStr(R.string.info_key));
                        int[] params = bundle.getIntArray(fragment.getStr(R.string.toast_params_key));
                        int pLen = params == null ? 0 : params.length;
                        if (pLen == 4) {
                            AppUtils.showToast(fragment.getHostActivity(), info, params[0], params[1], params[2], params[3]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Movies.
    public static final class ContentSelectListener implements ItemEventListener {
        public VodMainFragment fragment;
        /**
         * Key code of the page request in flight, or -1 when there is none. A repeat of the same
         * key is ignored until message 30 resets this, and a different key cancels the running
         * scans first.
         */
        public int lastAction;

        public ContentSelectListener(VodMainFragment fragment) {
            this.fragment = fragment;
            this.lastAction = -1;
        }

        @Override
        public final void onItemSelected(int position) {
            if (fragment == null) {
                return;
            }
            // Record selected position.
            fragment.movieAdapter.selIndex = position;
        }

        @Override
        public final void onClearSelection() {

        }

        @Override
        public final void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            VODMovie movie = null;
            // If the list or the item is missing, the lookup error is swallowed, movie stays null
            // and the click is dropped.
            try {
                movie = (VODMovie) fragment.movieAdapter.movies.get(position);
            } catch (Exception e) {}
            if (movie == null) {
                return;
            }
            Context context = fragment.getHostActivity();
            // The details page opens only when the host is a MainActivity.
            if (context instanceof MainActivity) {
                MainActivity ctxAct = (MainActivity) context;
                ctxAct.changeFragment(MovieDetailsFragment.newInstance(ctxAct, movie));
            }
        }

        @Override
        public final void onItemKey(int position, int keyCode) {
            if (fragment == null) {
                return;
            }
            VodTaskManager manager = VodTaskManager.getInstance();

            // Cancel old task else new action.
            if (lastAction != keyCode) {
                // Changing direction cancels the running scans, so a result for the old direction
                // does not arrive after the new request.
                manager.cancelScanServer();
                manager.cancelScanMovies();
            }

            // Start request server loading movies by page.
            int kindIndex;
            int firstLineItemCount;
            String keyword;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Focus leaves the grid only from the left column, where the position divides
                    // evenly by spanCount. With 4 columns those are positions 0, 4 and 8. Other
                    // positions move within the grid.
                    if (position % fragment.movieAdapter.spanCount == 0) {
                        fragment.movieAdapter.setFocusBorderVisible(false);
                        fragment.movieAdapter.restoreFocus();
                        LocaleViewUtils.setViewFocus(fragment.contentRoot, false, false);
                        LocaleViewUtils.setViewFocus(fragment.contentList, false, false);
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);
                        LocaleViewUtils.setViewFocus(fragment.kindRightList, true, true);
                        fragment.kindRightList.post(new app.vod.favhistory.FocusRunnable(this));
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    firstLineItemCount = fragment.movieAdapter.spanCount;
                    // No load starts when the item is in the first row and the grid holds more
                    // than one row, when a down request is already pending, or when there is no
                    // current kind. For example, with 4 columns and 12 items, down on position 2
                    // just moves, while down on position 9 requests a page with the flag false.
                    if (position < firstLineItemCount && firstLineItemCount < fragment.movieAdapter.itemCount
                            || lastAction == keyCode || fragment.currentKind == null) {
                        break;
                    }
                    keyword = "";
                    if (fragment.isFilterShowing()) {
                        FilterPopup popup = fragment.filterPopup;
                        keyword = popup.exContent;
                    }
                    manager.startScanMovies(fragment.currentKind, fragment.getAppContext(), false, false,
                            fragment.handler, 3, keyword);
                    lastAction = keyCode;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    firstLineItemCount = fragment.movieAdapter.spanCount;
                    // Up acts only from the first row and only when no up request is pending. Page
                    // index 0 moves focus to the top buttons, with search getting the focus. Any
                    // other index requests a page with the flag true.
                    if (position < firstLineItemCount) {
                        if (lastAction != keyCode) {
                            kindIndex = fragment.currentKind == null ? 0 : fragment.currentKind.getUiPageIndex();
                            if (kindIndex == 0) {
                                LocaleViewUtils.setViewFocus(fragment.favHistoryButton, true, false);
                                LocaleViewUtils.setViewFocus(fragment.searchButton, true, true);
                                LocaleViewUtils.setViewFocus(fragment.filterButton, true, false);
                                LocaleViewUtils.setViewFocus(fragment.favHistoryButton1, true, false);
                                fragment.movieAdapter.setFocusBorderVisible(false);
                                fragment.movieAdapter.restoreFocus();
                                LocaleViewUtils.setViewFocus(fragment.contentList, false, false);
                            } else if (fragment.currentKind != null) {
                                keyword = "";
                                if (fragment.isFilterShowing()) {
                                    FilterPopup popup = fragment.filterPopup;
                                    keyword = popup.exContent;
                                }
                                manager.startScanMovies(fragment.currentKind, fragment.getAppContext(), true, false,
                                        fragment.handler, 3, keyword);
                                lastAction = keyCode;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Right kinds.
    public static final class CategorySelectListener implements ItemEventListener {
        public VodMainFragment fragment;

        public CategorySelectListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemSelected(int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
            if (fragment == null) {
                return;
            }
            // Selecting the current index again does nothing. Otherwise the pending loads are
            // cancelled, the selection and currentKind are updated, and the filter popup is
            // dismissed and dropped. Message 32 is then queued 100 ms later, so it loads the new
            // kind with no filter keyword.
            int lastSelection = fragment.kindAdapter.selectedIndex;
            if (position == lastSelection) {
                // same kind, don't refresh.
                return;
            }

            VodTaskManager manager = VodTaskManager.getInstance();
            manager.cancelScanServer();
            manager.cancelInitKindMovies();

            fragment.kindAdapter.selectedIndex = position;
            fragment.currentKind = fragment.kindAdapter.getKind(position);
            FilterPopup popup = fragment.filterPopup;
            if (popup != null) {
                popup.popupWindow.dismiss();
                popup.owner = null;
                popup.popupWindow = null;
                fragment.filterPopup = null;
            }
            // Notify load category movies.
            Utils.sendMsg(fragment.handler, 32, 100L);
        }

        @Override
        public final void onClearSelection() {

        }

        @Override
        public final void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            // focused is true when the right area's descendants are blocked, as after a touch
            // click while focus is elsewhere. resumeFocusV before and marketFocusV after then
            // bracket the selection change.
            boolean focused = fragment.kindRightRoot.getDescendantFocusability() ==
                ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (focused) {
                fragment.kindAdapter.resumeFocusV();
            }

            int lastSelection = fragment.kindAdapter.selectedIndex;
            // Reload only when another kind is clicked.
            if (position != lastSelection) {
                VodTaskManager manager = VodTaskManager.getInstance();
                manager.cancelScanServer();
                manager.cancelInitKindMovies();

                fragment.kindAdapter.selectedIndex = position;
                fragment.currentKind = fragment.kindAdapter.getKind(position);
                FilterPopup popup = fragment.filterPopup;
                if (popup != null) {
                    popup.popupWindow.dismiss();
                    popup.owner = null;
                    popup.popupWindow = null;
                    fragment.filterPopup = null;
                }
                // Notify load category movies.
                Utils.sendMsg(fragment.handler, 32, 100L);
            }

            if (focused) {
                fragment.kindAdapter.marketFocusV();
            }
        }

        @Override
        public final void onItemKey(int position, int keyCode) {
            if (fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left marks the right list, blocks it and enables the left area. Focus is
                    // then requested through a task posted to the left list.
                    fragment.kindAdapter.marketFocusV();
                    LocaleViewUtils.setViewFocus(fragment.kindRightRoot, false, false);
                    LocaleViewUtils.setViewFocus(fragment.kindRightList, false, false);
                    fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleViewUtils.setViewFocus(fragment.kindLeftRoot, true, false);
                    fragment.kindLeftList.post(new DelayedFocusTask(this, 17));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right with movies moves focus into the grid. Without movies, the content
                    // area is unblocked and focus goes to the search button, with the other
                    // buttons made focusable.
                    fragment.movieAdapter.setFocusBorderVisible(false);
                    fragment.kindAdapter.marketFocusV();
                    LocaleViewUtils.setViewFocus(fragment.kindRightRoot, false, false);
                    LocaleViewUtils.setViewFocus(fragment.kindRightList, false, false);
                    fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    if (fragment.movieAdapter.itemCount > 0) {
                        LocaleViewUtils.setViewFocus(fragment.contentRoot, true, false);
                        fragment.contentList.post(new FocusRunnable(this, 16));
                    } else {
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        LocaleViewUtils.setViewFocus(fragment.searchButton, true, true);
                        LocaleViewUtils.setViewFocus(fragment.filterButton, true, false);
                        LocaleViewUtils.setViewFocus(fragment.favHistoryButton, true, false);
                        LocaleViewUtils.setViewFocus(fragment.favHistoryButton1, true, false);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    // Left kinds.
    public static final class SubKindSelectListener implements ItemEventListener {
        public VodMainFragment fragment;

        public SubKindSelectListener(VodMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemSelected(int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (fragment == null) {
                return;
            }
            // Same guard as the right-hand list, but a new sub kind starts a kind load instead of
            // a movie load, and currentKind is not changed here.
            int lastSelection = fragment.subKindAdapter.selectedPosition;
            if (position == lastSelection) {
                // same kind, don't refresh.
                return;
            }

            VodTaskManager manager = VodTaskManager.getInstance();
            manager.cancelScanServer();
            manager.cancelInitKindMovies();

            fragment.subKindAdapter.selectedPosition = position;
            VodTaskManager loader = VodTaskManager.getInstance();
            loader.startKindLoad(fragment.getAppContext(), fragment.handler,
                    fragment.subKindAdapter.getKind(position));
        }

        @Override
        public final void onClearSelection() {

        }

        @Override
        public final void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            boolean focused = fragment.kindLeftRoot.getDescendantFocusability() ==
                ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (focused) {
                fragment.subKindAdapter.resumeFocusV();
            }

            int lastSelection = fragment.subKindAdapter.selectedPosition;
            // Reload only when another kind is clicked.
            if (position != lastSelection) {
                VodTaskManager manager = VodTaskManager.getInstance();
                manager.cancelScanServer();
                manager.cancelInitKindMovies();

                fragment.subKindAdapter.selectedPosition = position;
                VodTaskManager loader = VodTaskManager.getInstance();
                loader.startKindLoad(fragment.getAppContext(), fragment.handler,
                        fragment.subKindAdapter.getKind(position));
            }

            if (focused) {
                fragment.subKindAdapter.marketFocusV();
            }
        }

        @Override
        public final void onItemKey(int position, int keyCode) {
            if (fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves focus only when the right list has entries.
                    if (fragment.kindAdapter.itemCount <= 0) {
                        break;
                    }
                    fragment.subKindAdapter.marketFocusV();
                    LocaleViewUtils.setViewFocus(fragment.kindLeftRoot, false, false);
                    LocaleViewUtils.setViewFocus(fragment.kindLeftList, false, false);
                    fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);
                    // The left area is blocked before the right area is enabled, so focus search
                    // stays out of the left list.
                    fragment.contentList.post(new FocusRunnable(this, 18));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Handles touch swipes on the grid. A swipe up requests a page with the flag true and a swipe
     * down with the flag false, each after cancelling the running scans. Unlike the key path there
     * is no pending-request check, so each swipe restarts the load.
     */
    public static final class ContentFlingListener extends RecyclerTouchListener {
        public VodMainFragment fragment;

        public ContentFlingListener(VodMainFragment fragment, RecyclerView recyclerView) {
            super(recyclerView);
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick2(View view) {}

        @Override
        public final void onItemLongPress(View view) {}

        @Override
        public final void onSwipeUp() {
            MLog.d(TAG, "onFlingUp");
            VodTaskManager manager = VodTaskManager.getInstance();
            manager.cancelScanServer();
            manager.cancelScanMovies();
            if (fragment.currentKind != null) {
                String keyword = "";
                if (fragment.isFilterShowing()) {
                    FilterPopup popup = fragment.filterPopup;
                    keyword = popup.exContent;
                }
                manager.startScanMovies(fragment.currentKind, fragment.getAppContext(), true, false,
                        fragment.handler, 3, keyword);
            }
        }

        @Override
        public final void onSwipeDown() {
            VodTaskManager manager = VodTaskManager.getInstance();
            manager.cancelScanServer();
            manager.cancelScanMovies();
            if (fragment.currentKind != null) {
                String keyword = "";
                if (fragment.isFilterShowing()) {
                    FilterPopup popup = fragment.filterPopup;
                    keyword = popup.exContent;
                }
                manager.startScanMovies(fragment.currentKind, fragment.getAppContext(), false, false,
                        fragment.handler, 3, keyword);
            }
        }

        @Override
        public final void release() {
            // The base release runs first, then the back-reference is cleared. execExDestroy calls
            // this.
            super.release();
            fragment = null;
        }
    }

    /**
     * This constructor sets no arguments. onCreate's requireArguments throws IllegalStateException
     * unless arguments were set some other way.
     */
    public VodMainFragment() {
    }

    /**
     * The kind is kept in the arguments, which a page the system recreates gets back.
     */
    public VodMainFragment(VODKind initialKind) {
        this.initialKind = initialKind;
        Bundle args = new Bundle();
        // The same key is read back in onCreate.
        args.putParcelable("initialKind", initialKind);
        setArguments(args);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        // Reads initialKind back from the arguments, so a fragment the system recreates keeps it.
        initialKind = requireArguments().getParcelable("initialKind");

        // Create only one time.
        handler = new DataHandler(this);
        subKindSelectListener = new SubKindSelectListener(this);
        contentSelectListener = new ContentSelectListener(this);
        kindSelectListener = new CategorySelectListener(this);

        clickListener = new ClickListener(this);
        keyListener = new KeyNavListener(this);
        // The pattern puts a single space between the time and the weekday, and a newline before
        // the date. updateTime splits the result on that space.
        timeFormat =  new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);

        new ArrayList<>();

        taskManager = VodTaskManager.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        FragmentActivity act = this.getHostActivity();

        // Each view and adapter is looked up or built only when its field is null. A repeated
        // onCreateView therefore returns the same rootView and adapters, with their data and focus
        // state kept.
        if (mainActivity == null) {
            mainActivity = (MainActivity) this.getHostActivity();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vod_main_fragment, container, false);
        }
        if (kindLeftRoot == null) {
            kindLeftRoot = rootView.findViewById(R.id.main_kind_l_root);
        }
        if (kindRightRoot == null) {
            kindRightRoot = rootView.findViewById(R.id.main_kind_r_root);
        }
        if (contentRoot == null) {
            contentRoot = rootView.findViewById(R.id.main_content_root);
        }
        // Watch device timer.
        if (timeText == null) {
            timeText = (TextView) rootView.findViewById(R.id.vod_time_v);
        }
        if (dateText == null) {
            dateText = (TextView) rootView.findViewById(R.id.vod_date_v);
        }
        if (contentKindText == null) {
            contentKindText = (TextView) rootView.findViewById(R.id.main_content_kind_v);
        }
        if (contentPageText == null) {
            contentPageText = (TextView) rootView.findViewById(R.id.main_content_page_v);
        }
        if (searchButton == null) {
            searchButton = (Button) rootView.findViewById(R.id.search_btn_v);
            searchButton.setOnClickListener(clickListener);
            searchButton.setOnKeyListener(keyListener);
        }
        if (filterButton == null) {
            filterButton = (Button) rootView.findViewById(R.id.filter_btn_v);
            filterButton.setOnClickListener(clickListener);
            filterButton.setOnKeyListener(keyListener);
        }
        if (favHistoryButton == null) {
            favHistoryButton = (Button) rootView.findViewById(R.id.fav_history_btn_v);
            favHistoryButton.setOnClickListener(clickListener);
            favHistoryButton.setOnKeyListener(keyListener);
        }
        if (favHistoryButton1 == null) {
            favHistoryButton1 = (Button) rootView.findViewById(R.id.fav_history_btn_v1);
            favHistoryButton1.setOnClickListener(clickListener);
            favHistoryButton1.setOnKeyListener(keyListener);
        }
        // Movie kinds.
        if (kindLeftList == null) {
            kindLeftList = (RecyclerView) rootView.findViewById(R.id.main_kind_l_list);
            kindLeftList.setLayoutManager(new LinearLayoutManager(kindLeftList.getContext(), RecyclerView.VERTICAL, false));
        }
        if (kindRightList == null) {
            kindRightList = (RecyclerView) rootView.findViewById(R.id.main_kind_r_list);
            kindRightList.setLayoutManager(new LinearLayoutManager(kindRightList.getContext(), RecyclerView.VERTICAL, false));
        }
        // Movie list.
        if (contentList == null) {
            contentList = (RecyclerView) rootView.findViewById(R.id.main_content_list);
            // Four columns. The row and column checks in ContentSelectListener use
            // movieAdapter.spanCount.
            GridLayoutManager lm = new GridLayoutManager(act, 4);
            contentList.setLayoutManager(lm);
            contentList.addItemDecoration(new GridSpaceDecoration(getAppContext()));
        }

       /*
        * Configure recycler view.
        */
        if (subKindAdapter == null) {
            subKindAdapter = new VodKindAdapter2(kindLeftList);
            kindLeftList.setAdapter(subKindAdapter);
            subKindAdapter.addRvItemListener(subKindSelectListener);
        }
        if (kindAdapter == null) {
            kindAdapter = new VodKindAdapter(kindRightList);
            kindRightList.setAdapter(kindAdapter);
            kindAdapter.addRvItemListener(kindSelectListener);
        }
        if (movieAdapter == null) {
            movieAdapter = new MovieGridAdapter(contentList);
            contentList.setAdapter(movieAdapter);
            movieAdapter.addRvItemListener(contentSelectListener);
            movieAdapter.setFocusBorderVisible(true);

        }
        if (contentFlingListener == null) {
            contentFlingListener = new ContentFlingListener(this, contentList);
        }

        // Kinds are rescanned whenever either list is empty, for example on first creation or
        // after an earlier load returned nothing.
        if (subKindAdapter != null && kindAdapter != null
                && (subKindAdapter.itemCount <= 0 || kindAdapter.itemCount <= 0)) {
            // Force scan when no kind value.
            VodTaskManager loader = VodTaskManager.getInstance();
            loader.startKindsScan(getAppContext(), handler, true);
        }


        // The listener is removed first so repeated onCreateView calls do not attach it twice.
        contentList.removeOnItemTouchListener(contentFlingListener);
        contentList.addOnItemTouchListener(contentFlingListener);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // Restore focus to the area that had it before leaving this fragment.
        if (contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            // In the grid area, the last clicked top button wins. Otherwise the first movie is
            // selected through SelectionRunnable, if the grid has any.
            if (lastClickedButton != null) {
                LocaleViewUtils.setViewFocus(lastClickedButton, true, true);
            } else {
                int movieCount = movieAdapter == null ? 0 : movieAdapter.itemCount;
                if (movieCount > 0) {
                    contentList.post(new SelectionRunnable(this, 0));
                }
            }
        } else if (kindRightRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            // Otherwise, if the right area held focus, focus is requested on the right list once
            // it has entries.
            int kindCount = kindAdapter == null ? 0 : kindAdapter.itemCount;
            if (kindCount > 0) {
                kindRightList.post(new DelayedFocusTask(this, 16));
            }
        } else if (kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            // Otherwise, if the left area held focus, a SelectionRunnable is posted once the left
            // list has entries.
            int subKindCount = subKindAdapter == null ? 0 : subKindAdapter.itemCount;
            if (subKindCount > 0) {
                kindRightList.post(new SelectionRunnable(this, 1));
            }
        }
        // Cleared so a later resume without a button click does not reuse it.
        lastClickedButton = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");

        // Update time first.
        updateTime();

        // The tick arrives only once a minute, so the clock is updated first to avoid showing a
        // stale time until then. The receiver is registered on every start and unregistered in
        // execExStop.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_TIME_CHANGED);
        iFilter.addAction(Intent.ACTION_TIME_TICK);
        iFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        getHostActivity().registerReceiver(timeReceiver, iFilter);

    }

    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");

        // The fragment is removed from ObjectPool before the tasks and listeners are released.
        ObjectPool.getInstance().removeFragment(this);
        // Cancel running tasks.
        taskManager.cancelInitKindMovies();
        // Pending server scans and kind-movie loads are cancelled, and taskManager is then
        // dropped.
        taskManager.cancelScanServer();
        taskManager = null;

        if (contentFlingListener != null) {
            contentFlingListener.release();
            contentFlingListener = null;
        }
        if (clickListener != null) {
            clickListener.fragment = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
        // Release adapters.
        if (subKindAdapter != null) {
            subKindAdapter.recyclerView = null;
            subKindAdapter.inflater = null;
            subKindAdapter.releaseListeners();
            subKindAdapter = null;
        }
        if (kindAdapter != null) {
            kindAdapter.recyclerView = null;
            kindAdapter.inflater = null;
            kindAdapter.releaseListeners();
            kindAdapter = null;
        }
        if (handler != null) {
            // Removes every pending message, including a delayed 32. Clearing the back-reference
            // makes any message that still arrives return early.
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
            handler = null;
        }
        if (timeReceiver != null) {
            // Clearing fragment makes a tick that arrives after this a no-op.
            timeReceiver.fragment = null;
            timeReceiver = null;
        }
    }

    @Override
    public final void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
        // The exception is swallowed, for example when the receiver was never registered.
        try {
            getHostActivity().unregisterReceiver(timeReceiver);
        } catch (Exception e) {}
    }

    public final void updateTime() {
        // Does nothing until onCreate and onCreateView have set the format and the views.
        if (timeFormat == null || timeText == null || dateText == null) {
            return;
        }
        Date d = new Date();
        String timeInfo = timeFormat.format(d);
        // At 09:05 on a Monday, the text is "09:05 Monday", a newline and then the date. timeText
        // gets "09:05", and dateText gets "Monday" with the date on the next line.
        String[] times = timeInfo.split(" ");
        timeText.setText(times[0]);
        dateText.setText(times[1]);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    /**
     * True while a popup object is held, whether or not it is currently visible.
     */
    public final boolean isFilterShowing() {
        return filterPopup != null;
    }

}
