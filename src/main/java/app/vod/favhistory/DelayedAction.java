package app.vod.favhistory;

import android.view.ViewGroup;

import com.android.eth.ultra.tv.R;
import com.linklib.utils.Utils;

import app.focus.LocaleViewUtils;

/**
 * MovieDetailsFragment's posted focus steps (as DetailsFocusTask's for MovieDetailFragment): 0 keeps the play
 * button and the two seek marks of the control bar out of focus; 1 lets the details root take focus before its
 * children, then focuses the quick-play button.
 */
public final class DelayedAction implements Runnable {
    public final MovieDetailsFragment owner;
    public final int caseId;

    public DelayedAction(MovieDetailsFragment owner, int caseId) {
        this.owner = owner;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 0:
                Utils.changeViewFocus(owner.playButton, false, false);
                Utils.changeViewFocus(owner.contentView.findViewById(R.id.movie_details_back_ward_v), false, false);
                Utils.changeViewFocus(owner.contentView.findViewById(R.id.movie_details_fast_ward_v), false, false);
                break;
            default:
                owner.detailsRoot.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                LocaleViewUtils.setViewFocus(owner.qpButton, true, true);
                break;
        }
    }
}
