/*
 * Dispatches list item clicks by branch: branch 0 serves the look-back program list, and any other
 * value forwards the view and position to LiveAct.onChalSelected. For a program row with an EPG
 * object, it switches LookBackFragment into full-screen playback. The player is paused, focus
 * moves from the lists to the player view, and the channel, date and program adapters record what
 * plays; only then is playEpg called and playback resumed. A row with no EPG object instead loads
 * EPG for that position and then applies the current date again.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.tvfocus.ChalAdapter2;
import app.tvfocus.DateAdapter;
import com.vallarex.playback.EpgObj;
import com.linklib.utils.MLog;
import com.renbevia.live.LiveAct;
import com.google.android.exoplayer2.SimpleExoPlayer;
import focus.ListFocusUtil;

/** Handles item clicks in the look-back program list or the live activity; the branch picks which. */
public final class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final int branch;
    public final Object target;

    public EpgItemClickListener(Object target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.branch) {
            case 0:
                LookBackFragment lookBackFragment = (LookBackFragment) this.target;
                // A null item takes the loading path below instead of starting playback.
                EpgObj epgObj = (EpgObj) lookBackFragment.programAdapter.getItem(position);
                MLog.d(LookBackFragment.TAG, "setOnItemClickListener=" + epgObj);
                if (epgObj == null) {
                    // After the load, CurDateRunnable branch 2 is posted on the date list, which
                    // selects and marks currentDateIndex again.
                    lookBackFragment.loadEpgForDate(position);
                    lookBackFragment.dateList.post(new CurDateRunnable(lookBackFragment, 2));
                    return;
                }
                SimpleExoPlayer controlsHandler = lookBackFragment.player;
                if (controlsHandler != null) {
                    // Playback is paused before the source changes and resumed at the end, after
                    // playEpg.
                    controlsHandler.setPlayWhenReady(false);
                }
                lookBackFragment.mainActivity.hideLeftDrawer();
                lookBackFragment.playerView.setUseController(true);
                // 0 is View.VISIBLE, so the player and the loading bar appear together.
                lookBackFragment.playerView.setVisibility(0);
                lookBackFragment.loadingBar.setVisibility(0);
                // the player fills the whole screen
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lookBackFragment.playerView.getLayoutParams();
                // -1 is MATCH_PARENT on both axes, and with zero margins the player covers its
                // whole parent.
                layoutParams.height = -1;
                layoutParams.width = -1;
                layoutParams.setMargins(0, 0, 0, 0);
                lookBackFragment.playerView.setLayoutParams(layoutParams);
                ListFocusUtil.clearFocus(lookBackFragment.channelList);
                ListFocusUtil.clearFocus(lookBackFragment.programList);
                // FOCUS_AFTER_DESCENDANTS lets the player's own controls take focus before the
                // player view itself.
                lookBackFragment.playerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                ListFocusUtil.setListEnabled(lookBackFragment.playerView, true);
                // playingEpg and curIndex are set before playEpg, so the adapter knows which row
                // plays.
                lookBackFragment.programAdapter.playingEpg = epgObj;
                ChalAdapter2 chalAdapter2 = lookBackFragment.channelAdapter;
                // The channel at the adapter's focusIndex becomes the selected one.
                chalAdapter2.selectChal(chalAdapter2.focusIndex);
                // The date highlight is reset and then marked again at selectedPos.
                lookBackFragment.dateAdapter.resumeCurDate();
                DateAdapter dateAdapter = lookBackFragment.dateAdapter;
                dateAdapter.markCurDate(dateAdapter.selectedPos);
                lookBackFragment.programAdapter.curIndex = position;
                lookBackFragment.playEpg(lookBackFragment.channelAdapter.chal, epgObj);
                // Unlike the pause above, this call has no null check, so player must be set by
                // this point.
                lookBackFragment.player.setPlayWhenReady(true);
                return;
            default:
                LiveAct.onChalSelected((LiveAct) this.target, view, position);
                return;
        }
    }
}
