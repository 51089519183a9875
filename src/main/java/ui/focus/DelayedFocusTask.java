/*
 * A Runnable holds a target object and an integer code, and when run it casts the target to the
 * type that code expects and does one focus, selection or shutdown step on it. Most steps either
 * request focus on a single view or let a container's children take focus and then restore an
 * adapter's stored selection. The two final fields are the only state, and nothing checks that the
 * code matches the target's type until run, where a mismatch throws ClassCastException.
 */
package ui.focus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Carousel;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallarex.live.RecomImgAdapter;
import com.linklib.data.UsrInfo;
import com.linklib.utils.Utils;
import com.models.crvod.newvod.MainActivity;
import com.renbevia.crlive.CRLiveAct;

import app.binding.LiveListBindingBase;
import app.focus.LocaleViewUtils;
import app.home.MovieDetailFragment;
import app.home.MovieFragment;
import app.paydialog.PayExpireTipsDialog;
import app.paydialog.PayInfoPasswordDialog;
import app.tasks.SpeechWorker;
import app.tvfocus.ChannelAdapter;
import app.tvfocus.MovieAdapter2;
import app.util.AppUtils;
import app.vod.favhistory.HotFragment;
import app.vod.favhistory.MovieDetailsFragment;
import app.vod.favhistory.SearchFragment;
import app.vod.favhistory.VodDetailFragment;
import app.vod.favhistory.VodMainFragment;
import app.vod.history.MainFragment;

/**
 * Deferred focus and selection work; taskId picks which action runs on target.
 */
public final class DelayedFocusTask implements Runnable {
    /**
     * The object the action works on; its runtime type must be the class the chosen case casts to.
     */
    public final Object target;
    /**
     * Picks the case in run; values 0 to 28 have their own case and any other value uses the
     * default.
     */
    public final int taskId;

    /**
     * Runs exactly one case, on whatever thread calls it; the view calls inside are meant for the
     * UI thread.
     */
    @Override
    public final void run() {
        // Each case ends in return, so no case falls through into the next one.
        switch (taskId) {
            case 0: {
                // Carousel's own pending step: refresh runs its item update again, which moves to
                // the target index set by transitionToIndex (previous or next state, over the
                // delay given there).
                ((Carousel) target).refresh();
                return;
            }
            case 1: {
                // Defers to the adapter's own static helper, passing the adapter itself.
                RecomImgAdapter.invokeLoadDatasLambda((RecomImgAdapter) target);
                return;
            }
            case 2: {
                PayExpireTipsDialog.VerifyOkReceiver this_ = (PayExpireTipsDialog.VerifyOkReceiver) target;
                // Reaches the dialog through the receiver's owner field and focuses its OK button.
                this_.owner.okButton.requestFocus();
                return;
            }
            case 3: {
                PayInfoPasswordDialog this_ = (PayInfoPasswordDialog) target;
                this_.psEdit.requestFocus();
                return;
            }
            case 4: {
                PayInfoPasswordDialog.PasswordKeyListener this_ = (PayInfoPasswordDialog.PasswordKeyListener) target;
                // The key listener reaches its dialog through its dialog field and moves focus to
                // the type button.
                this_.dialog.typeButton.requestFocus();
                return;
            }
            case 5: {
                // Cases 5 to 7 are cases 11 to 13 under the detail page's other name.
                VodDetailFragment.KindSelectListener this_ = (VodDetailFragment.KindSelectListener) target;
                // FOCUS_AFTER_DESCENDANTS lets the list's children take focus ahead of the
                // container, and it is set first so the selection made on the next line can land
                // on a row.
                this_.fragment.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Selects the episode at the adapter's stored page position.
                this_.fragment.episodeAdapter.setSelection(this_.fragment.episodeAdapter.pagePos);
                return;
            }
            case 6: {
                VodDetailFragment.EpisodeSelectListener this_ = (VodDetailFragment.EpisodeSelectListener) target;
                this_.fragment.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Restores the kind list to its stored selected index once its container lets
                // children take focus.
                this_.fragment.kindAdapter.setSelection(this_.fragment.kindAdapter.selIndex);
                return;
            }
            case 7: {
                VodDetailFragment.FocusChangeListener this_ = (VodDetailFragment.FocusChangeListener) target;
                // Focuses the play button with both flags set, through AppUtils rather than a
                // direct requestFocus.
                AppUtils.setFocusable(this_.fragment.playButton, true, true);
                return;
            }
            case 8: {
                MainFragment.KindSelectListener this_ = (MainFragment.KindSelectListener) target;
                // The content container is opened to child focus before the three buttons are made
                // focusable.
                this_.fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                AppUtils.setFocusable(this_.fragment.searchButton, true, true);
                // The fav and history buttons get false as the last flag, where the search button
                // above gets true.
                AppUtils.setFocusable(this_.fragment.favButton, true, false);
                AppUtils.setFocusable(this_.fragment.historyButton, true, false);
                return;
            }
            case 9: {
                MainFragment.KeyListener this_ = (MainFragment.KeyListener) target;
                this_.fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Restores focus in the kind list after its right-hand container is opened to
                // child focus.
                this_.fragment.kindAdapter.resumeFocusV();
                return;
            }
            case 10: {
                MainActivity.MainActListener this_ = (MainActivity.MainActListener) target;
                // Only posts message 49 to the activity's main handler; the work itself happens
                // when that handler processes the message.
                Utils.sendMsg(this_.activity.getMainHandler(), 49);
                return;
            }
            case 11: {
                VodDetailFragment.KindSelectListener this_ = (VodDetailFragment.KindSelectListener) target;
                this_.fragment.downListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this_.fragment.episodeAdapter.setSelection(this_.fragment.episodeAdapter.pagePos);
                return;
            }
            case 12: {
                VodDetailFragment.EpisodeSelectListener this_ = (VodDetailFragment.EpisodeSelectListener) target;
                this_.fragment.upListRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this_.fragment.kindAdapter.setSelection(this_.fragment.kindAdapter.selIndex);
                return;
            }
            case 13: {
                VodDetailFragment.FocusChangeListener this_ = (VodDetailFragment.FocusChangeListener) target;
                LocaleViewUtils.setViewFocus(this_.fragment.playButton, true, true);
                return;
            }
            case 14: {
                MovieDetailsFragment.UiHandler this_ = (MovieDetailsFragment.UiHandler) target;
                // Focuses the quick-play button of the fragment that owns this handler.
                LocaleViewUtils.setViewFocus(this_.owner.qpButton, true, true);
                return;
            }
            case 15: {
                HotFragment this_ = (HotFragment) target;
                // Reselects the adapter's stored index.
                this_.adapter.setSelection(this_.adapter.selIndex);
                return;
            }
            case 16: {
                VodMainFragment this_ = (VodMainFragment) target;
                // Here the kind adapter's field is selectedIndex, not the selIndex used by the
                // other adapters.
                this_.kindAdapter.setSelection(this_.kindAdapter.selectedIndex);
                return;
            }
            case 17: {
                VodMainFragment.CategorySelectListener this_ = (VodMainFragment.CategorySelectListener) target;
                this_.fragment.kindLeftRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // The left container is opened to child focus, then focus returns to the sub-kind
                // list.
                this_.fragment.subKindAdapter.resumeFocusV();
                return;
            }
            case 18: {
                VodMainFragment.DataHandler this_ = (VodMainFragment.DataHandler) target;
                this_.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this_.fragment.kindAdapter.resumeFocusV();
                return;
            }
            case 19: {
                VodMainFragment.KeyNavListener this_ = (VodMainFragment.KeyNavListener) target;
                this_.fragment.kindRightRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                this_.fragment.kindAdapter.resumeFocusV();
                return;
            }
            case 20: {
                SearchFragment.VodSectionG this_ = (SearchFragment.VodSectionG) target;
                this_.fragment.sectionRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Always selects the first result, index 0, not a stored position.
                this_.fragment.resultList.setSelection(0);
                return;
            }
            case 21: {
                com.models.vod.newvod.MainActivity.MainActListener this_ = (com.models.vod.newvod.MainActivity.MainActListener) target;
                // The count is read once before the loop, so popBackStack runs n - 1 times: a count of 3
                // gives two calls, and a count of 0 or 1 gives none.
                int n = this_.activity.getSupportFragmentManager().getBackStackEntryCount();
                while (n > 1) {
                    this_.activity.getSupportFragmentManager().popBackStack();
                    --n;
                }
                final Intent intent = new Intent();
                // The result intent carries the stored REG_ID value under the INFO_KEY extra.
                intent.putExtra("INFO_KEY", UsrInfo.Ins().getInfo("REG_ID"));
                // -1 is the value of Activity.RESULT_OK.
                this_.activity.setResult(-1, intent);
                // Stop runs before destroy, and both come after the back stack is trimmed and the
                // result is set.
                this_.activity.execStop();
                this_.activity.execDestroy();
                return;
            }
            case 22: {
                ChannelAdapter this_ = (ChannelAdapter) target;
                // findViewHolderForAdapterPosition returns null when that position has no laid-out
                // holder, for example when it is scrolled out of view.
                BaseViewHolder holder = (BaseViewHolder) (this_.recyclerView.findViewHolderForAdapterPosition(this_.focusedPosition));
                // With no holder the case does nothing, so neither the focus nor the playing
                // marker is set.
                if (holder != null) {
                    holder.itemView.requestFocus();
                    // Shows the playing image inside the focused row.
                    holder.getView(R.id.playing_img_v).setVisibility(View.VISIBLE);
                }
                return;
            }
            case 23: {
                final CRLiveAct this_ = (CRLiveAct) target;
                // Defers to the activity's static helper, which takes the activity as its
                // argument.
                CRLiveAct.focusKindList(this_);
                return;
            }
            case 24: {
                final LiveListBindingBase this_ = (LiveListBindingBase) target;
                // Goes through the SpeechWorker singleton to focus the binding's search button.
                SpeechWorker.getInstance().focusView(this_.searchButton, true, true);
                return;
            }
            case 25: {
                final MovieDetailFragment this_ = (MovieDetailFragment) target;
                // Gives focus to the video view with both flags set.
                Utils.changeViewFocus(this_.videoView, true, true);
                return;
            }
            case 26: {
                MovieDetailFragment.JsWindowController.JsUpItemListener this_ = (MovieDetailFragment.JsWindowController.JsUpItemListener) target;
                this_.owner.owner.jsDownRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // The listener reaches the fragment through two owner links to open the lower
                // list's container, then selects the down adapter's stored page position.
                this_.owner.downAdapter.setSelection(this_.owner.downAdapter.pagePos);
                return;
            }
            case 27: {
                MovieDetailFragment.PlayerMessageHandler this_ = (MovieDetailFragment.PlayerMessageHandler) target;
                final MovieDetailFragment owner = this_.owner;
                // Focuses the fragment's quick-play button.
                LocaleViewUtils.setViewFocus(owner.quickPlayButton, true, true);
                return;
            }
            case 28: {
                MovieDetailFragment.PlayerKeyListener this_ = (MovieDetailFragment.PlayerKeyListener) target;
                MovieDetailFragment owner = this_.owner;
                // Same focus step as case 25, reached through the key listener's owner.
                Utils.changeViewFocus(owner.videoView, true, true);
                return;
            }
            // Any taskId outside 0 to 28, negative ones included, lands here and treats target as
            // a MovieFragment.
            default: {
                MovieFragment this_ = (MovieFragment) target;
                MovieAdapter2 movieAdapter2 = this_.videoAdapter;
                // The adapter can be null, and then nothing is selected; otherwise row 0 is
                // selected.
                if (movieAdapter2 != null) {
                    movieAdapter2.setSelection(0);
                }
                return;
            }
        }
    }

    /**
     * The arguments are stored as given, with no check that the code and the target's type agree.
     */
    public DelayedFocusTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }
}
