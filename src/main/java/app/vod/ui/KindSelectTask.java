/*
 * Runnable that sets a VodKindAdapter selection, position 0 by default. It writes selectedIndex
 * first, then either only recolors that item or moves focus to it through setSelection.
 */
package app.vod.ui;

/**
 * Selects the first item, or the item given.
 */
public final class KindSelectTask implements Runnable {
    public final VodKindAdapter adapter;
    public final int position;

    public KindSelectTask(VodKindAdapter vodKindAdapter) {
        this(vodKindAdapter, 0);
    }

    public KindSelectTask(VodKindAdapter vodKindAdapter, int position) {
        this.adapter = vodKindAdapter;
        this.position = position;
    }

    @Override
    public final void run() {
        VodKindAdapter vodKindAdapter = this.adapter;
        // Set before the branch so that marketFocusV, which reads selectedIndex, marks this
        // position.
        vodKindAdapter.selectedIndex = this.position;
        if (vodKindAdapter.itemCount > 0) {
            // descendants blocked from focus: only mark the selected item
            if (vodKindAdapter.parent.getDescendantFocusability() == 393216) {
                this.adapter.marketFocusV();
            } else {
                // setSelection ignores positions outside 0..itemCount-1, and it defers to a post
                // when the row is not laid out.
                this.adapter.setSelection(this.position);
            }
        }
    }
}
