package com.renbevia.playback;

/**
 * After focus moves down from the week strip, selects the first programme.
 */
public final class ResetSelectionRunnable implements Runnable {
    public final PlaybackAct.AdapterItemListener listener;

    public ResetSelectionRunnable(PlaybackAct.AdapterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        PlaybackAct activity = listener.activity;
        if (activity != null && activity.getEpgList() != null) {
            activity.getEpgList().setSelection(0);
        }
    }
}
