/*
 * Acts for MainFragment's parent kind listener. It restores focus in the fragment's kind adapter,
 * then lets the right kind root's descendants take focus again.
 */
package app.vod.history;

import android.view.ViewGroup;

public final class FocusKindListRunnable2 implements Runnable {

    public final MainFragment.ParentKindSelectListener listener;

    public FocusKindListRunnable2(MainFragment.ParentKindSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.kindAdapter.resumeFocusV();
        listener.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
