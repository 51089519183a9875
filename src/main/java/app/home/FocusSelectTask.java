/*
 * Runnable posted on a MovieFragment2 that moves a list's selection once it can take it: mode 0
 * selects the first password key, mode 1 the first pinyin key, and any other mode reapplies the
 * video list's own selectedPosition.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

public final class FocusSelectTask implements Runnable {


    public final MovieFragment2 owner;
    public final int mode;

    public FocusSelectTask(MovieFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MovieFragment2 host = owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // Each branch skips quietly while its adapter is still null, so posting too early
                // does nothing rather than failing.
                if (host.passwordKeyAdapter != null) {
                    host.passwordKeyAdapter.setSelection(0);
                }
                break;
            case 1:
                MovieFragment2 host1 = owner;
                Intrinsics.checkNotNullParameter(host1, "this$0");
                if (host1.pinyinAdapter != null) {
                    host1.pinyinAdapter.setSelection(0);
                }
                break;
            default:
                MovieFragment2 host2 = owner;
                Intrinsics.checkNotNullParameter(host2, "this$0");
                if (host2.videoAdapter != null) {
                    host2.videoAdapter.setSelection(host2.videoAdapter.selectedPosition);
                }
                break;
        }
    }
}
