/*
 * Runnable for a LookBackFragment's key handling that reaches the fragment through the handler's
 * owner field: modes 0 and 2 select and mark the current date, mode 1 focuses the programme list
 * on its last row, and mode 3 or any other mode focuses it on its first row.
 */
package app.home;

import app.focus.LocaleViewUtils;

public final class ListSelectTask implements Runnable {

    public final LookBackFragment.KeyHandler owner;
    public final int mode;

    public ListSelectTask(LookBackFragment.KeyHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.owner.dateAdapter.selkCurDate(owner.owner.currentDateIndex);
                owner.owner.dateAdapter.markCurDate(owner.owner.currentDateIndex);
                break;
            case 1:
                LocaleViewUtils.setViewFocus(owner.owner.programList, true, true);
                // The last row is getCount() - 1, so a ten-item list selects index 9 and an empty
                // one passes -1.
                owner.owner.programList.setSelection(owner.owner.programList.getCount() - 1);
                break;
            case 2:
                owner.owner.dateAdapter.selkCurDate(owner.owner.currentDateIndex);
                owner.owner.dateAdapter.markCurDate(owner.owner.currentDateIndex);
                break;
            case 3:
                LocaleViewUtils.setViewFocus(owner.owner.programList, true, true);
                owner.owner.programList.setSelection(0);
                break;
            default:
                LocaleViewUtils.setViewFocus(owner.owner.programList, true, true);
                owner.owner.programList.setSelection(0);
                break;
        }
    }
}
