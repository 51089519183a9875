/*
 * Posted by the right list's LEFT handler. It lifts the kind pane's descendant block and then
 * resumes the kind adapter's focus, which completes the move back left.
 */
package app.vod.favhistory;

import android.view.ViewGroup;

public final class ResumeLeftKindFocusRunnable implements Runnable {
    public final FavHistoryFragment.EmptyListListener listener;

    public ResumeLeftKindFocusRunnable(FavHistoryFragment.EmptyListListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.kindLeftRoot.setDescendantFocusability(
                ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.fragment.kindLeftAdapter.resumeFocusV();
    }
}
