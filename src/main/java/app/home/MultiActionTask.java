/*
 * Runnable that runs one deferred UI step for one of several screens, with mode picking the step
 * and owner cast to the object that step needs: history, look-back, movie and search focus fixes,
 * live-channel list focus and toasts, the playback screen's login check, the password dialog's
 * first field and the subtitle language window. Every branch casts owner with no type check, so a
 * mode paired with the wrong owner throws ClassCastException. Negative modes and modes above 12
 * fall through to the subtitle window.
 */
package app.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.Chal;
import com.linklib.data.UsrInfo;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;
import com.widget.subtitle.widget.SubLangWindow;
import app.binding.SearchBinding;
import app.tasks.SpeechWorker;
import ui.dialog.PasswordDialog;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Deferred UI actions for several screens, chosen by mode.
 */
public final class MultiActionTask implements Runnable {

    public final Object owner;
    public final int mode;

    public MultiActionTask(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                HistoryFragment host = (HistoryFragment) owner;
                Intrinsics.checkNotNullParameter(host, "$this_run");
                // Skips while the history adapter is not yet set, otherwise puts the selection on
                // the first row.
                if (host.getAdapter() != null) {
                    host.getAdapter().setSelection(0);
                }
                break;
            // Modes 1 and 2 do the same date select-and-mark and differ only in which
            // LookBackFragment listener holds the fragment.
            case 1:
                ((LookBackFragment.DateSelectListener) owner).fragment.dateAdapter.selkCurDate(((LookBackFragment.DateSelectListener) owner).fragment.currentDateIndex);
                ((LookBackFragment.DateSelectListener) owner).fragment.dateAdapter.markCurDate(((LookBackFragment.DateSelectListener) owner).fragment.currentDateIndex);
                break;
            case 2:
                ((LookBackFragment.SidebarListener) owner).fragment.dateAdapter.selkCurDate(((LookBackFragment.SidebarListener) owner).fragment.currentDateIndex);
                ((LookBackFragment.SidebarListener) owner).fragment.dateAdapter.markCurDate(((LookBackFragment.SidebarListener) owner).fragment.currentDateIndex);
                break;
            case 3:
                MovieFragment host1 = (MovieFragment) owner;
                Intrinsics.checkNotNullParameter(host1, "this$0");
                // Reapplies the adapter's stored selectedPos so the highlighted movie row is shown
                // again.
                if (host1.videoAdapter != null) {
                    host1.videoAdapter.setSelection(host1.videoAdapter.selectedPos);
                }
                break;
            case 4:
                SearchBinding it = (SearchBinding) owner;
                Intrinsics.checkNotNullParameter(it, "$it");
                SpeechWorker.getInstance().focusView(it.searchButton, true, true);
                break;
            case 5:
                LiveAct.focusListView((LiveAct) owner);
                break;
            case 6:
                // The foreshow panel is set to let its children take focus before its list asks
                // for it, so the container does not block the request.
                LiveAct.getListLayoutBinding((LiveAct) owner).foreshowLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                LiveAct.getListLayoutBinding((LiveAct) owner).foreshowList.requestFocus();
                break;
            case 7:
                // The toast text is built from the channel's name and the fav_del string through
                // AppMain.toSer.
                String str = AppMain.toSer(((Chal) owner).getName(), AppMain.res().getString(R.string.fav_del));
                LiveAct.showToast(str);
                break;
            case 8:
                // Reselects the helper's highlighted row, which FavTask keeps in the favourites.
                LiveAct.getListLayoutBinding((LiveAct) owner).channelList.setSelection(LiveAct.getLiveHelper((LiveAct) owner).pendingIndex);
                break;
            case 9:
                // Both panels change focus policy before the list is made focusable and focused.
                // The selection is set last, on the focused list, to the helper's highlighted row.
                LiveAct.getListLayoutBinding((LiveAct) owner).kindLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                LiveAct.getListLayoutBinding((LiveAct) owner).channelLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                LiveAct.getListLayoutBinding((LiveAct) owner).channelList.setFocusable(true);
                LiveAct.getListLayoutBinding((LiveAct) owner).channelList.setFocusableInTouchMode(true);
                LiveAct.getListLayoutBinding((LiveAct) owner).channelList.requestFocus();
                LiveAct.getListLayoutBinding((LiveAct) owner).channelList.setSelection(LiveAct.getLiveHelper((LiveAct) owner).pendingIndex);
                break;
            case 10:
                PlaybackAct.ActListener actListener4 = (PlaybackAct.ActListener) this.owner;
                Objects.requireNonNull(actListener4);
                // A failed login hands the REG_ID value back under INFO_KEY with result -1, which
                // is Activity.RESULT_OK, and leaves the screen; a good login reloads after the
                // token and fetches channels again if the programme, channel or week list is
                // empty.
                if (!UsrInfo.Ins().isLoginOK()) {
                    Intent intent4 = new Intent();
                    intent4.putExtra("INFO_KEY", UsrInfo.Ins().getInfo("REG_ID"));
                    actListener4.activity.setResult(-1, intent4);
                    // The result is set before onBackPressed, so it is in place when the activity
                    // goes back.
                    actListener4.activity.onBackPressed();
                } else {
                    PlaybackAct.reloadAfterToken(actListener4.activity);
                    // The channel reload is skipped when no playback helper exists, and also when
                    // all three lists already have items.
                    if (actListener4.activity.getPlayBackHelper() != null
                            && (actListener4.activity.getEpgAdapter().getCount() <= 0
                            || actListener4.activity.getChalAdapter().getCount() <= 0
                            || actListener4.activity.getWeekAdapter().getItemCount() <= 0)) {
                        actListener4.activity.getPlayBackHelper().loadChal(actListener4.activity);
                    }
                }
                break;
            case 11:
                PlaybackAct.KeyListener keyListener6 = (PlaybackAct.KeyListener) this.owner;
                if (keyListener6.activity.getWeekAdapter() != null) {
                    keyListener6.activity.getWeekAdapter().resumeCurDate();
                    // resumeCurDate runs before the index is read, and a negative index is clamped
                    // to 0, so -1 selects the first day.
                    int curIndex6 = keyListener6.activity.getWeekAdapter().getWeekCurIndex();
                    keyListener6.activity.getWeekAdapter().selkCurDate(curIndex6 < 0 ? 0 : curIndex6);
                }
                break;
            case 12:
                // Only the first digit field is made focusable and focused, so entry starts there.
                View digitField = ((PasswordDialog) this.owner).digitFields[0];
                digitField.setFocusable(true);
                digitField.setFocusableInTouchMode(true);
                digitField.requestFocus();
                break;
            default:
                SubLangWindow.runShowSelection((SubLangWindow) owner);
                break;
        }
    }
}
