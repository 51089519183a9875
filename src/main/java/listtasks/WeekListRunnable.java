package listtasks;

import com.renbevia.playback.PlaybackAct;
import com.vallarex.playback.WeekAdapter;

/**
 * Once the week strip has its days, marks the selected one.
 */
public final class WeekListRunnable implements Runnable {
    public final PlaybackAct activity;

    public WeekListRunnable(PlaybackAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WeekAdapter weekAdapter = activity.getWeekAdapter();
        if (weekAdapter != null) {
            weekAdapter.markCurDate(weekAdapter.getWeekSelIndex());
        }
    }
}
