/*
 * Posted when the middle list hands focus right to the content grid. It lets the grid's
 * descendants take focus again and selects the first item.
 */
package app.vod.history;

import android.view.ViewGroup;

public final class FocusContentRunnable implements Runnable {
    public final VodFavHistoryFragment.KindRightListener listener;

    public FocusContentRunnable(VodFavHistoryFragment.KindRightListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listener.owner.contentAdapter.setSelection(0);
    }
}
