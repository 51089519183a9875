/*
 * Runs one of many small deferred UI actions, picking the action by kind and casting target to the
 * class that action needs. Kind and target are fixed at construction, so a caller has to pair
 * them: a target whose class does not match the cast for its kind throws ClassCastException when
 * run. Most actions move focus or selection: they let a container's descendants take focus again,
 * then focus a remembered view or select an adapter index. Other kinds hide a start view, open a
 * live fragment, show a toast, or check the login in a playback screen, and any kind outside 0 to
 * 28 goes to that last branch.
 */
package com.vallarex.live;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.eth.ultra.tv.R;
import com.linklib.data.UsrInfo;
import com.linklib.utils.Utils;
import com.models.crvod.newvod.MainActivity;
import com.renbevia.crlive.CRLiveAct;
import com.renbevia.fragment.LiveFragment2;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;

import app.vod.favhistory.MovieDetailsFragment;
import app.vod.favhistory.VodDetailFragment;
import app.vod.favhistory.VodMainFragment;
import app.focus.LocaleViewUtils;
import app.vod.history.MainFragment;
import app.home.HistoryFragment;
import app.home.HomeFragment;
import app.home.SecondTabFragment;
import app.home.MovieDetailFragment;
import app.paydialog.PayExpireTipsDialog;
import app.paydialog.PayInfoPasswordDialog;
import app.subtitle.settings.SubMenuPage;
import app.subtitle.settings.SubPositionPage;
import app.util.AppUtils;

// Posted runnable; kind selects which deferred focus or selection action runs on target.
public final class FocusRunnable implements Runnable {
    /**
     * Picks the case in run; the values 0 to 28 each have their own case, and every other value,
     * negative ones included, runs the default playback branch.
     */
    public final int kind;
    /**
     * Object the chosen action works on; its required class depends on kind, and this runnable
     * holds a reference to it for as long as the runnable itself is kept.
     */
    public final Object target;

    public FocusRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Hands off to the adapter, which passes its stored selIndex to setSelection, so
                // that item is focused or scrolled into view first.
                RecomImgAdapter.invokeLoadDatasLambda((RecomImgAdapter) this.target);
                return;
            // Gives the expiry tip dialog's OK button focus.
            case 1:
                ((PayExpireTipsDialog) this.target).okButton.requestFocus();
                return;
            // Reaches the password dialog through its key listener and focuses its typeButton.
            case 2:
                ((PayInfoPasswordDialog.PasswordKeyListener) this.target).dialog.typeButton.requestFocus();
                return;
            case 3:
                // Cases 3 to 5 are cases 10 to 12 under the detail page's other name.
                VodDetailFragment.KindSelectListener focusTask = (VodDetailFragment.KindSelectListener) this.target;
                // When nothing has been remembered, the episode button becomes the remembered
                // view, so focus falls back to it.
                if (focusTask.fragment.focusedView == null) {
                    focusTask.fragment.focusedView = focusTask.fragment.episodeButton;
                }
                // The layout is opened to its children before one of them is focused; while
                // descendants are blocked, a child cannot take focus.
                focusTask.fragment.opRootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                AppUtils.setFocusable(focusTask.fragment.focusedView, true, true);
                return;
            case 4:
                // Focuses the play button, reached through the fragment's message handler.
                AppUtils.setFocusable(((VodDetailFragment.MessageHandler) this.target).fragment.playButton, true, true);
                return;
            case 5:
                VodDetailFragment.VodKeyListener keyHandler = (VodDetailFragment.VodKeyListener) this.target;
                // The upper list's root is opened first so that the selected item inside it can
                // take focus.
                keyHandler.fragment.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Re-selects the list's stored index rather than the first item.
                keyHandler.fragment.kindAdapter.setSelection(keyHandler.fragment.kindAdapter.selIndex);
                return;
            case 6:
                MainFragment mainFragment = (MainFragment) this.target;
                // Selects the kind list's stored selectedIndex without changing any container's
                // focusability.
                mainFragment.kindAdapter.setSelection(mainFragment.kindAdapter.selectedIndex);
                return;
            case 7:
                MainFragment.KindSelectListener kindSelectListener = (MainFragment.KindSelectListener) this.target;
                // Opens the content root, then selects the first movie, index 0, rather than a
                // remembered one.
                kindSelectListener.fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                kindSelectListener.fragment.movieAdapter.setSelection(0);
                return;
            // Key-driven twin of case 7: it selects the first movie but leaves the root's
            // focusability as it is.
            case 8:
                ((MainFragment.KeyListener) this.target).fragment.movieAdapter.setSelection(0);
                return;
            case 9:
                MainActivity.MainHandler mainHandler = (MainActivity.MainHandler) this.target;
                // 8 is View.GONE, so the start view drops out of layout; the reference is then
                // cleared, so getStartView returns null afterwards and this kind expects a start
                // view to still be set when it runs.
                mainHandler.activity.getStartView().setVisibility(8);
                mainHandler.activity.setStartView(null);
                return;
            case 10:
                VodDetailFragment.KindSelectListener kindSelectListener2 = (VodDetailFragment.KindSelectListener) this.target;
                if (kindSelectListener2.fragment.focusedView == null) {
                    kindSelectListener2.fragment.focusedView = kindSelectListener2.fragment.episodeButton;
                }
                kindSelectListener2.fragment.opRootLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Same steps as case 3, except that the final focus call goes through
                // LocaleViewUtils.setViewFocus instead of AppUtils.setFocusable.
                LocaleViewUtils.setViewFocus(kindSelectListener2.fragment.focusedView, true, true);
                return;
            case 11:
                // Focuses the same play button as case 4, using LocaleViewUtils.
                LocaleViewUtils.setViewFocus(((VodDetailFragment.MessageHandler) this.target).fragment.playButton, true, true);
                return;
            case 12:
                VodDetailFragment.VodKeyListener vodKeyListener = (VodDetailFragment.VodKeyListener) this.target;
                vodKeyListener.fragment.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                vodKeyListener.fragment.kindAdapter.setSelection(vodKeyListener.fragment.kindAdapter.selIndex);
                return;
            case 13:
                // Gives focus back to the details page's video view.
                Utils.changeViewFocus(((MovieDetailsFragment) this.target).videoView, true, true);
                return;
            case 14:
                MovieDetailsFragment.EpisodeController.EpisodeGridListener episodeGridListener = (MovieDetailsFragment.EpisodeController.EpisodeGridListener) this.target;
                // Reaches the fragment through the episode controller, opens the lower window
                // root, and reselects the adapter's pagePos; case 15 reaches the same effect
                // through the fragment's key handler.
                episodeGridListener.controller.owner.jsWindowRootDown.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                episodeGridListener.controller.jujiAdapter.setSelection(episodeGridListener.controller.jujiAdapter.pagePos);
                return;
            case 15:
                MovieDetailsFragment.KeyHandler keyHandler2 = (MovieDetailsFragment.KeyHandler) this.target;
                keyHandler2.owner.jsWindowRootDown.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                keyHandler2.owner.episodeController.jujiAdapter.setSelection(keyHandler2.owner.episodeController.jujiAdapter.pagePos);
                return;
            case 16:
                VodMainFragment.CategorySelectListener categorySelectListener = (VodMainFragment.CategorySelectListener) this.target;
                // VodMainFragment counterpart of case 7: the content root is opened and the first
                // movie is selected.
                categorySelectListener.fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                categorySelectListener.fragment.movieAdapter.setSelection(0);
                return;
            case 17:
                ((VodMainFragment.KeyNavListener) this.target).fragment.movieAdapter.setSelection(0);
                return;
            case 18:
                VodMainFragment.SubKindSelectListener subKindSelectListener = (VodMainFragment.SubKindSelectListener) this.target;
                // Here the kind adapter restores its focused view before the right-hand root is
                // opened, the reverse of the order used in the other cases.
                subKindSelectListener.fragment.kindAdapter.resumeFocusV();
                subKindSelectListener.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return;
            case 19:
                SubMenuPage subMenuPage = (SubMenuPage) this.target;
                // selectedIndex must lie within items or the array access throws; the item at that
                // index gets focus.
                subMenuPage.items[subMenuPage.selectedIndex].requestFocus();
                return;
            case 20:
                ((SubPositionPage) this.target).pageView2.requestFocus();
                return;
            case 21:
                // Focuses the main activity's view pager through its view binding.
                Utils.changeViewFocus(((com.renbevia.MainActivity) this.target).activityMainBinding.viewPager, true, true);
                return;
            case 22:
                // A static helper on the live activity focuses its channel list; case 27 does the
                // same for LiveAct.
                CRLiveAct.focusChalList((CRLiveAct) this.target);
                return;
            case 23:
                MovieDetailFragment.JsWindowController.JsDownItemListener jsDownItemListener = (MovieDetailFragment.JsWindowController.JsDownItemListener) this.target;
                // The listener reaches the detail fragment through two owner links, opens the
                // upper root, then reselects the up adapter's selIndex.
                jsDownItemListener.owner.owner.jsUpRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                jsDownItemListener.owner.upAdapter.setSelection(jsDownItemListener.owner.upAdapter.selIndex);
                return;
            case 24:
                // The favourites page, twin of case 25's history page.
                SecondTabFragment channelFragment = (SecondTabFragment) this.target;
                // Without an adapter there is nothing to select, so the action is skipped.
                if (channelFragment.getAdapter() != null) {
                    channelFragment.getAdapter().setSelection(0);
                }
                return;
            case 25:
                HistoryFragment historyFragment = (HistoryFragment) this.target;
                if (historyFragment.getAdapter() != null) {
                    historyFragment.getAdapter().setSelection(0);
                }
                return;
            case 26:
                HomeFragment homeFragment = (HomeFragment) this.target;
                // A new LiveFragment2 is created on every run, with null arguments, and shown in
                // the home fragment before the activity's left drawer is hidden.
                Fragment fragment = new LiveFragment2();
                fragment.setArguments(null);
                homeFragment.showFragment(fragment);
                homeFragment.getMainActivity().hideLeftDrawer();
                return;
            case 27:
                LiveAct.focusChalList((LiveAct) this.target);
                return;
            case 28:
                // target is a Chal here; the toast text comes from AppMain.toSer, given the
                // channel's name and the fav_add string resource.
                Chal chal = (Chal) this.target;
                LiveAct.showToast(AppMain.toSer(chal.getName(), AppMain.res().getString(R.string.fav_add)));
                return;
            default:
                // Reached by kind 29 and above and by negative kinds; target must be the playback
                // activity's listener.
                PlaybackAct.ActListener actListener = (PlaybackAct.ActListener) this.target;
                // Without a successful login the screen closes: the result code is -1,
                // Activity.RESULT_OK, with the REG_ID info stored under INFO_KEY, and back
                // navigation follows.
                if (!UsrInfo.Ins().isLoginOK()) {
                    Intent intent = new Intent();
                    intent.putExtra("INFO_KEY", UsrInfo.Ins().getInfo("REG_ID"));
                    actListener.activity.setResult(-1, intent);
                    actListener.activity.onBackPressed();
                    return;
                }
                // With a valid login, reloadAfterToken runs on the activity first, and the list
                // check below comes after it.
                PlaybackAct.reloadAfterToken(actListener.activity);
                // An empty EPG, channel or week list triggers the reload, but only when the
                // playback helper exists.
                if (actListener.activity.getPlayBackHelper() != null
                        && (actListener.activity.getEpgAdapter().getCount() <= 0 || actListener.activity.getChalAdapter().getCount() <= 0
                        || actListener.activity.getWeekAdapter().getItemCount() <= 0)) {
                    actListener.activity.getPlayBackHelper().loadChal(actListener.activity);
                }
                return;
        }
    }
}
