/*
 * Performs deferred steps for LookBackFragment.SidebarListener, each reaching the fragment through
 * the listener's fragment field. Branch 0 restores the channel list selection from the adapter's
 * focusIndex. Branch 1 selects and marks currentDateIndex in the date adapter. Any other value
 * focuses the program list and moves to its first row.
 */
package app.home;

import android.widget.ListView;

import app.focus.LocaleViewUtils;

/** Restores list selections or the current date in the look-back fragment; the branch picks which. */
public final class ListSelectRunnable implements Runnable {
    public final int branch;
    public final LookBackFragment.SidebarListener target;

    public ListSelectRunnable(LookBackFragment.SidebarListener sidebarListener, int branch) {
        this.branch = branch;
        this.target = sidebarListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                LookBackFragment lookBackFragment = this.target.fragment;
                ListView listView = lookBackFragment.channelList;
                // Only the list is null-checked, so channelAdapter must be non-null whenever the
                // list exists.
                if (listView != null) {
                    listView.setSelection(lookBackFragment.channelAdapter.focusIndex);
                    return;
                }
                return;
            case 1:
                LookBackFragment.SidebarListener sidebarListener = this.target;
                LookBackFragment selectFragment = sidebarListener.fragment;
                // The index is selected and then marked at currentDateIndex, with no resumeCurDate
                // call first.
                selectFragment.dateAdapter.selkCurDate(selectFragment.currentDateIndex);
                LookBackFragment markFragment = sidebarListener.fragment;
                markFragment.dateAdapter.markCurDate(markFragment.currentDateIndex);
                return;
            default:
                LookBackFragment.SidebarListener programListener = this.target;
                // Focus comes first and then row 0 is selected, in the same order as
                // ListScrollTask branch 3.
                LocaleViewUtils.setViewFocus(programListener.fragment.programList, true, true);
                programListener.fragment.programList.setSelection(0);
                return;
        }
    }
}
