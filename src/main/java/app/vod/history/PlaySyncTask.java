/*
 * Brings a detail page's focus in line with playback once it is posted. With flag set, it only
 * makes the video view focusable. Otherwise it moves the kind list to the group that holds the
 * play position and takes focus off the video view. Then it either returns focus to the play
 * button or posts a list dispatch. Both branches run the same steps. They differ only in the focus
 * helper they call and in the value, 2 or 4, passed to DispatchRunnable.
 */
package app.vod.history;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.vod.ui.KindListAdapter;
import com.vallarex.DispatchRunnable;
import app.vod.favhistory.VodDetailFragment;
import app.focus.LocaleViewUtils;
import app.util.AppUtils;

public final class PlaySyncTask implements Runnable {

    /**
     * A value of 0 takes the first branch; any other value takes the second.
     */
    public final int mode;
    public final boolean flag;
    /**
     * Both branches cast this to VodDetailFragment, so any other fragment type fails with a
     * ClassCastException when the task runs.
     */
    public final Fragment fragment;

    public PlaySyncTask(Fragment fragment, boolean flag, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        View focusedView;
        // mode 0 is mode 1 under the detail page's other name: both work on a VodDetailFragment
        switch (mode) {
            case 0:
                VodDetailFragment target = (VodDetailFragment) fragment;
                if (flag) {
                    AppUtils.setFocusable(target.videoView, true, true);
                } else {
                    int playPos = target.movie.getPlayPos();
                    // Each kind entry covers 40 play positions. For example, play position 85
                    // gives index 2, and 39 gives index 0.
                    int kindIndex = playPos / 40;
                    KindListAdapter listAdapter = target.kindAdapter;
                    // The following runs only when the list shows a different group. It restores
                    // focus state on both adapters, selects the new group with no episode selected
                    // (-1), and tells the listener.
                    if (listAdapter.selectedPosition != kindIndex) {
                        listAdapter.restoreFocus();

                        target.kindAdapter.selectSource(kindIndex);
                        target.kindAdapter.setSelIndex(-1);

                        target.episodeAdapter.restoreFocus();

                        if (target.kindListener != null) {
                            // The listener never gets a negative index, though selectSource
                            // gets the raw value. For example -45 / 40 is -1.
                            target.kindListener.onItemSelected(kindIndex > 0 ? kindIndex : 0);
                        }
                    }
                    // The video view loses focusability before focus moves to a button or the
                    // list.
                    AppUtils.setFocusable(target.videoView, false, false);
                    focusedView = target.focusedView;
                    // If focus was on the play or full button, focus goes back to the play
                    // button and the list dispatch is skipped.
                    if (focusedView == target.playButton || focusedView == target.fullButton) {
                        AppUtils.setFocusable(target.playButton, true, true);
                        return;
                    }
                    // The dispatch is posted only while the list root lets its descendants take
                    // focus. Otherwise focus stays where the steps above left it.
                    if (target.downListRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                        target.downListRoot.post(new DispatchRunnable(target, playPos, 2));
                    }
                }
                break;
            // Same steps as case 0, but with LocaleViewUtils.setViewFocus in place of
            // AppUtils.setFocusable, and the value 4 passed to DispatchRunnable.
            default:
                VodDetailFragment target2 = (VodDetailFragment) fragment;
                if (flag) {
                    LocaleViewUtils.setViewFocus(target2.videoView, true, true);
                } else {
                    int playPos = target2.movie.getPlayPos();
                    int kindIndex = playPos / 40;
                    if (target2.kindAdapter.selectedPosition != kindIndex) {
                        target2.kindAdapter.restoreFocus();

                        target2.kindAdapter.selectSource(kindIndex);
                        target2.kindAdapter.setSelIndex(-1);

                        target2.episodeAdapter.restoreFocus();

                        if (target2.kindListener != null) {
                            target2.kindListener.onItemSelected(kindIndex > 0 ? kindIndex : 0);
                        }
                    }
                    LocaleViewUtils.setViewFocus(target2.videoView, false, false);
                    focusedView = target2.focusedView;
                    if (focusedView == target2.playButton || focusedView == target2.fullButton) {
                        LocaleViewUtils.setViewFocus(target2.playButton, true, true);
                        return;
                    }
                    if (target2.downListRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                        target2.downListRoot.post(new DispatchRunnable(target2, playPos, 4));
                    }
                }
        }
    }
}
