/*
 * Posted when the content grid hands focus left from its first column. It lets the middle list's
 * root pass focus again, then restores focus in that list.
 */
package app.vod.history;

import android.view.ViewGroup;

public final class FocusMovieRunnable implements Runnable {
    public final VodFavHistoryFragment.MovieListener listener;

    public FocusMovieRunnable(VodFavHistoryFragment.MovieListener mlistener) {
        this.listener = mlistener;
    }

    @Override
    public void run() {
        listener.owner.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.owner.kindRightAdapter.resumeFocusV();
    }
}
