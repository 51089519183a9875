/*
 * Runs after layout as the retry for KeyPadAdapter.setSelection: looks up the holder at position 0
 * and, if one exists, stores it as the adapter's selection and focuses its view.
 */
package app.keypad;

import app.util.AppUtils;

public final class SelectRunnable implements Runnable {

    public final int position;
    public final KeyPadAdapter adapter;

    public SelectRunnable(KeyPadAdapter adapter) {
        this.adapter = adapter;
        this.position = 0;
    }

    @Override
    public final void run() {
        KeyPadAdapter owner = adapter;
        owner.selectedHolder = (KeyPadAdapter.KeyHolder) owner.recycler
                .findViewHolderForAdapterPosition(position);
        // If there is still no holder, the selection stays unchanged and no further retry is
        // posted.
        if (owner.selectedHolder != null) {
            owner.selectedPosition = position;
            AppUtils.setFocusable(
                    owner.selectedHolder.itemView, true, true);
        }
    }
}
