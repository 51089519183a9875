/*
 * Posted after the left kind list gives up focus on a right key press. It restores focus in the
 * middle list, then lets that list's root pass focus to its descendants.
 */
package app.vod.history;

import android.view.ViewGroup;

public final class FocusKindListRunnable implements Runnable {
    public final VodFavHistoryFragment.KindListListener listener;

    public FocusKindListRunnable(VodFavHistoryFragment.KindListListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.kindRightAdapter.resumeFocusV();
        listener.owner.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
