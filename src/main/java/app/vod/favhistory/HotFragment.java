/*
 * Shows one VOD kind's movies in a seven-column grid and loads them a page at a time through
 * VodTaskManager. onCreateView builds the view, grid and adapter, or reuses them, and starts the
 * first load only when the adapter is empty. Each load reports back as a message to HotHandler,
 * which fills the adapter and the page label. Swipes (HotFlingListener) and D-pad presses at the
 * grid edges (HotItemListener) cancel any running scan and start a new one. execExDestroy cancels
 * the loads and clears the back-references, so late callbacks find no host and return early.
 */
package app.vod.favhistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.decoration.GridSpaceDecoration;
import app.focus.ObjectPool;
import app.focus.RecyclerTouchListener;
import app.ui.listener.ItemEventListener;
import app.util.AppUtils;
import ui.focus.DelayedFocusTask;
import app.vod.tasks.VodTaskManager;
import app.vod.ui.MovieGridAdapter;
import com.android.eth.ultra.tv.R;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.db.cls.DBMgr;
import com.models.vod.newvod.MainActivity;

import java.util.ArrayList;

public final class HotFragment extends BaseFragment {
    public static final String TAG = HotFragment.class.getSimpleName();
    public View rootView;
    public RecyclerView recyclerView;
    public MovieGridAdapter adapter;
    public TextView pageInfoView;
    /**
     * Replaced on every onCreateView, since a reused grid would otherwise keep the old listener as
     * well.
     */
    public HotFlingListener flingListener;
    public VodTaskManager movieLoader;
    /**
     * Receives the load results from VodTaskManager. It is cleared in execExDestroy.
     */
    public HotHandler handler;
    public VODKind kind;
    public HotItemListener itemListener;

    public HotFragment() {
    }

    /**
     * Stores the kind's hot number as 28 and persists it through DBMgr before any load starts.
     * The kind is kept in the arguments, which a page the system recreates gets back.
     */
    public HotFragment(VODKind k) {
        kind = k;
        kind.setHotNum(28);
        DBMgr.getInstance().updateKind(kind);
        Bundle args = new Bundle();
        args.putParcelable("kind", k);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        // The kind is read back from the arguments, so an instance built with the no-argument
        // constructor still gets its kind. Without arguments, requireArguments throws.
        kind = requireArguments().getParcelable("kind");
        handler = new HotHandler(this);
        itemListener = new HotItemListener(this);
        movieLoader = VodTaskManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        FragmentActivity context = getActivity();
        // The view tree, grid and adapter are kept across onCreateView calls, so coming back to
        // this page keeps the loaded movies instead of inflating and loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_hot_layout, container, false);
        }
        if (recyclerView == null) {
            recyclerView = rootView.findViewById(R.id.home_hot_rv);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
            recyclerView.addItemDecoration(new GridSpaceDecoration(requireContext()));
        }
        // The previous listener is removed first, so one swipe cannot start two scans.
        if (flingListener != null) {
            recyclerView.removeOnItemTouchListener(flingListener);
        }
        flingListener = new HotFlingListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(flingListener);
        if (pageInfoView == null) {
            pageInfoView = rootView.findViewById(R.id.hot_home_page_v);
        }
        if (adapter == null) {
            adapter = new MovieGridAdapter(recyclerView);
            adapter.addRvItemListener(itemListener);
            adapter.setFocusBorderVisible(true);
        }
        recyclerView.setAdapter(adapter);
        // The first page is loaded only while the adapter holds nothing. A reused, filled adapter
        // skips the load.
        if (adapter.itemCount <= 0) {
            VodTaskManager.getInstance().startInitKindMovies(kind, requireContext(), handler, 3, "");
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
        // The adapter is null before the first view is created and after execExDestroy, so it
        // counts as empty then.
        int itemCount = adapter == null ? 0 : adapter.itemCount;
        if (itemCount > 0) {
            // Focus is restored only when there are items. Posting runs the task on a later pass
            // of the UI thread, not inside onResume.
            recyclerView.post(new DelayedFocusTask(this, 15));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        // Teardown order: stop the loads, then drop the queued handler messages and clear the
        // host. A result still in flight then hits the null-host check and is ignored.
        ObjectPool.getInstance().removeFragment(this);
        if (adapter != null) {
            adapter.listeners = null;
            adapter.recyclerView = null;
            adapter.releaseListeners();
            adapter = null;
        }
        if (flingListener != null) {
            flingListener.release();
            flingListener = null;
        }
        if (itemListener != null) {
            itemListener.host = null;
            itemListener = null;
        }
        if (movieLoader != null) {
            movieLoader.cancelInitKindMovies();
            movieLoader.cancelScanServer();
            movieLoader = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.host = null;
            handler = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }


    public static final class HotHandler extends Handler {
        public HotFragment host;

        public HotHandler(HotFragment h) {
            host = h;
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns early once execExDestroy has cleared the host, so messages that arrive late
            // touch no released views.
            if (host == null) {
                return;
            }
            int msgId = msg.what;
            switch (msgId) {
                // Loaded movie data
                case 30:
                    Bundle bundle = msg.getData();
                    if (bundle != null && host.adapter != null) {
                        // The bundle keys come from string resources, so the sender must use the
                        // same resources.
                        ArrayList<VODMovie> datas = bundle.getParcelableArrayList(host.getString(R.string.load_datas));
                        host.adapter.setMovies(datas, 0);
                        host.pageInfoView.setText(bundle.getString(host.getString(R.string.page_info_key)));
                    }
                    // Clearing lastKey after each load lets the next edge press of the same
                    // direction start another scan. Without it, the lastKey guard in onItemKey
                    // would block it.
                    host.itemListener.lastKey = -1;
                    break;
                // Toast parameters
                case 33:
                    bundle = msg.getData();
                    if (bundle != null) {
                        String info = bundle.getString(host.getString(R.string.info_key));
                        int[] params = bundle.getIntArray(host.getString(R.string.toast_params_key));
                        // A missing array counts as length 0. A toast is shown only for exactly
                        // four values; for example, three values show nothing.
                        int ps = params == null ? 0 : params.length;
                        if (ps == 4) {
                            AppUtils.showToast(host.getActivity(), info, params[0], params[1], params[2], params[3]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns vertical swipes on the grid into page scans. Each swipe first cancels the server scan
     * and the movie scan, so only one load runs. Swipe up passes true as the first flag, swipe
     * down false.
     */
    public static final class HotFlingListener extends RecyclerTouchListener {
        public HotFragment host;

        public HotFlingListener(HotFragment h, RecyclerView v) {
            super(v);
            host = h;
        }

        @Override
        public void onSwipeUp() {
            MLog.d(TAG, "onFlingUp");
            VodTaskManager m = VodTaskManager.getInstance();
            m.cancelScanServer();
            m.cancelScanMovies();
            if (host.kind != null) {
                m.startScanMovies(host.kind, host.requireContext(), true, false, host.handler, 3, "");
            }
        }

        @Override
        public void onSwipeDown() {
            VodTaskManager m = VodTaskManager.getInstance();
            m.cancelScanServer();
            m.cancelScanMovies();
            if (host.kind != null) {
                m.startScanMovies(host.kind, host.requireContext(), false, false, host.handler, 3, "");
            }
        }

        @Override
        public void onItemClick2(View view) {
        }

        @Override
        public void onItemLongPress(View view) {
        }

        @Override
        public void release() {
            super.release();
            host = null;
        }
    }

    public static final class HotItemListener implements ItemEventListener {
        /**
         * host is cleared in execExDestroy; every callback checks it first.
         */
        public HotFragment host;
        /**
         * The key that last started a scan, or -1 for none. Repeats of that key are ignored until
         * a load result resets it to -1.
         */
        public int lastKey;

        public HotItemListener(HotFragment h) {
            host = h;
            lastKey = -1;
        }

        public void onScrollIdle() {
        }

        @Override
        public void onItemSelected(int pos) {
            if (host == null) {
                return;
            }
            // Records the focused grid position on the adapter.
            host.adapter.selIndex = pos;
        }

        @Override
        public void onItemKey(int pos, int key) {
            if (host == null) {
                return;
            }
            VodTaskManager vodTaskManager = VodTaskManager.getInstance();
            // A different key cancels whatever scan is running, so switching from up to down drops
            // the pending load. Repeating the same key leaves it running.
            if (lastKey != key) {
                vodTaskManager.cancelScanServer();
                vodTaskManager.cancelScanMovies();
            }
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up scans only from the first row. With spanCount 7, positions 0 to 6 start a
                    // scan and position 7 does not.
                    if (pos < host.adapter.spanCount && lastKey != KeyEvent.KEYCODE_DPAD_UP) {
                        if (host.kind != null) {
                            vodTaskManager.startScanMovies(host.kind, host.requireContext(), true, false, host.handler, 3, "");
                            // lastKey is set only when a scan actually started, so with no kind
                            // the guard stays open.
                            lastKey = key;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down scans from the second row onward, or from anywhere when every item fits
                    // in one row. With spanCount 7 and 20 items, positions 7 and up trigger; with
                    // 5 items, any position triggers.
                    if ((pos >= host.adapter.spanCount || host.adapter.spanCount >= host.adapter.itemCount) && lastKey != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (host.kind != null) {
                            vodTaskManager.startScanMovies(host.kind, host.requireContext(), false, false, host.handler, 3, "");
                            lastKey = key;
                        }
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(View view, int pos) {
            if (host == null) {
                return;
            }
            VODMovie vodMovie = null;
            try {
                vodMovie = (VODMovie) host.adapter.movies.get(pos);
            } catch (Exception e) {
                // An invalid position leaves no movie to open
            }
            // Only a MainActivity host opens the details page; under any other activity the click
            // does nothing.
            if (vodMovie != null) {
                FragmentActivity aty = host.getActivity();
                if (aty instanceof MainActivity) {
                    ((MainActivity) aty).changeFragment(MovieDetailsFragment.newInstance(host.requireContext(), vodMovie));
                }
            }
        }
    }

}
