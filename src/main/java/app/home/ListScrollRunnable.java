/*
 * Performs deferred steps on LookBackFragment. Branch 0 scrolls the channel list to the adapter's
 * focusIndex. Any other value resets the date highlight, then selects and marks currentDateIndex.
 */
package app.home;

/** Restores the channel list selection or the current date; the branch picks which. */
public final class ListScrollRunnable implements Runnable {
    public final int branch;
    public final LookBackFragment target;

    public ListScrollRunnable(LookBackFragment lookBackFragment, int branch) {
        this.branch = branch;
        this.target = lookBackFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                LookBackFragment lookBackFragment = this.target;
                // Neither the list nor the adapter is null-checked here, unlike ListScrollTask
                // branch 2.
                lookBackFragment.channelList.setSelection(lookBackFragment.channelAdapter.focusIndex);
                return;
            default:
                LookBackFragment dateFragment = this.target;
                // resumeCurDate runs first, which is what sets this branch apart from
                // CurDateRunnable's default branch.
                dateFragment.dateAdapter.resumeCurDate();
                dateFragment.dateAdapter.selkCurDate(dateFragment.currentDateIndex);
                dateFragment.dateAdapter.markCurDate(dateFragment.currentDateIndex);
                return;
        }
    }
}
