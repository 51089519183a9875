/*
 * Runnable that selects position 0 of a StringListAdapter. It records selectedIndex, then either
 * only recolors the row when the parent blocks descendant focus, or focuses it. When the row is
 * not laid out yet, it scrolls there and posts a DeferredSelectTask.
 */
package app.vod.ui;

public final class StringSelectTask implements Runnable {
    public final StringListAdapter adapter;
    public final int position;

    public StringSelectTask(StringListAdapter stringListAdapter) {
        this.adapter = stringListAdapter;
        // Every task built by this constructor targets the first item.
        this.position = 0;
    }

    @Override
    public final void run() {
        StringListAdapter stringListAdapter = this.adapter;
        // Written before the branch so that marketFocusV, which reads selectedIndex, recolors this
        // row.
        stringListAdapter.selectedIndex = this.position;
        if (stringListAdapter.itemCount > 0) {
            // descendants blocked from focus: only mark the selected item
            if (stringListAdapter.parent.getDescendantFocusability() == 393216) {
                this.adapter.marketFocusV();
            } else {
                StringListAdapter target = this.adapter;
                int index = this.position;
                // Out-of-range positions do nothing. Because itemCount was checked above, index 0
                // passes here.
                if (index >= 0 && index < target.itemCount) {
                    StringListAdapter.StringViewHolder holder = (StringListAdapter.StringViewHolder) target.recyclerView.findViewHolderForAdapterPosition(index);
                    // A miss leaves selectedHolder null until DeferredSelectTask looks the row up
                    // again.
                    target.selectedHolder = holder;
                    if (holder == null) {
                        // holder not laid out yet: scroll to it, then focus it on the next pass
                        target.recyclerView.scrollToPosition(index);
                        target.recyclerView.post(new DeferredSelectTask(target, index));
                    } else {
                        target.selectedIndex = index;
                        holder.handleFocus(true);
                    }
                }
            }
        }
    }
}
