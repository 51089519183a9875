package com.renbevia.playback;

/**
 * After focus moves left from the week strip, selects the selected channel in the channel list.
 */
public final class SelectChalRunnable implements Runnable {
    public final PlaybackAct.AdapterItemListener listener;

    public SelectChalRunnable(PlaybackAct.AdapterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        PlaybackAct activity = listener.activity;
        if (activity != null && activity.getChalList() != null && activity.getChalAdapter() != null) {
            activity.getChalList().setSelection(activity.getChalAdapter().getSelChalIndex());
        }
    }
}
