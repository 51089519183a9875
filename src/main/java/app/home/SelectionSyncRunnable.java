/*
 * Performs deferred selection steps on LiveFragment's kind and channel lists. Branch 0 makes the
 * kind adapter select its own focusedPosition, which is the same work as FocusRunnable's default
 * branch. Branch 1 marks the focused kind row. Any other value makes the channel adapter select
 * its own focusedPosition.
 */
package app.home;

import app.tvfocus.ChannelAdapter;
import app.tvfocus.KindAdapter2;
import com.renbevia.fragment.LiveFragment;
import kotlin.jvm.internal.Intrinsics;

/** Restores list selections on the live fragment; the branch picks which list. */
public final class SelectionSyncRunnable implements Runnable {
    public final int branch;
    public final LiveFragment target;

    public SelectionSyncRunnable(LiveFragment liveFragment, int branch) {
        this.branch = branch;
        this.target = liveFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.branch) {
            case 0:
                LiveFragment liveFragment = this.target;
                Intrinsics.checkNotNullParameter(liveFragment, "this$0");
                KindAdapter2 kindAdapter2 = liveFragment.kindAdapter;
                // Branch 0 needs kindAdapter to be set, and checkNotNull throws if it is null.
                Intrinsics.checkNotNull(kindAdapter2);
                KindAdapter2 focusSource = liveFragment.kindAdapter;
                Intrinsics.checkNotNull(focusSource);
                // Selecting the adapter's own focusedPosition keeps selection and focus on one
                // row; with focusedPosition 3, row 3 becomes selected.
                kindAdapter2.setSelection(focusSource.focusedPosition);
                return;
            case 1:
                LiveFragment runFragment = this.target;
                Intrinsics.checkNotNullParameter(runFragment, "$this_run");
                KindAdapter2 focusedKindAdapter = runFragment.kindAdapter;
                // When the kind adapter is null, marking is skipped without error.
                if (focusedKindAdapter != null) {
                    focusedKindAdapter.marketFocusV();
                    return;
                }
                return;
            default:
                LiveFragment channelFragment = this.target;
                Intrinsics.checkNotNullParameter(channelFragment, "this$0");
                ChannelAdapter channelAdapter = channelFragment.channelAdapter;
                // The default branch needs channelAdapter to be set; a null adapter throws here.
                Intrinsics.checkNotNull(channelAdapter);
                ChannelAdapter channelFocusSource = channelFragment.channelAdapter;
                Intrinsics.checkNotNull(channelFocusSource);
                // This works like branch 0, but for channels: the channel adapter selects its own
                // focusedPosition.
                channelAdapter.setSelection(channelFocusSource.focusedPosition);
                return;
        }
    }
}
