/*
 * A single Runnable type covers several deferred UI updates, and the int branch given to the
 * constructor picks which one run performs and how the untyped target and extra fields are cast.
 * Branches 0 and 2 play a path on the video view of LiveFragment or LiveFragment2. Branch 1
 * finishes setting up a LiveFragment once its kind list is ready. Branch 3 restores or records the
 * last watched channel for LiveFragment2. Any other value pushes an EPG SparseArray into the
 * look-back program adapter. The casts succeed only when the caller pairs the branch with matching
 * objects, so a mismatch appears as a ClassCastException when run executes, not when the object is
 * built.
 */
package app.home;

import android.util.SparseArray;

import app.tvfocus.ChannelAdapter;
import app.tvfocus.EpgAdapter2;
import app.tvfocus.KindAdapter2;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.selvarel.helpers.CRLiveHelper;
import com.google.gson.Gson;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.db.cls.DBMgr;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.fragment.LiveFragmentLiveChalToken;
import com.renbevia.fragment.LiveFragment2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Applies loaded playback, channel or EPG data; the branch picks what the two objects hold. */
public final class ChannelUpdateRunnable implements Runnable {
    /**
     * Selects the switch case in run; every value other than 0 to 3 goes to the EPG case.
     */
    public final int branch;
    /**
     * Cast per branch to a fragment, an ArrayList of channels or an EPG listener.
     */
    public final Object target;
    /**
     * Cast per branch to a path string, a kind list, a fragment or a SparseArray of EPG entries;
     * branch 3 holds the list in target and the fragment in extra.
     */
    public final Object extra;

    public ChannelUpdateRunnable(Object target, Object extra, int branch) {
        this.branch = branch;
        this.target = target;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int size;
        switch (this.branch) {
            case 0:
                LiveFragment liveFragment = (LiveFragment) this.target;
                String path = (String) this.extra;
                Intrinsics.checkNotNullParameter(liveFragment, "this$0");
                Intrinsics.checkNotNullParameter(path, "$path");
                // The path is set before start so that start plays this source.
                liveFragment.mViewDataBinding.videoView.setVideoPath(path);
                liveFragment.mViewDataBinding.videoView.start();
                return;
            case 1:
                LiveFragment runFragment = (LiveFragment) this.target;
                List list = (List) this.extra;
                Intrinsics.checkNotNullParameter(runFragment, "$this_run");
                KindAdapter2 kindAdapter2 = runFragment.kindAdapter;
                if (kindAdapter2 != null) {
                    kindAdapter2.marketFocusV();
                }
                // The kind list must be non-null and non-empty, because get(0) on an empty list
                // throws IndexOutOfBoundsException.
                Intrinsics.checkNotNull(list);
                // currentKind is assigned before loadChanList, so the channel load uses this kind
                // and not a previous one.
                runFragment.currentKind = (LiveKindBean) list.get(0);
                CRLiveHelper liveHelper = runFragment.liveHelper;
                if (liveHelper != null) {
                    liveHelper.loadChanList(runFragment.mHandler, runFragment.currentKind);
                }
                // The last played channel comes from the database, separately from the kind just
                // chosen.
                runFragment.currentChannel = DBMgr.getInstance().loadLastLiveCrChal();
                // Each listener wraps this fragment and is stored in its field before being
                // attached, so the fragment holds the same instances the video view calls.
                runFragment.infoListener = new LiveFragment.InfoListener(runFragment);
                runFragment.preparedListener = new LiveFragment.PreparedListener(runFragment);
                runFragment.errorListener = new LiveFragment.ErrorListener(runFragment);
                runFragment.mViewDataBinding.videoView.setOnErrorListener(runFragment.errorListener);
                runFragment.mViewDataBinding.videoView.setOnInfoListener(runFragment.infoListener);
                runFragment.mViewDataBinding.videoView.setOnPreparedListener(runFragment.preparedListener);
                runFragment.mViewDataBinding.loadingImage.setOnClickListener(new ControlClickListener(runFragment));
                // Key events on the loading image go to the fragment's own onKey, whose return
                // value decides whether the event is consumed.
                runFragment.mViewDataBinding.loadingImage.setOnKeyListener((view, keyCode, event) -> runFragment.onKey(view, keyCode, event));
                // Message 9 is sent to the fragment's handler only after all listeners are
                // attached.
                Utils.sendMsg(runFragment.mHandler, 9);
                // The drawable is cleared once setup is done.
                runFragment.mViewDataBinding.loadingImage.setImageDrawable(null);
                return;
            case 2:
                LiveFragment2 playFragment = (LiveFragment2) this.target;
                String playPath = (String) this.extra;
                Intrinsics.checkNotNullParameter(playFragment, "this$0");
                Intrinsics.checkNotNullParameter(playPath, "$path");
                playFragment.mViewDataBinding.videoView.setVideoPath(playPath);
                playFragment.mViewDataBinding.videoView.start();
                return;
            case 3:
                ArrayList arrayList = (ArrayList) this.target;
                LiveFragment2 historyFragment = (LiveFragment2) this.extra;
                Intrinsics.checkNotNullParameter(historyFragment, "$this_run");
                // With a null or empty channel list nothing is restored or stored, and the branch
                // just returns.
                if ((arrayList == null || arrayList.isEmpty() ? 1 : 0) == 0) {
                    String string = SPUtils.getInstance("LIVE_SP").getString("LIVE_HIS", "");
                    Intrinsics.checkNotNullExpressionValue(string, "hisChan");
                    // a stored channel is restored; otherwise the first channel is stored
                    if ((string.length() > 0 ? 1 : 0) != 0) {
                        // The stored JSON is parsed into a LiveChalData using the type from
                        // LiveFragmentLiveChalToken.
                        Object parsed = new Gson().fromJson(string, new LiveFragmentLiveChalToken().getType());
                        Intrinsics.checkNotNullExpressionValue(parsed, "Gson().fromJson(\n       \u2026                        )");
                        LiveChalData liveChalData = (LiveChalData) parsed;
                        ChannelAdapter channelAdapter = historyFragment.channelAdapter;
                        if (channelAdapter != null) {
                            // resumeFocusV runs before the focused position changes; selection and
                            // marking then use the new index.
                            channelAdapter.resumeFocusV();
                        }
                        ChannelAdapter indexedAdapter = historyFragment.channelAdapter;
                        if (indexedAdapter != null) {
                            // The position comes from indexOf, so it depends on how LiveChalData
                            // equality matches the list entries.
                            indexedAdapter.focusedPosition = arrayList.indexOf(liveChalData);
                        }
                        historyFragment.currentChal = liveChalData;
                        ChannelAdapter selectionAdapter = historyFragment.channelAdapter;
                        if (selectionAdapter != null) {
                            // Selection uses the index just stored, so the selected row matches
                            // the restored channel.
                            selectionAdapter.setSelection(selectionAdapter.focusedPosition);
                        }
                        ChannelAdapter markAdapter = historyFragment.channelAdapter;
                        if (markAdapter != null) {
                            markAdapter.marketFocusV();
                            return;
                        }
                        return;
                    }
                    // Without history, the first channel is saved as JSON so a later run finds it,
                    // and marked as the one playing.
                    SPUtils.getInstance("LIVE_SP").put("LIVE_HIS", new Gson().toJson(arrayList.get(0)));
                    ChannelAdapter fallbackAdapter = historyFragment.channelAdapter;
                    if (fallbackAdapter != null) {
                        // Position 0 matches the channel that was just saved.
                        fallbackAdapter.focusedPosition = 0;
                        fallbackAdapter.marketFocusV();
                        return;
                    }
                    return;
                }
                return;
            default:
                LookBackFragment.EpgListener epgListener = (LookBackFragment.EpgListener) this.target;
                SparseArray sparseArray = (SparseArray) this.extra;
                // If the listener has no fragment, the adapter is left untouched.
                LookBackFragment lookBackFragment = epgListener.fragment;
                if (lookBackFragment != null) {
                    // 8 is View.GONE, so the loading bar is hidden once EPG data arrives.
                    lookBackFragment.loadingBar.setVisibility(8);
                    EpgAdapter2 epgAdapter2 = epgListener.fragment.programAdapter;
                    // requireNonNull throws NullPointerException when the fragment has no program
                    // adapter.
                    Objects.requireNonNull(epgAdapter2);
                    MLog.d(EpgAdapter2.TAG, "setDatas= " + sparseArray);
                    epgAdapter2.epgs = sparseArray;
                    // A null SparseArray is stored as it is and counted as zero items, so size is
                    // never called on null.
                    if (sparseArray == null) {
                        size = 0;
                    } else {
                        size = sparseArray.size();
                    }
                    epgAdapter2.count = size;
                    // The adapter is notified only after both epgs and count are set, so the list
                    // redraws from matching values.
                    epgAdapter2.notifyDataSetChanged();
                }
                return;
        }
    }
}
