package listtasks;

import android.widget.ListView;

import com.renbevia.playback.PlaybackAct;

import focus.ListFocusUtil;

/**
 * Once the channel list has its data, focuses it on the selected channel.
 */
public final class ChalListRunnable implements Runnable {
    public final PlaybackAct activity;

    public ChalListRunnable(PlaybackAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ListView chalList = activity.getChalList();
        if (chalList != null && activity.getChalAdapter() != null) {
            ListFocusUtil.requestFocus(chalList, true);
            chalList.setSelection(activity.getChalAdapter().getSelChalIndex());
        }
    }
}
