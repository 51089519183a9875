/*
 * Posted when the middle list hands focus left. It lets the left kind root's descendants take
 * focus again, then restores focus in the left kind list.
 */
package app.vod.history;

import android.view.ViewGroup;

public final class FocusKindRightRunnable implements Runnable {
    public final VodFavHistoryFragment.KindRightListener listener;

    public FocusKindRightRunnable(VodFavHistoryFragment.KindRightListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.owner.kindLeftAdapter.resumeFocusV();
    }
}
