/*
 * Runnable that StringListAdapter.resumeFocusV posts on an item's text view, so the holder's focus
 * call runs on a later main-thread pass rather than during the current one.
 */
package app.vod.ui;

public final class StringHolderFocusTask implements Runnable {
    public final StringListAdapter.StringViewHolder holder;

    public StringHolderFocusTask(StringListAdapter.StringViewHolder stringViewHolder) {
        this.holder = stringViewHolder;
    }

    @Override
    public final void run() {
        this.holder.handleFocus(true);
    }
}
