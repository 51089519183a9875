/*
 * Posted by the right list's RIGHT handler. It lifts the grid pane's descendant block and selects
 * the first cell, which completes the move of focus into the grid.
 */
package app.vod.favhistory;

import android.view.ViewGroup;

public final class ResetContentFocusRunnable implements Runnable {
    public final FavHistoryFragment.EmptyListListener listener;

    public ResetContentFocusRunnable(FavHistoryFragment.EmptyListListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.fragment.contentAdapter.setSelection(0);
    }
}
