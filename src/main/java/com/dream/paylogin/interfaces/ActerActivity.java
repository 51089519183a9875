package com.dream.paylogin.interfaces;

import com.models.crvod.base.BaseActivity;

/**
 * An activity that works for an acter (the login worker): createActer sets it up in onCreate,
 * unregisterListeners runs with each stop and releaseResources once when the activity is done.
 */
public abstract class ActerActivity extends BaseActivity {

    public abstract void createActer();

    public abstract void releaseResources();

    public void unregisterListeners() {
    }

    @Override
    public void onExecStop() {
        unregisterListeners();
    }

    @Override
    public void onExecDestroy() {
        releaseResources();
    }
}
