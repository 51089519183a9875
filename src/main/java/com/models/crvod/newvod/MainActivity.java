/*
 * Main screen. It first shows a relief or start page, or MainFragment when the activity is
 * recreated, then reacts to handler messages, network changes and login results from SpeechWorker.
 * MainHandler swaps fragments and shows or hides the start image according to the message code.
 * MainActListener's onFailed unwinds the back stack, returns REG_ID as the result and shuts the
 * activity down; its onSuccess queues a delayed focus task. The listener is added in onCreate and
 * onStart and removed in onExecStop and onExecDestroy. onExecDestroy also detaches the handler and
 * listener. Unless the activity is marked restarted, it then clears the CRVODHelper listener lists
 * and finishes.
 */
package com.models.crvod.newvod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.focus.ObjectPool;
import app.tasks.SpeechWorker;
import app.vod.history.MainFragment;
import app.vod.history.ReliefFragment;
import app.vod.history.StartFragment;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.FocusRunnable;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.crvod.base.BaseActivity;
import com.models.crvod.exact.CRVODHelper;
import com.glide.MGlideModule;

import ui.focus.DelayedFocusTask;

public class MainActivity extends BaseActivity {

    public final static int initialFlag = 0;

    /**
     * The activity field is set to null in onExecDestroy, so SpeechWorker callbacks arriving after
     * teardown return without effect.
     */
    public static final class MainActListener extends OnSimpleActListener {
        public MainActivity activity;
        public MainActListener(MainActivity m) {
            this.activity = m;
        }

        @Override
        public final void onFailed() {
            if (activity == null) {
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            // This pops once for each back stack entry above 1. For example, with 4 entries it
            // pops three times.
            for (int entryCnt = fm.getBackStackEntryCount(); entryCnt > 1; entryCnt--) {
                fm.popBackStack();
            }
            // execStop and execDestroy run after setResult. execDestroy calls finish when the
            // activity is not marked restarted, which delivers this result.
            Intent intent = new Intent();
            String name = UsrInfo.Ins().getInfo("REG_ID");
            intent.putExtra("INFO_KEY", name);
            activity.setResult(RESULT_OK, intent);
            activity.execStop();
            activity.execDestroy();
        }

        @Override
        public final void onSuccess() {
            if (activity == null) {
                return;
            }
            // Nothing happens unless UsrInfo reports a successful login.
            if (UsrInfo.Ins().isLoginOK()) {
                activity.runOnUiThread(new DelayedFocusTask(this, 10));
            }
        }

        @Override
        public final void onToken() {
        }
    }

    public static final class MainHandler extends Handler {
        public MainActivity activity;

        public MainHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            // Example: message 48 first sends 50 to this same handler, then replaces the page with
            // MainFragment without a back-stack entry and reports the current network state.
            // Message 50 is handled later and hides the start image if logged in, or shows it if
            // not.
            switch (msg.what) {
                case 47 :
                    activity.changeFragment(new ReliefFragment(), false);
                    break;
                case 48 :
                    Utils.sendMsg(this, 50);
                    activity.changeFragment(new MainFragment(), false);
                    activity.onNetStateChanged(Utils.isNetAvailable(activity));
                    break;
                case 50 :
                    if (activity.getUsrInfo().isLoginOK()) {
                        // Clearing the reference makes later 49 messages skip their focus task.
                        if (activity.getStartView() != null) {
                            activity.getStartView().setVisibility(View.GONE);
                            activity.setStartView(null);
                        }
                        break;
                    }
                    // The view is looked up again on each call, so a shown start image is reset to
                    // start_bg every time.
                    activity.setStartView((ImageView) activity.findViewById(R.id.start_v));
                    activity.getStartView().setBackgroundResource(R.drawable.start_bg);
                    activity.getStartView().setVisibility(View.VISIBLE);
                    break;
                case 49:
                    // This acts only while a start view is held, which happens after message 50
                    // has shown it while not logged in.
                    if (activity.getStartView() != null) {
                        activity.runOnUiThread(new FocusRunnable(this, 9));
                    }
                    break;
            }
        }
    }

    private static final String TAG = "CRVOD/Main";
    private View contentV;
    private MainHandler mHandler;
    private MainActListener mOnActListener;
    private SpeechWorker exActer;
    private AppAdapter appAdapter;
    private ImageView startV;
    private UsrInfo usrInfo;

    public MainHandler getMainHandler() {
        return mHandler;
    }

    public UsrInfo getUsrInfo() {
        return usrInfo;
    }

    public ImageView getStartView() {
        return this.startV;
    }

    public ImageView setStartView(ImageView startView) {
        return this.startV = startView;
    }

    @Override
    public final void onExecDestroy() {
        MLog.d(TAG, "execExDestroy");
        if (mHandler != null) {
            mHandler.activity = null;
            // Queued messages are dropped so none of them runs against a torn-down activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (exActer != null) {
            exActer.delActListener(mOnActListener);
        }
        if (mOnActListener != null) {
            mOnActListener.activity = null;
            mOnActListener = null;
        }
        // A restarted activity keeps CRVODHelper's shared listener lists and does not call finish.
        // Only the other case clears them and ends the activity.
        if (!isActRestarted()) {
            CRVODHelper cv = CRVODHelper.getInstance();
            if (cv.movieListeners != null) {
                cv.movieListeners.clear();
                cv.movieListeners = null;
            }
            if (cv.kindListeners != null) {
                cv.kindListeners.clear();
                cv.kindListeners = null;
            }
            finish();
        }
    }

    @Override
    public final void onExecStop() {
        MLog.d(TAG, "execExStop");
        exActer.delActListener(mOnActListener);
    }

    @Override
    public final void onNetStateChanged(boolean isNeedAvailable) {
        MLog.d(TAG, "onNetState " + isNeedAvailable);
        if (isNeedAvailable) {
            // Only when ObjectPool's popFragment returns nothing or a MainFragment does the login
            // state drive the listener. For example, a popped ReliefFragment leads to no call.
            Fragment f = ObjectPool.getInstance().popFragment();
            MLog.d(TAG, "onNetState fragment " + f);
            if (f == null || f instanceof MainFragment) {
                if (UsrInfo.Ins().isLoginOK()) {
                    mOnActListener.onSuccess();
                } else {
                    mOnActListener.onFailed();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_vod_activity_main);
        MLog.d(TAG, "onCreate " + this);
        mHandler = new MainHandler(this);
        setHandler(mHandler);
        initContainer();
        usrInfo = UsrInfo.Ins();
        appAdapter = AppAdapter.Ins();
        contentV = findViewById(android.R.id.content);
        View view = this.contentV;
        // one pass per ancestor, each clearing that ancestor's background
        while (view != null) {
            view.setBackgroundResource(0);
            view = (View) view.getParent();
        }
        // A non-null state means the activity was recreated, so it goes straight to MainFragment
        // through the back-stacked overload. Otherwise the AppAdapter boolean under the
        // relief-flag key picks ReliefFragment or StartFragment.
        if (savedInstanceState != null) {
            super.changeFragment(new MainFragment());
        } else {
            String relief = getString(R.string.cr_vod_relief_flag);
            super.changeFragment(appAdapter.getB(relief) ? new ReliefFragment() : new StartFragment());
        }
        exActer = SpeechWorker.getInstance();
        mOnActListener = new MainActListener(this);
        exActer.addActListener(mOnActListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shuts the activity down only when ObjectPool's size is exactly 1. The key is still
        // passed to super afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK && ObjectPool.getInstance().size == 1) {
            execStop();
            execDestroy();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MLog.d(TAG, "onSaveInstanceState");
        // The restart flag is saved under the key read from the act_restart string resource.
        outState.putBoolean(getString(R.string.act_restart), isActRestarted());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // forceRefresh is set and the headers are updated while the MGlideModule class lock is
        // held.
        synchronized (MGlideModule.class) {
            MGlideModule.forceRefresh = true;
            MGlideModule.updateHeaders();
        }
        MLog.d(TAG, "onStart");
        // This re-adds the listener that onExecStop removed, so results arrive only while the
        // activity is started.
        exActer.addActListener(mOnActListener);
    }

}
