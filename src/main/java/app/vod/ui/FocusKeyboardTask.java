/*
 * Deferred half of KeyboardAdapter.setSelection: after the scroll to key 0 has been laid out, it
 * fetches that key's holder into selectedHolder and, only when one exists, records position 0 and
 * focuses its view.
 */
package app.vod.ui;

import app.focus.LocaleViewUtils;

public final class FocusKeyboardTask implements Runnable {
    public final KeyboardAdapter adapter;
    public final int position;

    public FocusKeyboardTask(KeyboardAdapter adapter) {
        this.adapter = adapter;
        this.position = 0;
    }


    @Override
    public final void run() {
        adapter.selectedHolder = (KeyboardAdapter.KeyboardViewHolder)adapter.recyclerView.findViewHolderForAdapterPosition(position);
        if(adapter.selectedHolder != null) {
            adapter.selectedPosition = position;
            LocaleViewUtils.setViewFocus(adapter.selectedHolder.itemView, true, true);
        }

    }

}
