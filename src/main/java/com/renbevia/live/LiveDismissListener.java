package com.renbevia.live;

import android.widget.PopupWindow;

/**
 * The channel list popup closed (by Back or a touch outside as well as by hideList): LiveAct marks
 * it hidden and drops its auto-hide.
 */
public final class LiveDismissListener implements PopupWindow.OnDismissListener {
    public final LiveAct activity;

    public LiveDismissListener(LiveAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        LiveAct.hideList(activity);
    }
}
