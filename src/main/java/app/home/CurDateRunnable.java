/*
 * Keeps DateAdapter's highlighted date and LookBackFragment's currentDateIndex in step. Branch 0
 * marks the first date, branch 1 moves the selection back to the first date, and any other value
 * applies currentDateIndex again. EpgItemClickListener posts branch 2 on the date list after
 * loading EPG for a position.
 */
package app.home;

import app.tvfocus.DateAdapter;

/** Marks or resets the current date in the look-back date list; the branch picks how. */
public final class CurDateRunnable implements Runnable {
    public final int branch;
    public final LookBackFragment target;

    public CurDateRunnable(LookBackFragment lookBackFragment, int branch) {
        this.branch = branch;
        this.target = lookBackFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                DateAdapter dateAdapter = this.target.dateAdapter;
                if (dateAdapter != null) {
                    // Only the mark moves to index 0; selectedPos and currentDateIndex keep their
                    // values.
                    dateAdapter.markCurDate(0);
                    return;
                }
                return;
            case 1:
                LookBackFragment lookBackFragment = this.target;
                DateAdapter resetAdapter = lookBackFragment.dateAdapter;
                // When selectedPos is already 0, nothing is done, so a repeated post does no work.
                if (resetAdapter != null && resetAdapter.selectedPos != 0) {
                    // The previous highlight is undone before the selection moves to 0.
                    resetAdapter.resumeCurDate();
                    DateAdapter firstDateAdapter = lookBackFragment.dateAdapter;
                    firstDateAdapter.selectedPos = 0;
                    firstDateAdapter.markCurDate(0);
                    // currentDateIndex is copied from the adapter afterwards, so both hold 0.
                    lookBackFragment.currentDateIndex = lookBackFragment.dateAdapter.selectedPos;
                    return;
                }
                return;
            default:
                LookBackFragment dateFragment = this.target;
                // Selection comes before marking, both at currentDateIndex; unlike branches 0 and
                // 1, dateAdapter must be non-null here.
                dateFragment.dateAdapter.selkCurDate(dateFragment.currentDateIndex);
                dateFragment.dateAdapter.markCurDate(dateFragment.currentDateIndex);
                return;
        }
    }
}
