/*
 * Carries one deferred focus or selection step as a Runnable, so a caller can post it to a view's
 * message queue and have it run after pending scroll or layout work.
 * VodRecomImgAdapter.setSelection is one such caller: it posts kind 0 right after
 * scrollToPosition. All three fields are final, so each run() call repeats the same step on the
 * same target. The step is chosen only by kind, and each branch reads index as the position or
 * episode to select.
 */
package com.vallarex;

import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.RecomImgAdapter;
import com.widget.subtitle.widget.adapters.SubAdapter;

import app.vod.favhistory.VodDetailFragment;

import app.tvfocus.DateAdapter;
import app.vod.ui.VodKindAdapter2;

/**
 * Runs a deferred focus or selection step. kind decides the class target is cast to, so the two
 * must match or run() throws ClassCastException. Kinds 0 to 5 map to VodRecomImgAdapter,
 * RecomImgAdapter, VodDetailFragment, VodKindAdapter2, VodDetailFragment and DateAdapter, and
 * any other value to SubAdapter.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;

    public final int index;

    public final Object target;

    /**
     * The arguments come in the order target, index, kind, unlike the field order; for example,
     * new DispatchRunnable(adapter, 7, 0) focuses position 7 of a VodRecomImgAdapter.
     */
    public DispatchRunnable(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VodRecomImgAdapter.selectItem((VodRecomImgAdapter) this.target, this.index);
                break;
            case 1:
                RecomImgAdapter.invokeSetSelectionLambda((RecomImgAdapter) this.target, this.index);
                break;
            case 2:
                // Case 4 under the detail page's other name.
                VodDetailFragment favHistoryFragment = (VodDetailFragment) this.target;
                int episodePos = this.index;

                // Java's % keeps the sign of the dividend, so a play position of 85 gives 5, while
                // -3 stays -3 and is raised to 0 here.
                int pIndex = favHistoryFragment.movie.getPlayPos() % 40;
                if (pIndex < 0) {
                    pIndex = 0;
                }

                // The adapter is given the clamped play index and refreshed before selectIndex
                // receives the requested episode position, so selectIndex runs against the
                // refreshed adapter.
                favHistoryFragment.episodeAdapter.setSelection(pIndex);
                favHistoryFragment.episodeAdapter.notifyDataSetChanged();
                favHistoryFragment.episodeAdapter.selectIndex(episodePos);
                break;
            case 3:
                VodKindAdapter2 vodKindAdapter2 = (VodKindAdapter2) this.target;
                int position = this.index;
                    // With no items nothing is focused or selected, but selectedPosition is still
                    // stored below.
                    if (vodKindAdapter2.itemCount > 0) {
                        // When the parent blocks descendant focus, the position is recorded and
                        // marketFocusV is called instead of setSelection.
                        if (vodKindAdapter2.parentView.getDescendantFocusability() == 393216) {// FOCUS_BLOCK_DESCENDANTS
                            vodKindAdapter2.selectedPosition = position;
                            vodKindAdapter2.marketFocusV();
                        } else {
                            vodKindAdapter2.setSelection(position);
                        }
                    }
                vodKindAdapter2.selectedPosition = position;
                break;
            case 4:
                VodDetailFragment vodDetailFragment = (VodDetailFragment) this.target;
                int detailEpisodePos = this.index;

                int pIndex2 = vodDetailFragment.movie.getPlayPos() % 40;
                if (pIndex2 < 0) {
                    pIndex2 = 0;
                }

                vodDetailFragment.episodeAdapter.setSelection(pIndex2);
                vodDetailFragment.episodeAdapter.notifyDataSetChanged();
                vodDetailFragment.episodeAdapter.selectIndex(detailEpisodePos);
                break;
            case 5:
                DateAdapter dateAdapter = (DateAdapter) this.target;
                int itemPos = this.index;
                RecyclerView recyclerView = dateAdapter.recyclerView;
                // The holder is looked up again only while the RecyclerView is set. Otherwise the
                // earlier curHolder is reused, and a null holder marks nothing.
                if (recyclerView != null) {
                    dateAdapter.curHolder = (DateAdapter.DateHolder) recyclerView.findViewHolderForAdapterPosition(itemPos);
                }
                RecyclerView.ViewHolder holder = dateAdapter.curHolder;
                if (holder != null) {
                    // The activated state and the background are applied to the same holder, the
                    // one just looked up or the one kept from before.
                    holder.itemView.setActivated(true);
                    dateAdapter.curHolder.itemView.setBackgroundResource(R.drawable.look_back_06);
                }
                break;
            default:
                SubAdapter.focusSelectedHolder((SubAdapter) this.target, this.index);
                break;
        }
    }
}
