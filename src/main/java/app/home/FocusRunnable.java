/*
 * Performs deferred focus steps on LiveFragment. Branch 0 gives focus to the loading image, branch
 * 1 marks the focused row in the channel adapter, and any other value makes the kind adapter
 * select its own focusedPosition.
 */
package app.home;

import app.tvfocus.ChannelAdapter;
import app.tvfocus.KindAdapter2;
import com.linklib.utils.Utils;
import com.renbevia.fragment.LiveFragment;
import kotlin.jvm.internal.Intrinsics;

/** Moves focus or selection on the live fragment; the branch picks the target. */
public final class FocusRunnable implements Runnable {
    public final int branch;
    public final LiveFragment target;

    public FocusRunnable(LiveFragment liveFragment, int branch) {
        this.branch = branch;
        this.target = liveFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                LiveFragment liveFragment = this.target;
                Intrinsics.checkNotNullParameter(liveFragment, "this$0");
                // Both flags are passed as true to Utils.changeViewFocus.
                Utils.changeViewFocus(liveFragment.mViewDataBinding.loadingImage, true, true);
                return;
            case 1:
                LiveFragment runFragment = this.target;
                Intrinsics.checkNotNullParameter(runFragment, "$this_run");
                ChannelAdapter channelAdapter = runFragment.channelAdapter;
                // When the channel adapter is null, this step is skipped without error.
                if (channelAdapter != null) {
                    channelAdapter.marketFocusV();
                    return;
                }
                return;
            default:
                LiveFragment kindFragment = this.target;
                Intrinsics.checkNotNullParameter(kindFragment, "this$0");
                KindAdapter2 kindAdapter2 = kindFragment.kindAdapter;
                // Unlike branch 1, this path needs kindAdapter to be set, and checkNotNull throws
                // otherwise.
                Intrinsics.checkNotNull(kindAdapter2);
                KindAdapter2 focusSource = kindFragment.kindAdapter;
                Intrinsics.checkNotNull(focusSource);
                // The adapter selects its own focusedPosition, so selection and focus point at the
                // same kind row.
                kindAdapter2.setSelection(focusSource.focusedPosition);
                return;
        }
    }
}
