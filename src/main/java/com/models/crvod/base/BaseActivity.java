/*
 * A base FragmentActivity that applies the stored app language to the base context, scales
 * resources to a 1920-pixel design width, swaps fragments into one container and passes
 * connectivity broadcasts on to subclasses. A ConnectivityReceiver is created in onCreate and
 * registered in onStart. onStop unregisters it through execStop, and onDestroy detaches it and
 * drops the handler through execDestroy. A boolean flag guards each of the two exec methods before
 * it calls its subclass hook. containerViewId stays 0 until initContainer runs.
 */
package com.models.crvod.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.focus.ObjectPool;
import app.util.AppUtils;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.melmeria.datas.MeanParser;
import com.utils.AppMain;

public class BaseActivity extends FragmentActivity
{
    /**
     * Holds a back-reference to the activity. After execDestroy sets it to null, later broadcasts
     * return at once. Only the connectivity action reaches onNetStateChanged; any other action in
     * the filter is only logged.
     */
    public static final class ConnectivityReceiver extends BroadcastReceiver
    {
        public BaseActivity activity;

        public ConnectivityReceiver(BaseActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (activity == null) {
                return;
            }
            String action = intent.getAction();
            MLog.d(TAG, "action = " + action);
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                activity.onNetStateChanged(Utils.isNetAvailable(context));
            }
        }
    }

    private static final String TAG = "BaseActivity";
    public static String getTag() {
        return TAG;
    }

    /**
     * execStoped is cleared in each onStart, so every start/stop cycle unregisters once. This
     * class only ever sets execDestroyed to true. onCreate clears actRestarted, and
     * setActRestarted sets it.
     */
    public boolean actRestarted, execDestroyed, execStoped;

    private int containerViewId;
    private ConnectivityReceiver mReceiver;
    private Handler handler;

    /**
     * The language applies only to contexts built after this call. The value is the AppAdapter
     * string stored under the key read from the app_language resource.
     */
    @Override
    public final void attachBaseContext(Context newBase)
    {
        MLog.d(TAG, "attachBaseContext");
        super.attachBaseContext(AppUtils.applyLanguage(newBase,
                AppAdapter.Ins().getStr(AppMain.res().getString(R.string.app_language))));
    }

    public void changeFragment(Fragment f)
    {
        ObjectPool.getInstance().addFragment(f);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // This overload always adds to the back stack; the other overload does only when
        // addToBackStack is true.
        transaction.addToBackStack(null);
        transaction.replace(this.containerViewId, f);
        transaction.commit();
    }

    /**
     * The fragment is put in ObjectPool before the transaction is built. commit schedules the
     * replace, so the new fragment is not attached yet when this returns.
     */
    public void changeFragment(Fragment f, boolean addToBackStack)
    {
        ObjectPool.getInstance().addFragment(f);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(this.containerViewId, f);
        transaction.commit();
    }

    /**
     * Stop must come first, because execDestroy sets mReceiver to null. Reversing the order would
     * pass null to unregisterReceiver.
     */
    public void exitApp()
    {
        execStop();
        execDestroy();
    }

    public final void execDestroy()
    {
        // A second call returns here, so onDestroy after exitApp does not run onExecDestroy again.
        if (execDestroyed) {
            return;
        }
        execDestroyed = true;
        handler = null;
        if (mReceiver != null) {
            mReceiver.activity = null;
            mReceiver = null;
        }
        onExecDestroy();
    }

    public final void execStop()
    {
        if (execStoped) {
            return;
        }
        execStoped = true;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The execStoped flag keeps this to one call per onStart.
        unregisterReceiver(mReceiver);
        onExecStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mReceiver = new ConnectivityReceiver(this);
        actRestarted = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        execDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        execStoped = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Locale-change broadcasts are delivered too, but onReceive only logs them.
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        execStop();
    }

    public Handler getHandler()
    {
        return this.handler;
    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        // This runs on every getResources call and rescales the display metrics so layouts are
        // sized against a 1920-pixel width.
        AdaptScreenUtils.adaptWidth(res, 1920);
        return res;
    }

    public final void setHandler(Handler h)
    {
        this.handler = h;
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    /**
     * Hook called once from execDestroy, after the receiver and handler are detached.
     */
    public void onExecDestroy() {
    }

    /**
     * Hook called once per start cycle from execStop, after unregistering.
     */
    public void onExecStop() {
    }

    /**
     * Receives the result of Utils.isNetAvailable for each connectivity broadcast.
     */
    public void onNetStateChanged(boolean isNetAvaliable) {
    }

    /**
     * The app came to the foreground (true) or went to the background (false).
     */
    public void onAppForegroundChanged(boolean isForeground) {
    }

    /**
     * Opens the part of the app a voice command names (MeanParser's jump app name); false when this
     * screen cannot.
     */
    public boolean handleAppLunch(MeanParser parser, Bundle bundle) {
        return false;
    }

    /**
     * Drops the pages shown through changeFragment before the activity exits.
     */
    public void prepareExit() {
        ObjectPool.getInstance().clearFragments(this);
    }

    /**
     * Default container used by both changeFragment overloads.
     */
    public final void initContainer() {
        this.containerViewId = R.id.main_fragment_container;
    }

    public final void initContainer(int containerViewId) {
        this.containerViewId = containerViewId;
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void setActRestarted(boolean actRestarted) {
        this.actRestarted = actRestarted;
    }

}
