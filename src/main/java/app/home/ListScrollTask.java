/*
 * Runs follow-up steps for LookBackFragment.KeyHandler and reaches the fragment through its owner
 * field. Branches 0 and 1 focus the channel list and jump to its first or last row. Branch 2
 * restores the channel selection from the adapter's focusIndex, and branch 3 focuses the program
 * list at its first row. Any other value applies currentDateIndex to the date adapter again.
 */
package app.home;

import android.widget.ListView;

import app.focus.LocaleViewUtils;
import app.tvfocus.ChalAdapter2;

/** Moves focus and selection in the look-back lists after a key press; the branch picks where. */
public final class ListScrollTask implements Runnable {
    public final int branch;
    public final LookBackFragment.KeyHandler target;

    public ListScrollTask(LookBackFragment.KeyHandler keyHandler, int branch) {
        this.branch = branch;
        this.target = keyHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                LookBackFragment.KeyHandler keyHandler = this.target;
                // Focus is set before the selection, so the list already has focus when row 0 is
                // selected.
                LocaleViewUtils.setViewFocus(keyHandler.owner.channelList, true, true);
                keyHandler.owner.channelList.setSelection(0);
                return;
            case 1:
                LookBackFragment.KeyHandler lastItemHandler = this.target;
                LocaleViewUtils.setViewFocus(lastItemHandler.owner.channelList, true, true);
                ListView listView = lastItemHandler.owner.channelList;
                // The last index is getCount() - 1; for a list of 12 rows that is 11.
                listView.setSelection(listView.getCount() - 1);
                return;
            case 2:
                LookBackFragment lookBackFragment = this.target.owner;
                ListView channelList = lookBackFragment.channelList;
                // Only this branch guards against a missing list or adapter, and it does nothing
                // when either is null.
                if (channelList != null) {
                    ChalAdapter2 chalAdapter2 = lookBackFragment.channelAdapter;
                    if (chalAdapter2 != null) {
                        channelList.setSelection(chalAdapter2.focusIndex);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                LookBackFragment.KeyHandler programHandler = this.target;
                LocaleViewUtils.setViewFocus(programHandler.owner.programList, true, true);
                programHandler.owner.programList.setSelection(0);
                return;
            default:
                LookBackFragment.KeyHandler dateHandler = this.target;
                LookBackFragment selectFragment = dateHandler.owner;
                // Selection comes before marking, both at currentDateIndex, with no resumeCurDate
                // call, unlike ListScrollRunnable.
                selectFragment.dateAdapter.selkCurDate(selectFragment.currentDateIndex);
                LookBackFragment markFragment = dateHandler.owner;
                markFragment.dateAdapter.markCurDate(markFragment.currentDateIndex);
                return;
        }
    }
}
