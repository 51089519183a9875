/*
 * Runnable that restores focus or selection on a MovieFragment, with mode picking the step: mode 0
 * selects the first pinyin key, mode 1 focuses the current kind, mode 2 selects the first video
 * row, and every other mode resumes the kind list's focus and then focuses the current kind.
 */
package app.home;

import app.tvfocus.VodKindAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ResumeFocusTask implements Runnable {

    public final MovieFragment owner;
    public final int mode;

    public ResumeFocusTask(MovieFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MovieFragment host = owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (host.pinyinAdapter != null) {
                    host.pinyinAdapter.setSelection(0);
                }
                break;
            case 1:
                MovieFragment host1 = owner;
                Intrinsics.checkNotNullParameter(host1, "this$0");
                VodKindAdapter kindAdapter = host1.kindAdapter;
                // A null kindAdapter throws NullPointerException here, while the default branch
                // skips it, so mode 1 needs the adapter in place.
                Intrinsics.checkNotNull(kindAdapter);
                kindAdapter.focusCurrent();
                break;
            // Mode 2, though written after default, still reaches its own case because switch
            // matches by value.
            default:
                MovieFragment host2 = owner;
                Intrinsics.checkNotNullParameter(host2, "this$0");
                VodKindAdapter kindAdapter2 = host2.kindAdapter;
                if (kindAdapter2 != null) {
                    kindAdapter2.resumeFocusV();
                }
                VodKindAdapter kindAdapter3 = host2.kindAdapter;
                if (kindAdapter3 != null) {
                    kindAdapter3.focusCurrent();
                }
                break;
            case 2:
                MovieFragment host3 = owner;
                Intrinsics.checkNotNullParameter(host3, "$this_run");
                if (host3.videoAdapter != null) {
                    host3.videoAdapter.setSelection(0);
                }
                break;
        }

    }
}
