/*
 * Runnable that VodKindAdapter.resumeFocusV posts on a kind item's text view, so the holder's
 * focus call runs on a later main-thread pass.
 */
package app.vod.ui;

public final class KindHolderFocusTask implements Runnable {
    public final VodKindAdapter.KindViewHolder holder;

    public KindHolderFocusTask(VodKindAdapter.KindViewHolder kindViewHolder) {
        this.holder = kindViewHolder;
    }

    @Override
    public final void run() {
        this.holder.handleFocus(true);
    }
}
