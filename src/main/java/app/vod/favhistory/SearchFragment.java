package app.vod.favhistory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.MLog;
import com.models.crvod.base.BaseActivity;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.decoration.GridSpaceDecoration;
import app.focus.ObjectPool;
import app.ui.listener.ItemEventListener;
import app.util.AppUtils;
import app.vod.tasks.VodTaskManager;
import app.vod.ui.KeyboardAdapter;
import app.vod.ui.MovieAdapter;
import app.vod.ui.MovieSelectTask;
import ui.focus.DelayedFocusTask;

/**
 * The search screen of the VOD and CR-VOD activities: a keyboard of letters and digits types a
 * title's initials, each key searches again (a kind of kid -1 named by the letters; with nothing
 * typed, the hot list) and the results fill a 4-column grid, paged by UP and DOWN at its edges.
 * The search goes to CRVODHelper in the CR-VOD activity, else to VodTaskManager. As on the other
 * screens, the grid's root blocks its descendants while focus is on the keyboard.
 */
public final class SearchFragment extends BaseFragment {
    public static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * The keys, six a row; "del" and "empty" show as the backspace and clear icons.
     */
    public static final String[] KEYS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3",
            "4", "5", "6", "7", "8", "9", "del", "empty"};
    public static final int KEY_COLUMNS = 6;

    public View rootView;
    public TextView inputText;
    public TextView kindText;
    public TextView pageText;
    public FrameLayout sectionRoot;
    public RecyclerView keyList;
    public RecyclerView resultView;
    public KeyboardAdapter keyboardAdapter;
    public MovieAdapter resultList;

    public String input = "";
    public VODKind currentKind;
    public SearchHandler handler;
    public VodSectionG keyListener;
    public ResultListener resultListener;

    /**
     * The keyboard: a key types into the input and searches; RIGHT from the last column takes
     * focus to the results.
     */
    public static final class VodSectionG implements ItemEventListener {
        public SearchFragment fragment;

        public VodSectionG(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (fragment == null || position < 0 || position >= KEYS.length) {
                return;
            }
            String key = KEYS[position];
            if (key.equals("del")) {
                if (fragment.input.length() > 0) {
                    fragment.input = fragment.input.substring(0, fragment.input.length() - 1);
                }
            } else if (key.equals("empty")) {
                fragment.input = "";
            } else {
                fragment.input += key;
            }
            fragment.inputText.setText(fragment.input);
            fragment.search();
        }

        @Override
        public void onItemKey(int position, int keyCode) {
            if (fragment == null) {
                return;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && fragment.resultList.itemCount > 0
                    && (position % KEY_COLUMNS == KEY_COLUMNS - 1 || position == KEYS.length - 1)) {
                fragment.resultList.setFocusBorderVisibility(true);
                fragment.sectionRoot.post(new DelayedFocusTask(this, 20));
            }
        }

        @Override
        public void onItemSelected(int position) {
            if (fragment != null) {
                fragment.keyboardAdapter.selectedPosition = position;
            }
        }
    }

    /**
     * The results: a click opens the movie's details; UP on the first row and DOWN below it (or on
     * a grid of one row) page, once per direction until the page arrives; LEFT from the first
     * column goes back to the keyboard.
     */
    public static final class ResultListener implements ItemEventListener {
        public SearchFragment fragment;
        public int lastKey = -1;

        public ResultListener(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (fragment == null) {
                return;
            }
            VODMovie movie = null;
            try {
                movie = (VODMovie) fragment.resultList.movies.get(position);
            } catch (Exception e) {
            }
            FragmentActivity activity = fragment.getHostActivity();
            if (movie != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).changeFragment(MovieDetailsFragment.newInstance(activity, movie));
            }
        }

        @Override
        public void onItemKey(int position, int keyCode) {
            if (fragment == null) {
                return;
            }
            MovieAdapter adapter = fragment.resultList;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (position % adapter.columnCount == 0) {
                        adapter.setFocusBorderVisibility(false);
                        fragment.sectionRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        fragment.keyboardAdapter.setSelection(0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position < adapter.columnCount && lastKey != keyCode) {
                        lastKey = keyCode;
                        fragment.load(false, true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((position >= adapter.columnCount || adapter.columnCount >= adapter.itemCount)
                            && lastKey != keyCode) {
                        lastKey = keyCode;
                        fragment.load(false, false);
                    }
                    break;
            }
        }

        @Override
        public void onItemSelected(int position) {
            if (fragment != null) {
                fragment.resultList.selectedPosition = position;
            }
        }
    }

    /**
     * The search's results: 30 a page of movies with its kind and page texts, 33 a first or last
     * page tip.
     */
    public static final class SearchHandler extends Handler {
        public SearchFragment fragment;

        public SearchHandler(SearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 30:
                    if (bundle != null && fragment.resultList != null) {
                        ArrayList<VODMovie> movies = bundle.getParcelableArrayList(fragment.getString(R.string.load_datas));
                        MovieAdapter adapter = fragment.resultList;
                        adapter.movies = movies;
                        adapter.itemCount = movies == null ? 0 : movies.size();
                        adapter.notifyDataSetChanged();
                        adapter.recyclerView.post(new MovieSelectTask(adapter));
                        fragment.kindText.setText(bundle.getString(fragment.getString(R.string.kind_info_key)));
                        fragment.pageText.setText(bundle.getString(fragment.getString(R.string.page_info_key)));
                    }
                    fragment.resultListener.lastKey = -1;
                    break;
                case 33:
                    if (bundle != null) {
                        int[] params = bundle.getIntArray(fragment.getString(R.string.toast_params_key));
                        if (params != null && params.length == 4) {
                            AppUtils.showToast(fragment.getHostActivity(), bundle.getString(fragment.getString(R.string.info_key)),
                                    params[0], params[1], params[2], params[3]);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        handler = new SearchHandler(this);
        keyListener = new VodSectionG(this);
        resultListener = new ResultListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        // As on the other screens, the views and adapters outlive a second onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vod_search_fragment, container, false);
            inputText = rootView.findViewById(R.id.search_input_v);
            kindText = rootView.findViewById(R.id.search_content_kind_v);
            pageText = rootView.findViewById(R.id.search_content_page_v);
            sectionRoot = rootView.findViewById(R.id.search_content_root);
            keyList = rootView.findViewById(R.id.search_key_list);
            keyList.setLayoutManager(new GridLayoutManager(getHostActivity(), KEY_COLUMNS));
            resultView = rootView.findViewById(R.id.search_content_list);
            resultView.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
            resultView.addItemDecoration(new GridSpaceDecoration(getAppContext()));

            keyboardAdapter = new KeyboardAdapter(keyList);
            keyboardAdapter.keys = KEYS;
            keyboardAdapter.itemCount = KEYS.length;
            keyboardAdapter.showFullKeyboard = true;
            keyboardAdapter.addRvItemListener(keyListener);
            keyList.setAdapter(keyboardAdapter);
            keyList.post(new Runnable() {
                @Override
                public void run() {
                    if (keyboardAdapter != null) {
                        keyboardAdapter.setSelection(0);
                    }
                }
            });

            resultList = new MovieAdapter(resultView);
            resultList.addRvItemListener(resultListener);
            resultList.setFocusBorderVisibility(false);
            resultView.setAdapter(resultList);
            search();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a movie's details: focus goes to the result it opened, or to the keyboard.
        if (sectionRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS && resultList.itemCount > 0) {
            resultList.setSelection(Math.max(resultList.selectedPosition, 0));
        }
    }

    /**
     * Searches the typed letters from their first page, or, with nothing typed, the hot list.
     */
    public void search() {
        currentKind = new VODKind();
        currentKind.setPid(-1);
        currentKind.setKid(-1);
        currentKind.setCachePageTotalNum(0);
        currentKind.setName(input.isEmpty() ? getString(R.string.hot_search) : input);
        load(true, false);
    }

    /**
     * Starts the search of currentKind (init) or its previous or next page, through the CR-VOD
     * helper in the CR-VOD activity and VodTaskManager elsewhere; type 0 matches the initials.
     */
    public void load(boolean init, boolean isPrev) {
        Context ctx = getAppContext();
        if (getHostActivity() instanceof com.models.crvod.newvod.MainActivity) {
            CRVODHelper helper = CRVODHelper.getInstance();
            helper.cancelScanMoviesForServer();
            helper.cancelScanMovies();
            if (init) {
                helper.startInitKindMovies(currentKind, ctx, handler, 0, "");
            } else {
                helper.scanMovies(currentKind, ctx, isPrev, false, handler, 0, "");
            }
        } else {
            VodTaskManager manager = VodTaskManager.getInstance();
            manager.cancelScanServer();
            manager.cancelScanMovies();
            if (init) {
                manager.startInitKindMovies(currentKind, ctx, handler, 0, "");
            } else {
                manager.startScanMovies(currentKind, ctx, isPrev, false, handler, 0, "");
            }
        }
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");
        ObjectPool.getInstance().removeFragment(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
            handler = null;
        }
        if (keyListener != null) {
            keyListener.fragment = null;
            keyListener = null;
        }
        if (resultListener != null) {
            resultListener.fragment = null;
            resultListener = null;
        }
    }
}
