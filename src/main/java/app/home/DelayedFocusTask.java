/*
 * Runnable that restores focus or selection on a MovieFragment2 screen once posted, with mode
 * picking the step. Modes 0 and 2 select the first video row, mode 1 focuses the current kind, and
 * any other mode resumes the kind list's focus and then focuses the current kind.
 */
package app.home;

import app.tvfocus.KindBeanAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedFocusTask implements Runnable {

    public final MovieFragment2 owner;
    public final int mode;

    public DelayedFocusTask(MovieFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MovieFragment2 host = owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (host.videoAdapter != null) {
                    host.videoAdapter.setSelection(0);
                }
                break;
            case 1:
                MovieFragment2 host1 = owner;
                Intrinsics.checkNotNullParameter(host1, "this$0");
                KindBeanAdapter kindAdapter = host1.kindAdapter;
                // A null kindAdapter throws NullPointerException here, while the default branch
                // skips it, so mode 1 must only be posted once the adapter exists.
                Intrinsics.checkNotNull(kindAdapter);
                kindAdapter.focusCurrent();
                break;
            // Switch matches by value, not by order, so mode 2 still reaches its own case below
            // and only modes other than 0, 1 and 2 run this branch; the adapter field is read and
            // null-checked again before focusCurrent.
            default:
                MovieFragment2 host2 = owner;
                Intrinsics.checkNotNullParameter(host2, "this$0");
                KindBeanAdapter kindAdapter2 = host2.kindAdapter;
                if (kindAdapter2 != null) {
                    kindAdapter2.resumeFocusV();
                }
                KindBeanAdapter kindAdapter3 = host2.kindAdapter;
                if (kindAdapter3 != null) {
                    kindAdapter3.focusCurrent();
                }
                break;
            case 2:
                MovieFragment2 host3 = owner;
                Intrinsics.checkNotNullParameter(host3, "$this_run");
                if (host3.videoAdapter != null) {
                    host3.videoAdapter.setSelection(0);
                }
                break;
        }

    }
}
