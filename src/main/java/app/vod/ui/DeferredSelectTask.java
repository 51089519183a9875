/*
 * Runnable that StringSelectTask posts after scrolling, to look up a StringListAdapter row again
 * once a later main-thread pass has laid it out, then record that row and focus it.
 */
package app.vod.ui;

public final class DeferredSelectTask implements Runnable {
    public final StringListAdapter adapter;
    public final int position;

    public DeferredSelectTask(StringListAdapter stringListAdapter, int i) {
        this.adapter = stringListAdapter;
        this.position = i;
    }

    @Override
    public final void run() {
        // selectedHolder is overwritten even when the lookup misses, so it becomes null if the row
        // is still not laid out.
        this.adapter.selectedHolder = (StringListAdapter.StringViewHolder) this.adapter.recyclerView.findViewHolderForAdapterPosition(this.position);
        if (this.adapter.selectedHolder != null) {
            this.adapter.selectedIndex = this.position;
            this.adapter.selectedHolder.handleFocus(true);
        }
    }
}
