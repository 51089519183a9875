/*
 * Acts for MainFragment's movie listener. It lets the right kind root's descendants take focus
 * again, then restores focus in the kind adapter.
 */
package app.vod.history;

import android.view.ViewGroup;

public final class FocusKindRunnable implements Runnable {

    public final MainFragment.MovieSelectListener listener;

    public FocusKindRunnable(MainFragment.MovieSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.fragment.kindAdapter.resumeFocusV();
    }
}
