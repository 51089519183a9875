/*
 * Favourite/history screen for D-pad navigation, with three panes: a left list of two fixed kinds,
 * a right list of one entry that offers to empty the selected kind, and a four-column movie grid.
 * Changing the kind, paging at a grid edge, and returning after a stop all ask VodTaskManager for
 * a page load. LoadHandler receives the results, replaces the grid data, rewrites the kind and
 * page labels and clears the grid listener's key cache. Focus moves between panes by blocking the
 * descendants of the pane being left and posting a runnable that unblocks the target pane.
 * execExDestroy detaches the adapters, drops the handler's pending messages and clears the
 * fragment links held by the handler and the movie listener.
 */
package app.vod.favhistory;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.newvod.MainActivity;

import app.base.BaseFragment;
import app.decoration.GridSpaceDecoration;
import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import app.ui.listener.ItemEventListener;
import app.util.AppUtils;
import app.vod.tasks.VodTaskManager;
import app.vod.ui.MovieGridAdapter;
import app.vod.ui.KindSelectTask;
import app.vod.ui.LoadDatasTask;
import app.vod.ui.StringListAdapter;
import app.vod.ui.StringSelectTask;
import app.vod.ui.VodKindAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// CHECKSTYLE:OFF
public final class FavHistoryFragment extends BaseFragment {
	public static final String TAG = FavHistoryFragment.class.getSimpleName();

	/**
	 * Grid listener. Focus records the selected cell, a click opens details, up or down at an edge
	 * starts a page load, LEFT from column 0 leaves the grid, and a long press prompts to delete
	 * the movie.
	 */
	public static final class MovieListener implements ItemEventListener {
		public FavHistoryFragment fragment;
		/**
		 * Last key that started a page load, or -1 for none. While that load is pending, more
		 * presses of the same key start nothing; LoadHandler resets it to -1 when a result
		 * arrives.
		 */
		public int cachedKeyCode;

		public MovieListener(FavHistoryFragment fragment) {
			this.fragment = fragment;
			cachedKeyCode = -1;
		}

		@Override
		public void onItemSelected(int postion) {
			MLog.d(TAG, String.format("movie onItemSelected %d", postion));
			if (fragment == null) {
				return;
			}
			// DeleteConfirmListener reads this index to find the movie the delete prompt acts on.
			fragment.contentAdapter.selIndex = postion;
		}

		@Override
		public void onItemClick(View view, int position) {
			if (fragment == null) {
				return;
			}
			MovieGridAdapter adapter = fragment.contentAdapter;
			Objects.requireNonNull(adapter);
			VODMovie movie = null;
			try {
				movie = (VODMovie) adapter.movies.get(position);
			} catch (Exception e) {
				// position outside the list leaves the movie null
			}
			// Only a movie actually found in the list opens details, and only while the host is
			// MainActivity.
			if (movie != null) {
				FragmentActivity a = fragment.getActivity();
				if (a instanceof MainActivity) {
					((MainActivity) a)
							.changeFragment(MovieDetailsFragment.newInstance(fragment.getContext(), movie));
				}
			}
		}

		@Override
		public void onItemKey(int position, int keyCode) {
			if (fragment == null) {
				return;
			}
			MLog.d(TAG, String.format("Movie onItemKey cacheKeyCode=%d", cachedKeyCode));
			VodTaskManager vm = VodTaskManager.getInstance();
			// A key that differs from the cached one calls cancelPageLoad first; because the cache
			// starts at -1, the first key press does this.
			if (cachedKeyCode != keyCode) {
				vm.cancelPageLoad();
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Column 0 only: with a span of 4, positions 0, 4 and 8 hand focus to the right
				// list, and the other columns leave the move to the grid.
				if (position % fragment.contentAdapter.spanCount == 0) {
					// 同步隐藏电影列表焦点
					fragment.contentAdapter.setFocusBorderVisible(false);

					// The grid is made unfocusable and its descendants are blocked so focus cannot
					// land back in it. The right pane's own block is lifted later, in the posted
					// runnable.
					LocaleViewUtils.setViewFocus(fragment.contentRoot, false, false);
					LocaleViewUtils.setViewFocus(fragment.contentList, false, false);
					fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

					LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);
					LocaleViewUtils.setViewFocus(fragment.kindRightList, true, true);

					// Posted so that unblocking the right pane and resumeFocusV run after this key
					// event has been handled.
					fragment.kindRightList.post(new ResumeRightKindFocusRunnable(this));
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// rows holds the column count. Trace with span 4 and 10 items: position 2 breaks
				// (first row of a grid taller than one row) and position 5 loads. With 4 or fewer
				// items, any position loads.
				int rows = fragment.contentAdapter.spanCount;
				if (position < rows && rows < fragment.contentAdapter.itemCount) {
					break;
				}
				// A DOWN load already pending is not repeated until LoadHandler clears
				// cachedKeyCode.
				if (cachedKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					break;
				}
				// Uses the kind selected on the left, with the first flag false; UP passes true.
				vm.startPageLoad(fragment.getContext(), fragment.handler, fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex),
						false, false);
				cachedKeyCode = keyCode;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// UP pages only from the first row. With span 4, positions 0 to 3 start a load and
				// position 4 onward leaves the move to the grid.
				if (position >= fragment.contentAdapter.spanCount) {
					break;
				}
				if (cachedKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
					break;
				}
				vm.startPageLoad(fragment.getContext(), fragment.handler, fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex),
						true, false);
				cachedKeyCode = keyCode;
				break;
			}
		}

		@Override
		public void onLongPress() {
			if (fragment == null) {
				return;
			}
			// The prompt names the kind selected on the left. Its positive button deletes the
			// grid's selected movie through DeleteConfirmListener.
			new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.tips))
					.setMessage(fragment.getString(R.string.del_movie_from_fav_history,
							fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex).getName()))
					.setPositiveButton(R.string.del_movie, new DeleteConfirmListener(fragment))
					.setNegativeButton(R.string.cancel, new DismissListener()).create().show();
		}
	}

	/**
	 * Listener for the right list of one entry. A click prompts to empty the selected kind, LEFT
	 * returns focus to the kind list, and RIGHT enters the grid.
	 */
	public static final class EmptyListListener implements ItemEventListener {
		public FavHistoryFragment fragment;

		public EmptyListListener(FavHistoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemSelected(int position) {
		}

		@Override
		public void onItemClick(View view, int position) {
			if (fragment == null) {
				return;
			}
			new AlertDialog.Builder(fragment.getActivity()).setTitle(fragment.getString(R.string.tips))
					.setMessage(
							fragment.getString(R.string.empty_movie_from_fav_history,
									fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex).getName()))
					.setPositiveButton(R.string.empty_movie, new EmptyConfirmListener(fragment))
					.setNegativeButton(R.string.cancel, new CancelListener()).create().show();
		}

		@Override
		public void onItemKey(int position, int keyCode) {
			if (fragment == null) {
				return;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// The right pane goes unfocusable and its descendants are blocked before the left
				// root opens. The left pane's block is lifted in the posted runnable.
				fragment.kindRightAdapter.marketFocusV();
				LocaleViewUtils.setViewFocus(fragment.kindRightRoot, false, false);
				LocaleViewUtils.setViewFocus(fragment.kindRightList, false, false);
				
				fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				LocaleViewUtils.setViewFocus(fragment.kindLeftRoot, true, false);
				fragment.kindLeftList.post(new ResumeLeftKindFocusRunnable(this));
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// RIGHT does nothing while the grid is empty, so focus never enters a grid with no
				// cells.
				if (fragment.contentAdapter.itemCount <= 0) {
					break;
				}
				// 同步隐藏电影列表焦点
				fragment.contentAdapter.setFocusBorderVisible(false);

				fragment.kindRightAdapter.marketFocusV();
				LocaleViewUtils.setViewFocus(fragment.kindRightRoot, false, false);
				LocaleViewUtils.setViewFocus(fragment.kindRightList, false, false);
				
				fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				LocaleViewUtils.setViewFocus(fragment.contentRoot, true, false);
				
				// After this event the grid is unblocked and cell 0 is selected, whichever cell
				// was selected before.
				fragment.contentList.post(new ResetContentFocusRunnable(this));
				break;
			}
		}

		@Override
		public void onLongPress() {
		}

	}

	/**
	 * Listener for the left kind list. A focus or click that changes the selection resets that
	 * kind's UI page index to -1 and its page total to 0, then starts a page load. Reselecting the
	 * current kind does nothing.
	 */
	public static final class KindListener implements ItemEventListener {
		public FavHistoryFragment fragment;

		public KindListener(FavHistoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemSelected(int position) {
			MLog.d(TAG, String.format("PKind onItemSelected %d", position));
			if (fragment == null) {
				return;
			}
			VodKindAdapter adapter = fragment.kindLeftAdapter;
			// Only a real change reloads, so focus coming back to the selected kind does not fetch
			// again.
			if (position != adapter.selectedIndex) {
				adapter.selectedIndex = position;
				VODKind k = adapter.getKind(adapter.selectedIndex);
				k.setUiPageIndex(-1);
				k.setUiPageTotalNum(0);
				VodTaskManager.getInstance().startPageLoad(fragment.getContext(), fragment.handler, k, false, false);
			}
		}

		@Override
		public void onItemClick(View view, int position) {
			if (fragment == null) {
				return;
			}
			// A blocked left pane means focus is elsewhere. resumeFocusV is then called before the
			// selection change and marketFocusV after it, restoring the pane's earlier focus look.
			boolean rmKind = fragment.kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
			if (rmKind) {
				fragment.kindLeftAdapter.resumeFocusV();
			}
			VodKindAdapter adapter = fragment.kindLeftAdapter;
			if (position != adapter.selectedIndex) {
				adapter.selectedIndex = position;
				VODKind k = adapter.getKind(adapter.selectedIndex);
				k.setUiPageIndex(-1);
				k.setUiPageTotalNum(0);
				VodTaskManager.getInstance().startPageLoad(fragment.getContext(), fragment.handler, k, false, false);
			}
			if (rmKind) {
				fragment.kindLeftAdapter.marketFocusV();
			}
		}

		@Override
		public void onItemKey(int position, int keyCode) {
			if (fragment == null) {
				return;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// The right list is given one entry in onCreateView, which allows this move.
				if (fragment.kindRightAdapter.itemCount > 0) {
					fragment.kindLeftAdapter.marketFocusV();
					LocaleViewUtils.setViewFocus(fragment.kindLeftRoot, false, false);
					LocaleViewUtils.setViewFocus(fragment.kindLeftList, false, false);

					fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);

					// Posted on contentList. The runnable resumes the right list's focus and then
					// unblocks its pane.
					fragment.contentList.post(new ResumeKindFocusRunnable(this));
				}
				break;
			}
		}

		@Override
		public void onLongPress() {
		}

	}

	/**
	 * Main-thread handler for load results. Every case first checks fragment, which
	 * execExDestroy clears, so late messages are dropped.
	 */
	public static final class LoadHandler extends Handler {
		public FavHistoryFragment fragment;

		public LoadHandler(FavHistoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			// Load result. Any progress dialog from showProgress is dismissed first, whether or
			// not the bundle holds data.
			case 30:
				if (fragment.progressDialog != null) {
					fragment.progressDialog.dismiss();
					fragment.progressDialog = null;
				}
				Bundle b = msg.getData();
				if (b != null && fragment.contentAdapter != null) {
					// Precondition: the bundle holds the movie list under the load_datas string
					// key, because size() is called on it directly.
					ArrayList<VODMovie> loaded = b.getParcelableArrayList(fragment.getString(R.string.load_datas));
					List<VODMovie> movies = loaded;
					// 将datas转序
					ArrayList<VODMovie> datas = new ArrayList<VODMovie>();
					// For example, [A, B, C] from the bundle is shown as [C, B, A].
					for (int i = loaded.size() - 1; i >= 0; i--) {
						datas.add(movies.get(i));
					}
					MovieGridAdapter adapter = fragment.contentAdapter;
					List<VODMovie> oldDatas = adapter.movies;
					// The old list is cleared in place before the new one is set, so any other
					// holder of that list sees it emptied.
					if (oldDatas != null) {
						oldDatas.clear();
						adapter.movies = null;
					}
					adapter.movies = datas;
					MLog.d("j", "loadDatas " + datas);
					List<VODMovie> current = adapter.movies;
					// itemCount is set together with movies because the key and focus checks in
					// this file read itemCount, not the list size.
					adapter.itemCount = current == null ? 0 : current.size();
					adapter.notifyDataSetChanged();
					adapter.recyclerView.post(new LoadDatasTask(adapter));
					// An empty page while the right pane is not focus-open and the left pane is
					// blocked means focus was in the grid. Focus then moves to the right list, as
					// a LEFT press from column 0 would.
					if (fragment.contentAdapter.itemCount <= 0 && fragment.kindRightRoot.getDescendantFocusability() != ViewGroup.FOCUS_AFTER_DESCENDANTS
											&& fragment.kindLeftRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
						// 同步隐藏电影列表焦点
						fragment.contentAdapter.setFocusBorderVisible(false);

						LocaleViewUtils.setViewFocus(fragment.contentRoot, false, false);
						LocaleViewUtils.setViewFocus(fragment.contentList, false, false);
						fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						
						LocaleViewUtils.setViewFocus(fragment.kindRightRoot, true, false);
						LocaleViewUtils.setViewFocus(fragment.kindRightList, true, true);
						
						fragment.kindRightList.post(new Runnable() {
							public void run() {
								fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
								fragment.kindRightAdapter.resumeFocusV();
							}
						});
					}
					Resources res = fragment.getResources();
					// Precondition: the kind_info_key string is present, since its length is used
					// below without a null check.
					String info = b.getString(fragment.getString(R.string.kind_info_key));
					// The first name-length + 1 chars get the big size, the rest the small size.
					// Example: a 2-char name gives chars 0-2 big; a bare name is big throughout.
					int splitPos = Math.min(fragment.kindLeftAdapter.getKind(fragment.kindLeftAdapter.selectedIndex).getName().length() + 1, info.length());
					SpannableString text1 = new SpannableString(info);
					text1.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.vod_main_kind_big_textsize)), 0,
							splitPos, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
					text1.setSpan(
							new AbsoluteSizeSpan(
									(int) res.getDimension(R.dimen.vod_main_kind_small_textsize)),
							splitPos, text1.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
					fragment.kindText.setText(text1);
					fragment.pageText.setText(b.getString(res.getString(R.string.page_info_key)));
				}
				// Clears the key cache so the next up or down press at an edge can start another
				// load.
				fragment.movieListener.cachedKeyCode = -1;
				break;
			case 33:
				// Shows a toast only when the bundle holds exactly four ints under
				// toast_params_key. They are passed to AppUtils.showToast in order.
				Bundle m = msg.getData();
				if (m != null) {
					String info = m.getString(fragment.getString(R.string.info_key));
					int[] params = m.getIntArray(fragment.getString(R.string.toast_params_key));
					if (params != null && params.length == 4) {
						AppUtils.showToast(fragment.getActivity(), info, params[0], params[1], params[2], params[3]);
					}
				}
				break;
			}
		}

	}

	/**
	 * Arguments holding favOnly must be set before onCreate, because requireArguments there throws
	 * when none are set.
	 */
	public FavHistoryFragment() {
	}

	/**
	 * favOnly true selects left entry 1 (history_jl), false entry 0 (fav_jl). It is kept in the
	 * arguments, which a page the system recreates gets back.
	 */
	public FavHistoryFragment(boolean favOnly) {
		Bundle args = new Bundle();
		args.putBoolean("favOnly", favOnly);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		MLog.d(TAG, "onCreate");
		favOnly = requireArguments().getBoolean("favOnly");
		handler = new LoadHandler(this);
		kindListener = new KindListener(this);
		movieListener = new MovieListener(this);
		kindRightListener = new EmptyListListener(this);
	}
	
	/**
	 * Inflates the {@link View} which will be displayed by this {@link Fragment}.
	 */
	@Override
	public View onCreateView(LayoutInflater lfi, ViewGroup vg, Bundle bundle) {
		MLog.d(TAG, "onCreateView");

		FragmentActivity attachedActivity = getActivity();

		// Each view and adapter is built only while still null. A later onCreateView reuses them
		// with their data, and the first page load is posted only once.
		if (rootView == null) {
			rootView = lfi.inflate(R.layout.vod_fav_history_fragment, vg, false);
		}

		if (kindLeftRoot == null) {
			kindLeftRoot = (FrameLayout) rootView.findViewById(R.id.fav_history_kind_l_root);
		}

		if (kindRightRoot == null) {
			kindRightRoot = (FrameLayout) rootView.findViewById(R.id.fav_history_kind_r_root);
		}

		if (contentRoot == null) {
			contentRoot = (FrameLayout) rootView.findViewById(R.id.fav_history_content_root);
		}

		if (kindText == null) {
			kindText = (TextView) rootView.findViewById(R.id.fav_history_content_kind_v);
		}

		if (pageText == null) {
			pageText = (TextView) rootView.findViewById(R.id.fav_history_content_page_v);
		}

		if (kindLeftList == null) {
			kindLeftList = (RecyclerView) rootView.findViewById(R.id.fav_history_kind_l_list);
			// Orientation 1 is LinearLayoutManager.VERTICAL.
			kindLeftList.setLayoutManager(new LinearLayoutManager(kindLeftList.getContext(), 1, false));
		}

		if (kindRightList == null) {
			kindRightList = (RecyclerView) rootView.findViewById(R.id.fav_history_kind_r_list);
			kindRightList.setLayoutManager(new LinearLayoutManager(kindRightList.getContext(), 1, false));
		}

		if (contentList == null) {
			contentList = (RecyclerView) rootView.findViewById(R.id.fav_history_content_list);
			// Four columns. MovieListener's column and row checks use the adapter's spanCount, so
			// a change here needs the same count there.
			contentList.setLayoutManager(new GridLayoutManager(attachedActivity, 4));
			contentList.addItemDecoration(new GridSpaceDecoration(getContext()));
		}

		if (kindRightAdapter == null) {
			kindRightAdapter = new StringListAdapter(kindRightList);
			kindRightList.setAdapter(kindRightAdapter);
			kindRightAdapter.addRvItemListener(kindRightListener);

			// The right list gets one entry, the empty_datas string, and a click on it opens the
			// empty prompt.
			ArrayList<String> data = new ArrayList<String>();
			data.add(getString(R.string.empty_datas));
			List<String> oldDatas = kindRightAdapter.items;
			if (oldDatas != null) {
				oldDatas.clear();
				kindRightAdapter.items = null;
			}
			kindRightAdapter.items = data;
			kindRightAdapter.itemCount = data.size();
			kindRightAdapter.notifyDataSetChanged();
			kindRightAdapter.recyclerView.post(new StringSelectTask(kindRightAdapter));
		}

		if (contentAdapter == null) {
			contentAdapter = new MovieGridAdapter(contentList);
			contentList.setAdapter(contentAdapter);
			contentAdapter.addRvItemListener(movieListener);
			contentAdapter.setFocusBorderVisible(true);
		}

		if (kindLeftAdapter == null) {
			kindLeftAdapter = new VodKindAdapter(kindLeftList);
			kindLeftList.setAdapter(kindLeftAdapter);
			kindLeftAdapter.addRvItemListener(kindListener);

			List<VODKind> data = new ArrayList<>();
			
			VODKind kind = new VODKind();
			kind.setName(getString(R.string.fav_jl));
			data.add(kind);

			kind = new VODKind();
			kind.setName(getString(R.string.history_jl));
			data.add(kind);

			MLog.d(TAG, "fav_his=" + favOnly);
			int selected = favOnly ? 1 : 0;
			List<VODKind> oldDatas = kindLeftAdapter.kinds;
			if (oldDatas != null) {
				oldDatas.clear();
				kindLeftAdapter.kinds = null;
			}
			kindLeftAdapter.kinds = data;
			kindLeftAdapter.itemCount = data.size();
			kindLeftAdapter.notifyDataSetChanged();
			// KindSelectTask highlights the chosen entry. The runnable below then starts the first
			// load, picking the kind by favOnly directly and passing true for both flags.
			kindLeftAdapter.recyclerView.post(new KindSelectTask(kindLeftAdapter, selected));
			kindLeftList.post(new Runnable() {
				@Override
				public void run() {
					VodTaskManager manager = VodTaskManager.getInstance();
					VodKindAdapter adapter = kindLeftAdapter;
					int index = favOnly ? 1 : 0;
					Objects.requireNonNull(adapter);
					VODKind selectedKind = null;
					try {
						selectedKind = adapter.kinds.get(index);
					} catch (Exception e) {
						// index outside the list leaves the kind null
					}
					manager.startPageLoad(getContext(), handler, selectedKind, true, true);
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
		// Set by execExStop; reloads the selected kind once on return.
		if (resumePending) {
			resumePending = false;
			// Flags false, true, where key-driven loads pass false, false and the first load
			// passes true, true.
			VodTaskManager.getInstance().startPageLoad(getContext(), handler, kindLeftAdapter.getKind(kindLeftAdapter.selectedIndex), false,
					true);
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
		
		// Teardown order: remove the pool entry, strip each adapter of its view, inflater and
		// listeners, then drop the handler's queue before clearing its fragment link.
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
		
		if (handler != null) {
			// removeCallbacksAndMessages(null) removes every pending message and posted callback
			// on this handler.
			handler.removeCallbacksAndMessages(null);
			handler.fragment = null;
			handler = null;
		}
		
		if (movieListener != null) {
			movieListener.fragment = null;
			movieListener = null;
		}
	}
	
	@Override
	public void execExStop() {
		// Read before super.execExStop(), so resumePending records whether the page was active
		// before the stop; onResume reloads only in that case.
		resumePending = active;
		super.execExStop();
		MLog.d(TAG, "execExStop");
	}
	
	public void showProgress(String text) {
		// At most one progress dialog is kept. Any open one is dismissed before a new one is
		// created, and the new one cannot be cancelled, so only LoadHandler's load result closes
		// it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(getActivity(), "", text);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Public so the nested listeners, posted runnables and confirm listeners in this package can
	 * read and change them directly.
	 */
	public RecyclerView kindLeftList;
	public RecyclerView kindRightList;
	public RecyclerView contentList;
	public TextView kindText;
	public TextView pageText;
	public FrameLayout kindLeftRoot;
	public FrameLayout kindRightRoot;
	public FrameLayout contentRoot;
	
	public VodKindAdapter kindLeftAdapter;
	public StringListAdapter kindRightAdapter;
	public MovieGridAdapter contentAdapter;
	public EmptyListListener kindRightListener;
	public LoadHandler handler;
	public KindListener kindListener;
	public MovieListener movieListener;
	
	/**
	 * Set by showProgress and cleared by LoadHandler when a load result arrives.
	 */
	public ProgressDialog progressDialog;
	public boolean resumePending;
	public boolean favOnly;
	
	public View rootView;
	 
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		MLog.d(TAG, "onActivityCreated");
	}

}
