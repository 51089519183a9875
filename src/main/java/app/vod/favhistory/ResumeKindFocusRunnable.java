/*
 * Posted by the kind list's RIGHT handler. It calls resumeFocusV on the right list's adapter and
 * then lifts that pane's descendant block, which completes the move right.
 */
package app.vod.favhistory;

import android.view.ViewGroup;

public final class ResumeKindFocusRunnable implements Runnable {
    public final FavHistoryFragment.KindListener listener;

    public ResumeKindFocusRunnable(FavHistoryFragment.KindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.kindRightAdapter.resumeFocusV();
        listener.fragment.kindRightRoot.setDescendantFocusability(
                ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
