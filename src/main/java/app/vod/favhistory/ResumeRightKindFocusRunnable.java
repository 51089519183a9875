/*
 * Posted when LEFT leaves the grid's first column. It lifts the right pane's descendant block and
 * then resumes that list's focus, which completes the move out of the grid.
 */
package app.vod.favhistory;

import android.view.ViewGroup;

// CHECKSTYLE:OFF
public final class ResumeRightKindFocusRunnable implements Runnable {
    public final FavHistoryFragment.MovieListener listener;

    public ResumeRightKindFocusRunnable(FavHistoryFragment.MovieListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.fragment.kindRightAdapter.resumeFocusV();
    }
}
