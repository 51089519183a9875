/*
 * Gives focus back to the kind list: the right-hand kind container may again take focus, after its
 * descendants, and the kind adapter resumes focus.
 */
package app.vod.favhistory;

import android.view.ViewGroup;

public final class FocusRunnable implements Runnable {
    public final VodMainFragment.ContentSelectListener holder;

    public FocusRunnable(VodMainFragment.ContentSelectListener h) {
        holder = h;
    }

    @Override
    public void run() {
        holder.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        holder.fragment.kindAdapter.resumeFocusV();
    }
}
