/*
 * Runs one deferred UI action picked by caseId, using a target and a data object whose real types
 * depend on that case. A wrong pairing fails with ClassCastException when run() executes. Case 1
 * resets a movie screen to its first kind, and case 2 restores or seeds the focused live channel
 * from a stored preference. Case 3 plays a video path, and case 4 wires up a live screen's player,
 * listeners and saved MeanParser. Every other id hands EPG data to a playback adapter.
 */
package app.motion;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.selvarel.helpers.LiveHelper;
import com.google.gson.Gson;
import com.linklib.utils.Utils;
import com.models.vod.datas.KindBean;
import com.models.vod.datas.db.cls.DBMgr;
import com.renbevia.fragment.CRLiveFragmentLiveChalToken;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.fragment.LiveFragment2;
import com.renbevia.playback.PlaybackAct;
import com.melmeria.datas.MeanParser;

import app.home.LiveControlClickListener;
import app.home.MovieFragment2;
import app.home.TvFocusTask;
import app.listeners.KeyForwardListener;
import app.tvfocus.ChannelAdapter;
import app.tvfocus.KindAdapter2;
import app.tvfocus.KindBeanAdapter;
import semantic.MeanType;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final  class TaskRunnable implements Runnable{
        private final Object target;

        private final Object data;

        /**
         * Only stores its arguments; nothing is checked or cast until run.
         */
        public TaskRunnable(Object target, Object data, int caseId) {
            this.caseId = caseId;
            this.target = target;
            this.data = data;
        }


    private final int caseId;

    @Override
    public final void run() {
        // Any id without its own case, including 0, reaches default.
        switch (caseId) {
            // Case 0 was ConstraintLayout's own ViewTransition tag lambda, merged in here; the served
            // ViewTransition runs it itself.
            case 1: {
                MovieFragment2 PabxList = (MovieFragment2) target;
                List<KindBean> spinnerDataBeanList = (List<KindBean>) this.data;

                int i = MovieFragment2.MovieHandler.NO_WHAT;
                // Kotlin's null checks throw if either argument is null.
                Intrinsics.checkNotNullParameter(PabxList, "$this_run");
                Intrinsics.checkNotNullParameter(spinnerDataBeanList, "$kindBeans");

                // get(0) throws on an empty list.
                PabxList.currentKind  = spinnerDataBeanList.get(0);
                KindBeanAdapter adapter = PabxList.kindAdapter;
                // focusIndex is reset before marketFocusV, so the focus mark lands on index 0.
                if (adapter != null) {
                    adapter.focusIndex = 0;
                }
                if (adapter != null) {
                    adapter.marketFocusV();
                }
                break;
            }
            case 2: {
                // In this case the roles are swapped: target holds the channel list and data holds
                // the fragment.
                ArrayList<LiveChalData> it = (ArrayList<LiveChalData>) target;
                LiveFragment pabxList = (LiveFragment) data;

                Intrinsics.checkNotNullParameter(pabxList, "$this_run");

                // A null or empty channel list leaves the screen untouched.
                if ((it == null || it.isEmpty() ? 1 : 0) == 0) {
                    // Read from the named SPUtils store; the length check below decides whether a
                    // saved channel exists.
                    String hisChan = com.blankj.utilcode.util.SPUtils.getInstance("LIVE_CR_SP")
                            .getString("LIVE_CR_HIS", "");
                    boolean hasHistory = false;
                    Intrinsics.checkNotNullExpressionValue(hisChan, "hisChan");
                    if (hisChan.length() > 0) {
                        hasHistory = true;
                    }
                    if (hasHistory) {
                        // The saved JSON is parsed as LiveChalData using the token's Type.
                        Object fromJson = new Gson().fromJson(hisChan, new CRLiveFragmentLiveChalToken().getType());
                        Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(\n       \u2026                        )");
                        LiveChalData liveChalData = (LiveChalData) fromJson;
                        ChannelAdapter channelAdapter = pabxList.channelAdapter;
                        if (channelAdapter != null) {
                            channelAdapter.resumeFocusV();
                        }
                        ChannelAdapter channelAdapter2 = pabxList.channelAdapter;
                        if (channelAdapter2 != null) {
                            // indexOf relies on LiveChalData equality and returns -1 when the
                            // saved channel is not in the list; that value then reaches
                            // setSelection.
                            channelAdapter2.focusedPosition = it.indexOf(liveChalData);
                        }

                        pabxList.currentChannel = liveChalData;

                        ChannelAdapter channelAdapter3 = pabxList.channelAdapter;
                        if (channelAdapter3 != null) {
                            channelAdapter3.setSelection(channelAdapter3.focusedPosition);
                        }

                        ChannelAdapter channelAdapter4 = pabxList.channelAdapter;
                        if (channelAdapter4 != null) {
                            channelAdapter4.marketFocusV();
                        }
                    } else {
                        // With no history, the first channel is saved as history so the next run
                        // restores it, and marked as the one playing.
                        com.blankj.utilcode.util.SPUtils.getInstance("LIVE_CR_SP").put("LIVE_CR_HIS", new Gson().toJson(it.get(0)));
                        ChannelAdapter channelAdapter5 = pabxList.channelAdapter;
                        if (channelAdapter5 != null) {
                            channelAdapter5.focusedPosition = 0;
                            channelAdapter5.marketFocusV();
                        }
                    }
                }
                break;
            }
            case 3: {
                LiveFragment2 LiveList = (LiveFragment2) target;
                String path = (String) data;

                Intrinsics.checkNotNullParameter(LiveList, "this$0");
                Intrinsics.checkNotNullParameter(path, "$path");

                // The path is set before start, so playback begins on the new source.
                LiveList.mViewDataBinding.videoView.setVideoPath(path);
                LiveList.mViewDataBinding.videoView.start();
                break;
            }
            case 4: {
                LiveFragment2 LiveList = (LiveFragment2) target;
                List<LiveKindBean> SpinnerListObjs = (List<LiveKindBean>) this.data;

                Intrinsics.checkNotNullParameter(LiveList, "$this_run");

                KindAdapter2 kindAdapter2 = LiveList.kindAdapter;
                if (kindAdapter2 != null) {
                    kindAdapter2.marketFocusV();
                }

                // Throws on a null list; get(0) also throws when the list is empty.
                Intrinsics.checkNotNull(SpinnerListObjs);
                LiveList.currentKind  = SpinnerListObjs.get(0);

                LiveHelper liveHelper = LiveList.liveHelper;
                if (liveHelper != null) {
                    // Loads channels for the kind just chosen, so the assignment above must come
                    // first.
                    liveHelper.startLoadChanList(LiveList.mHandler, LiveList.currentKind);
                }

                LiveList.currentChal = DBMgr.getInstance().loadLastLiveChal();

                // The listeners are kept on the fragment and also attached to the video view
                // below.
                LiveList.infoListener = new LiveFragment2.InfoListener(LiveList);
                LiveList.preparedListener = new LiveFragment2.PreparedListener(LiveList);
                LiveList.errorListener = new LiveFragment2.ErrorListener(LiveList);

                LiveList.mViewDataBinding.videoView.setOnErrorListener(LiveList.errorListener);
                LiveList.mViewDataBinding.videoView.setOnInfoListener(LiveList.infoListener);
                LiveList.mViewDataBinding.videoView.setOnPreparedListener(LiveList.preparedListener);
                LiveList.mViewDataBinding.loadingImage.setOnClickListener(new LiveControlClickListener(LiveList));

                LiveList.mViewDataBinding.loadingImage.setOnKeyListener(new KeyForwardListener(LiveList, 1));
                LiveList.mViewDataBinding.videoView.setOnKeyListener(LiveList);

                // The same key reads the parser from savedState and stores it in the outgoing
                // Bundle.
                String meanKey = LiveList.getMainActivity().getString(R.string.speech_mean_parser);
                Bundle sate = LiveList.savedState;


                MeanParser meanParser = sate == null ? null : (MeanParser) sate.getParcelable(meanKey);

                // Without a saved parser, Utils.sendMsg gets the handler, 9 and 500L; with one,
                // the parser is sent in a Bundle under code 84.
                if (meanParser == null) {
                    Utils.sendMsg(LiveList.mHandler, 9, 500L);
                }
                else {
                    Bundle pendingBundle2 = LiveList.getArguments();

                    if (pendingBundle2 != null) {
                        pendingBundle2.clear();
                    }

                    meanParser.setQueryDBCon("LIVE" + LiveList.requireContext().getString(R.string.title_suffix));

                    // MEAN_NUM_SWITCH is kept; every other mean type becomes MEAN_OPEN.
                    if (meanParser.getMeanType() != MeanType.MEAN_NUM_SWITCH) {
                        meanParser.setMeanType(MeanType.MEAN_OPEN);
                    }

                    Bundle msg = new Bundle();
                    msg.putParcelable(meanKey, meanParser);
                    Utils.sendMsg(LiveList.mHandler, msg, 84);
                    // Clearing savedState means a saved parser is handled only once.
                    LiveList.savedState = null;
                }


                LiveList.mViewDataBinding.loadingImage.setImageDrawable(null);

                // The focus task is posted on the loading image's queue, so it runs after this
                // setup completes.
                LiveList.mViewDataBinding.loadingImage.post(new TvFocusTask(LiveList, 3));
                break;
            }
            default:
                PlaybackAct.EpgListener epgListener = ( PlaybackAct.EpgListener) target;
                SparseArray prePlayObj = (SparseArray) this.data;

                // With no activity, the loading view and the EPG adapter are left unchanged.
                if (epgListener.activity != null) {
                    epgListener.activity.getLoading().setVisibility(View.GONE);
                    epgListener.activity.getEpgAdapter().setDatas(prePlayObj);
                }
                break;
        }
    }
}
