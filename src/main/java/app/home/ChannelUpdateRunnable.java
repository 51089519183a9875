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
import com.renbevia.fragment.LiveFragment$MHandler$handleMessage$1$4$liveChalData$1;
import com.renbevia.fragment.LiveFragment2;
import f9.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Applies loaded playback, channel or EPG data; the branch picks what the two objects hold. */
public final class ChannelUpdateRunnable implements Runnable {
    /**
     * Branches 0 and 2 play a path on LiveFragment or LiveFragment2, 1 sets up LiveFragment from a
     * kind list, 3 restores channel history on LiveFragment2, and any other value hands EPG data
     * to the look-back adapter.
     */
    public final int branch;
    public final Object target;
    public final Object extra;

    /**
     * The types of target and extra depend on branch; a pair that does not match the branch fails
     * with ClassCastException in run.
     */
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
                c_2 pathRef = (c_2) this.extra;
                int defaultRequest = LiveFragment.defaultRequest;
                n4.e_2.x(liveFragment, "this$0");
                n4.e_2.x(pathRef, "$path");
                // The path is set before start, so the view plays the new source.
                liveFragment.getViewBinding().videoView.setVideoPath((String) pathRef.c);
                liveFragment.getViewBinding().videoView.start();
                return;
            case 1:
                LiveFragment runFragment = (LiveFragment) this.target;
                List list = (List) this.extra;
                int defaultWhat = LiveFragment.MessageHandler.defaultWhat;
                n4.e_2.x(runFragment, "$this_run");
                KindAdapter2 kindAdapter2 = runFragment.kindAdapter;
                if (kindAdapter2 != null) {
                    kindAdapter2.marketFocusV();
                }
                n4.e_2.v(list);
                // The list must not be empty: get(0) throws on an empty list, and its first kind
                // becomes the current one.
                runFragment.currentKind = (LiveKindBean) list.get(0);
                CRLiveHelper liveHelper = runFragment.liveHelper;
                if (liveHelper != null) {
                    // Channel loading is skipped when no helper exists, but the current kind is
                    // still set.
                    liveHelper.loadChanList(runFragment.getHandler(), runFragment.currentKind);
                }
                runFragment.currentChannel = DBMgr.getInstance().loadLastLiveCrChal();
                runFragment.infoListener = new LiveFragment.InfoListener(runFragment);
                runFragment.preparedListener = new LiveFragment.PreparedListener(runFragment);
                runFragment.errorListener = new LiveFragment.ErrorListener(runFragment);
                // All three video listeners are attached before message 9 is sent to the handler.
                runFragment.getViewBinding().videoView.setOnErrorListener(runFragment.errorListener);
                runFragment.getViewBinding().videoView.setOnInfoListener(runFragment.infoListener);
                runFragment.getViewBinding().videoView.setOnPreparedListener(runFragment.preparedListener);
                runFragment.getViewBinding().focusImage.setOnClickListener(new ControlClickListener(runFragment));
                runFragment.getViewBinding().focusImage.setOnKeyListener((view, keyCode, event) -> runFragment.onKey(view, keyCode, event));
                Utils.sendMsg(runFragment.getHandler(), 9);
                runFragment.getViewBinding().focusImage.setImageDrawable(null);
                return;
            case 2:
                LiveFragment2 playFragment = (LiveFragment2) this.target;
                c_2 pathHolder = (c_2) this.extra;
                LiveFragment2.Companion companion = LiveFragment2.Companion;
                n4.e_2.x(playFragment, "this$0");
                n4.e_2.x(pathHolder, "$path");
                playFragment.getBinding().videoView.setVideoPath((String) pathHolder.c);
                playFragment.getBinding().videoView.start();
                return;
            case 3:
                ArrayList arrayList = (ArrayList) this.target;
                LiveFragment2 historyFragment = (LiveFragment2) this.extra;
                int defaultHandlerWhat = LiveFragment2.LiveHandler.DEFAULT_WHAT;
                n4.e_2.x(historyFragment, "$this_run");
                // A null or empty list leaves history untouched and nothing is stored.
                if ((arrayList == null || arrayList.isEmpty() ? 1 : 0) == 0) {
                    String string = SPUtils.getInstance("LIVE_SP").getString("LIVE_HIS", "");
                    n4.e_2.w(string, "hisChan");
                    // a stored channel is restored; otherwise the first channel is stored
                    if ((string.length() > 0 ? 1 : 0) != 0) {
                        // The stored text must be JSON for a LiveChalData; the anonymous subclass
                        // supplies its type.
                        Object parsed = new Gson().fromJson(string, new LiveFragment$MHandler$handleMessage$1$4$liveChalData$1().getType());
                        n4.e_2.w(parsed, "Gson().fromJson(\n       \u2026                        )");
                        LiveChalData liveChalData = (LiveChalData) parsed;
                        ChannelAdapter channelAdapter = historyFragment.channelAdapter;
                        if (channelAdapter != null) {
                            // The old focus is resumed before focusedPosition changes.
                            channelAdapter.resumeFocusV();
                        }
                        ChannelAdapter indexedAdapter = historyFragment.channelAdapter;
                        if (indexedAdapter != null) {
                            // indexOf compares with equals and gives -1 when the stored channel is
                            // not in the list.
                            indexedAdapter.focusedPosition = arrayList.indexOf(liveChalData);
                        }
                        historyFragment.currentChal = liveChalData;
                        ChannelAdapter selectionAdapter = historyFragment.channelAdapter;
                        if (selectionAdapter != null) {
                            // Selection follows the new focusedPosition, then the focus mark is
                            // drawn.
                            selectionAdapter.setSelection(selectionAdapter.focusedPosition);
                        }
                        ChannelAdapter markAdapter = historyFragment.channelAdapter;
                        if (markAdapter != null) {
                            markAdapter.marketFocusV();
                            return;
                        }
                        return;
                    }
                    // Without history, the first channel is saved as JSON so a later run finds it.
                    SPUtils.getInstance("LIVE_SP").put("LIVE_HIS", new Gson().toJson(arrayList.get(0)));
                    ChannelAdapter fallbackAdapter = historyFragment.channelAdapter;
                    if (fallbackAdapter != null) {
                        fallbackAdapter.marketFocusV();
                        return;
                    }
                    return;
                }
                return;
            default:
                LookBackFragment.EpgListener epgListener = (LookBackFragment.EpgListener) this.target;
                SparseArray sparseArray = (SparseArray) this.extra;
                LookBackFragment lookBackFragment = epgListener.fragment;
                // A listener whose fragment is gone drops the data.
                if (lookBackFragment != null) {
                    // 8 is View.GONE.
                    lookBackFragment.loadingBar.setVisibility(8);
                    EpgAdapter2 epgAdapter2 = epgListener.fragment.programAdapter;
                    Objects.requireNonNull(epgAdapter2);
                    MLog.d(EpgAdapter2.TAG, "setDatas= " + sparseArray);
                    epgAdapter2.epgs = sparseArray;
                    // A null SparseArray counts as zero entries; count is kept in step with epgs.
                    if (sparseArray == null) {
                        size = 0;
                    } else {
                        size = sparseArray.size();
                    }
                    epgAdapter2.count = size;
                    epgAdapter2.notifyDataSetChanged();
                }
                return;
        }
    }
}
