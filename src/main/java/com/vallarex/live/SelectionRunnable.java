/*
 * Runs one of several deferred selection or focus actions, choosing by kind and passing along the
 * stored position. target must match the class that its kind casts to, or run throws
 * ClassCastException. Kinds 0 to 4 have their own cases, and any other value, negative ones
 * included, runs the MovieFragment branch.
 */
package com.vallarex.live;

import app.home.LookBackFragment;
import app.home.MovieFragment;
import app.home.MovieFragment2;
import app.tvfocus.DateAdapter;
import app.vod.ui.EpisodeGridAdapter;
import focus.ListFocusUtil;

// Posted runnable; kind selects which deferred action runs on target with the given position.
public final class SelectionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Adapter position; case 4 uses it only for scrolling, and every other case uses it to select,
     * focus or record an index.
     */
    public final int position;

    public SelectionRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Focuses the holder at position if it is laid out, without scrolling.
                RecomImgAdapter.invokeSetSelectionLambda((RecomImgAdapter) this.target, this.position);
                return;
            case 1:
                EpisodeGridAdapter episodeGridAdapter = (EpisodeGridAdapter) this.target;
                episodeGridAdapter.setSelection(this.position);
                return;
            case 2:
                DateAdapter dateAdapter = (DateAdapter) this.target;
                // Without a RecyclerView, the previous curHolder is kept and acted on below; a
                // position that has no holder sets it to null, and nothing is focused.
                if (dateAdapter.recyclerView != null) {
                    dateAdapter.curHolder = (DateAdapter.DateHolder) dateAdapter.recyclerView.findViewHolderForAdapterPosition(this.position);
                }
                if (dateAdapter.curHolder != null) {
                    // The item is marked selected before focus is requested, so it shows as
                    // selected even if the focus request fails.
                    dateAdapter.curHolder.itemView.setSelected(true);
                    ListFocusUtil.requestFocus(dateAdapter.curHolder.itemView, true);
                }
                return;
            case 3:
                MovieFragment2 movieFragment2 = (MovieFragment2) this.target;
                if (movieFragment2.kindAdapter != null) {
                    // Same three steps as the MovieFragment branch: update the kind marker, record
                    // the position as focusIndex, then select the first content item. Each step
                    // is skipped if its adapter is null.
                    movieFragment2.kindAdapter.marketFocusV();
                }
                if (movieFragment2.kindAdapter != null) {
                    movieFragment2.kindAdapter.focusIndex = this.position;
                }
                if (movieFragment2.videoAdapter != null) {
                    movieFragment2.videoAdapter.setSelection(0);
                }
                return;
            case 4:
                LookBackFragment.SidebarListener sidebarListener = (LookBackFragment.SidebarListener) this.target;
                // The scroll goes to position, but the date that is selected and marked is
                // currentDateIndex, so the two can differ.
                sidebarListener.fragment.dateList.smoothScrollToPosition(this.position);
                sidebarListener.fragment.dateAdapter.selkCurDate(sidebarListener.fragment.currentDateIndex);
                sidebarListener.fragment.dateAdapter.markCurDate(sidebarListener.fragment.currentDateIndex);
                return;
            // Kinds 5 and up and all negative kinds land here; the steps match case 3 but run on a
            // MovieFragment.
            default:
                MovieFragment movieFragment = (MovieFragment) this.target;
                if (movieFragment.kindAdapter != null) {
                    movieFragment.kindAdapter.marketFocusV();
                }
                if (movieFragment.kindAdapter != null) {
                    movieFragment.kindAdapter.focusIndex = this.position;
                }
                if (movieFragment.videoAdapter != null) {
                    movieFragment.videoAdapter.setSelection(0);
                }
                return;
        }
    }
}
