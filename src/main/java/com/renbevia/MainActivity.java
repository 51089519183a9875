/*
 * Runs the main TV screen: a vertical ViewPager2 whose pages at positions 0 to 3 are picked by a
 * column of drawer image buttons, with remote-control keys moving focus between the drawer and the
 * page content. Background work (login, catalogue loading, update checks, speech data) reports
 * back through MessageHandler, which runs on the UI thread and turns message codes into dialogs,
 * toasts, spoken text and page changes. Voice search goes from a voice key to recognition, then
 * onActivityResult, SpeechSearchManager, handler message 84, handleSpeechResult and finally
 * jumpToOtherApp or handleAppLunch. A bound VoiceService also feeds parsed meanings through
 * mCallback. onCreate does one-time setup of the shared SpeechWorker, onStart and onResume
 * register receivers, and unregisterListeners and releaseResources tear them down; every one of
 * these except onCreate does nothing unless this instance is the task root.
 */
package com.renbevia;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.tvfocus.MainPagerAdapter;
import app.binding.HomeDrawerBinding;
import app.binding.LiveListBindingBase;
import app.binding.SearchBinding;
import ui.dialog.CardDialog;
import ui.dialog.UpdateDialog;
import app.focus.LocaleViewUtils;
import app.focus.ObjectPool;
import helpers.DownloadCallback;
import helpers.IntentKeys;
import focus.ListFocusUtil;
import helpers.ProgressInterceptor;
import helpers.ScaleAnimUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.listeners.CameraScanCallback;
import app.listeners.DialogButtonListener;
import app.listeners.ExitConfirmListener;
import app.listeners.KeyForwardListener;
import app.listeners.ProgressDialogCallback;
import app.base.BaseFragment;
import rx.callbacks.CallbackObserver;
import app.home.SecondTabFragment;
import app.home.FocusSelectTask;
import app.home.HistoryFragment;
import app.home.HomeFragment;
import app.home.LookBackFragment;
import app.home.MovieDetailFragment;
import app.home.MovieFragment;
import app.home.MovieFragment2;
import app.home.MultiActionTask;
import app.home.RecomImgFragment;
import app.home.SettingsFragment;
import speech.SpeechInitListener;
import app.cache.SpeechSearchManager;
import com.renbevia.services.VoiceService;
import semantic.MainAppType;
import semantic.MeanType;
import app.dravolin.VodDbManager;
import app.vod.favhistory.MovieDetailsFragment;
import app.vod.tasks.VodTaskManager;
import base.ActListenerRegistry;
import app.tasks.SpeechWorker;
import workers.UpdateAppRequest;

import com.android.eth.ultra.tv.R;
import com.vallarex.live.FocusRunnable;
import com.dream.paylogin.acts.PayLoginActPage;
import com.glide.MGlideModule;
import com.googletranslationer.db.GoogleTranslationer;
import com.h3vod.data.db.FavHisBeanDao;
import com.linklib.data.RelativeAppHelper;
import com.linklib.data.UpdateApp;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.views.medias.IjkVideoView;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.fragment.LiveFragment2;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.utils.SubHelper;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MainActivity extends VoiceActivity implements EasyPermissions.PermissionCallbacks, View.OnKeyListener {
    private static final String TAG = "skyTV51/Main";
	/**
	 * Progress dialog shown at the end of onCreate while login runs; dismissLoginDialog closes it
	 * from handler cases 3 and 28 and nulls the field.
	 */
	private ProgressDialog loginDialog;
	/**
	 * Captured once in onCreate; when false, onStart, onResume, onPause, unregisterListeners and
	 * releaseResources return early, so a second copy of this activity never registers receivers
	 * or tears down shared singletons.
	 */
	private boolean actIsTaskRoot;
	/**
	 * Reset to false in onStart; while it is true, releaseResources keeps the shared worker and
	 * the process alive instead of dismantling them and calling System.exit.
	 */
	public AtomicBoolean intoOthPage;
	/**
	 * Built in onCreate from the act_restart flag in the saved state; true skips native init and
	 * player library loading on create, and skips every teardown branch in releaseResources.
	 */
	public AtomicBoolean isRestarted;
	/**
	 * The SpeechWorker singleton, cached in onCreate; releaseResources nulls it after dismantling
	 * the worker, which also skips the token-listener removal that follows.
	 */
	private SpeechWorker exActer;
	private ActListener mOnActListener;
	/**
	 * Registered on MGlideModule.epgManager in onCreate and removed in releaseResources as long as
	 * exActer still exists.
	 */
	private MGlideModule.TokenListener tokenListener;

	/*登录设置*/
	private static String comIdStr = "YOUR_APP_ID";
	private static String keyStr = "YOUR_APP_KEY";
	private static String tKeyStr = "google";
	private static String confStr = "conf";
	
	public static final int defaultInt = 0;
	private ScaleAnimUtils scaleAnimUtils;
	private NetReceiver netReceiver;
	private KeyReceiver keyReceiver;
	private DownloadReceiver mReceiver;
	private AppChangReceiver appChangReceiver;
	private MessageHandler mHandler;
	/**
	 * Requested together under request code 10086, the same code that the annotation on
	 * requirePermissions listens for.
	 */
	private static final String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"};
	public HomeDrawerBinding activityMainBinding;
	private MainPagerAdapter fragmentAdapter;
	private Button langV;
	private TextView mainUsrInfoV;
	private FocusChangeListener mOnFocusChangeListener;
	private ClickListener mOnClickListener;
	/**
	 * Most recent RecomImgFragment opened by handleSpeechResult; handleAppLunch removes it from
	 * ObjectPool before opening the page that was asked for.
	 */
	private RecomImgFragment homeVoiceShowPage;
	private StringBuilder keyBuilder;
	/**
	 * Observer of the running update check; it is kept as a Disposable so stopUpdateApp can cancel
	 * it before a new check starts or when listeners are unregistered.
	 */
	private Disposable scanConfigTask;
	private AtomicBoolean isPermissionOK = new AtomicBoolean(false);
	/**
	 * Last drawer button that was clicked (the quit button excepted), starting as the home image.
	 */
	private View lastView = null;
	private VoiceAidlInterface voiceAidlInterface;
	/**
	 * Set by voice-service code 85; lets the voice keys in onKeyDown go ahead even while
	 * SpeechSearchManager reports its database as not ready.
	 */
	private boolean voiceIsComp = false;
	/**
	 * Connects to VoiceService, which onStart binds. queryLocalInterface returns the service
	 * object itself when it lives in this process, and a proxy over the binder otherwise; the
	 * result is stored before mCallback is registered on it, and on disconnect the callback is
	 * unregistered before the reference is cleared.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MainActivity activity = MainActivity.this;
			VoiceAidlInterface voiceInterface;
			if (service == null) {
				voiceInterface = null;
			} else {
				IInterface localInterface = service.queryLocalInterface("com.renbevia.IVoiceAidlInterface");
				voiceInterface = localInterface instanceof VoiceAidlInterface
						? (VoiceAidlInterface) localInterface
						: new VoiceAidlInterface.VoiceAidlInterfaceStub.VoiceAidlInterfaceProxy(service);
			}
			setVoiceAidlInterface(activity, voiceInterface);
			
			try {
				getVoiceAidlInterface(MainActivity.this).registerCallback(getCallback(MainActivity.this));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				getVoiceAidlInterface(MainActivity.this).unregisterCallback(getCallback(MainActivity.this));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			setVoiceAidlInterface(MainActivity.this, null);
		}
	};
	/**
	 * Receives events from the voice service. These calls can arrive off the UI thread, so each
	 * one is forwarded as a handler message instead of touching views: code 85 becomes message 85,
	 * which speaks the finished-initialising text, and a parsed meaning is put in a Bundle under
	 * the speech_mean_parser key and sent as message 84, which handleSpeechResult handles.
	 */
	private VoiceAidlCallback mCallback = new VoiceAidlCallback.VoiceAidlCallbackStub() {
		@Override
		public void onCode(int code) {
			// 85: the voice service finished initialising
			if (code == 85) {
				Utils.sendMsg(getHandler(MainActivity.this), 85);
                markVoiceComplete(MainActivity.this);
			}
		}

		@Override
		public void onMeanParsed(MeanParser mp) {
			Objects.toString(mp);
			Bundle bn = new Bundle();
			bn.putParcelable(MainActivity.this.getString(R.string.speech_mean_parser), mp);
			Utils.sendMsg(getHandler(MainActivity.this), bn, 84);
		}

		@Override
		public void onStringList(List<String> slList) {
		}
	};
    private VodTaskManager vodHelper;
    /**
     * Download progress value, set to -1 by showDownloadDialog before a transfer starts and
     * reached by other classes through the static accessors below.
     */
    private int currentProcess;

    @AfterPermissionGranted(10086)
	private void requirePermissions() {
		if (!EasyPermissions.hasPermissions(this, perms)) {
			isPermissionOK.set(false);
			EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 10086, perms).build());
		} else {
			isPermissionOK.set(true);
			if (isPermissionOK != null && isPermissionOK.get() && Utils.isNetAvailable(this)) {
				SpeechWorker worker = SpeechWorker.getInstance();
				MessageHandler handler = mHandler;
				Future loginFuture = worker.loginFuture;
				if (loginFuture != null) {
					loginFuture.cancel(true);
					worker.loginFuture = null;
				}
				SpeechWorker.LoginTask loginTask = worker.loginTask;
				if (loginTask != null) {
					loginTask.cancel();
					worker.loginTask = null;
				}
				// The login task keeps the handler so that its result can come back to this
				// activity's UI thread.
				worker.loginFuture = worker.submit(worker.loginTask = new SpeechWorker.LoginTask(this, handler));
				Future configFuture = worker.configFuture;
				if (configFuture != null) {
					configFuture.cancel(true);
					worker.configFuture = null;
				}
				worker.configFuture = worker.submit(new SpeechWorker.ConfigTask());
				Future noticeFuture = worker.noticeFuture;
				if (noticeFuture != null) {
					noticeFuture.cancel(true);
					worker.noticeFuture = null;
				}
				worker.noticeFuture = worker.submit(new SpeechWorker.NoticeTask());
			}
		}
	}

	/**
	 * Posts message 1, which opens the CardDialog near the top of the screen.
	 */
	public void renew() {
		Utils.sendMsg(getHandler(this), 1);
	}

    /**
     * These static accessors give the nested static listener and receiver classes access to the
     * activity's private state.
     */
    public static void markVoiceComplete(MainActivity activity) {
        activity.voiceIsComp = true;
    }

    public static MainPagerAdapter getFragmentAdapter(MainActivity activity) {
        return activity.fragmentAdapter;
    }

    public static ScaleAnimUtils getScaleAnimUtils(MainActivity activity) {
        return activity.scaleAnimUtils;
    }

    public static View setLastView(MainActivity activity, View lastView) {
        activity.lastView = lastView;
        return lastView;
    }

    public static VoiceAidlInterface getVoiceAidlInterface(MainActivity activity) {
        return activity.voiceAidlInterface;
    }

    public static VoiceAidlInterface setVoiceAidlInterface(MainActivity activity, VoiceAidlInterface voiceAidlInterface) {
        activity.voiceAidlInterface = voiceAidlInterface;
        return voiceAidlInterface;
    }

    public static VoiceAidlCallback getCallback(MainActivity activity) {
        return activity.mCallback;
    }

    public static SpeechWorker getExActer(MainActivity activity) {
        return activity.exActer;
    }

    public static ActListener getOnActListener(MainActivity activity) {
        return activity.mOnActListener;
    }

    public static StringBuilder getKeyBuilder(MainActivity activity) {
        return activity.keyBuilder;
    }

    public static int getCurrentProcess(MainActivity activity) {
        return activity.currentProcess;
    }

    public static int setCurrentProcess(MainActivity activity, int currentProcess) {
        activity.currentProcess = currentProcess;
        return currentProcess;
    }

    public static MessageHandler getHandler(MainActivity activity) {
        return activity.mHandler;
    }

    /**
     * Null-safe and idempotent: after the first call the field is null, so later calls do nothing.
     */
    public static void dismissLoginDialog(MainActivity activity) {
        Dialog loginDialog = activity.loginDialog;
        if (loginDialog != null) {
            loginDialog.dismiss();
            activity.loginDialog = null;
        }
    }

    /**
     * Builds a non-cancelable dialog with a progress bar on a 0 to 100 scale. It copies the shared
     * OkHttp client with newBuilder so that the ProgressInterceptor applies only to this request,
     * then enqueues the call asynchronously. DownloadCallback writes the body under the "Sky Go"
     * path from AppMain.getPath, and ProgressDialogCallback updates the bar and owns the dialog.
     * Handler message 57 triggers this with the URL found under "download_vod_url".
     */
    public static void showDownloadDialog(MainActivity activity, String url) {
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialog);
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.pb);
        bar.setMax(100);
        activity.currentProcess = -1;
        String path = AppMain.getPath(activity, "Sky Go");
        ProgressDialogCallback progressCallback = new ProgressDialogCallback(activity, bar, dialog);
        OkHttpClient.Builder builder = OKHttpUtils.getIns().getClient().newBuilder();
        builder.addInterceptor(new ProgressInterceptor(progressCallback));
        OkHttpClient client = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(new DownloadCallback(progressCallback, path));
        dialog.show();
    }

    @Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (isPermissionOK != null) {
			isPermissionOK.set(true);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (isPermissionOK != null) {
			isPermissionOK.set(false);
		}
		// the account logs in without them
		if (Utils.isNetAvailable(this)) {
			SpeechWorker.getInstance().refreshData(true, false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the result on to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied and re-runs the annotated requirePermissions.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Registered in onStart for connectivity and time broadcasts. ACTION_TIME_TICK arrives every
	 * minute, so the clock on the visible page stays current; the page at index 3 is refreshed
	 * with updateTime instead of updateClock. The activity field is nulled in releaseResources, so
	 * broadcasts that arrive later are ignored.
	 */
	public static final class NetReceiver extends BroadcastReceiver {
		public MainActivity activity;

		public NetReceiver(MainActivity act) {
			activity = act;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity == null)
				return;

			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Utils.isNetAvailableWithInfo(context);
			} else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK)
					|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				if (getFragmentAdapter(activity) == null) {
					return;
				}
				
				// Each pager index is cast to its own page class, so this depends on the adapter's
				// ordering of home, second tab, history and settings.
				if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
					HomeFragment fragment = (HomeFragment) getFragmentAdapter(activity)
							.getFragment(0);
					fragment.updateClock();
				} else if (activity.activityMainBinding.viewPager.getCurrentItem() == 1) {
					SecondTabFragment fragment = (SecondTabFragment) getFragmentAdapter(activity)
							.getFragment(1);
					fragment.updateClock();
				} else if (activity.activityMainBinding.viewPager.getCurrentItem() == 2) {
					HistoryFragment fragment = (HistoryFragment) getFragmentAdapter(activity)
							.getFragment(2);
					fragment.updateClock();
				} else if (activity.activityMainBinding.viewPager.getCurrentItem() == 3) {
					SettingsFragment fragment = (SettingsFragment) getFragmentAdapter(activity)
							.getFragment(3);
					fragment.updateTime();
				}
			}
		}
	}

	/**
	 * Scales a view up when it gains focus and back down when it loses it, using one shared
	 * animator from ScaleAnimUtils. A running animation is ended first, which moves the previous
	 * target straight to its final scale before the animator is pointed at the new view;
	 * retargeting mid-run would leave the old view stuck at a partial scale.
	 */
	public static final class FocusChangeListener implements View.OnFocusChangeListener {
		public MainActivity c;

		public FocusChangeListener(MainActivity act) {
			c = act;
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (c == null)
				return;

			ScaleAnimUtils scaleAnimUtils = getScaleAnimUtils(c);
			float scaleX = hasFocus ? scaleAnimUtils.focusedScaleX : scaleAnimUtils.normalScaleX;
			float scaleY = hasFocus ? scaleAnimUtils.focusedScaleY : scaleAnimUtils.normalScaleY;
			if (scaleAnimUtils.animator.isRunning()) {
				scaleAnimUtils.animator.end();
			}
			
			scaleAnimUtils.scaleXHolder.setFloatValues(scaleX);
			scaleAnimUtils.scaleYHolder.setFloatValues(scaleY);
			scaleAnimUtils.animator.setTarget(view);
			scaleAnimUtils.animator
					.setValues(scaleAnimUtils.scaleXHolder, scaleAnimUtils.scaleYHolder);
			scaleAnimUtils.animator.start();
			
			if (view instanceof FrameLayout) {
                view.getId();
			}
		}
	}

	/**
	 * Listens for IntentKeys.ACTION only between onResume and onPause, when those methods register
	 * and unregister it.
	 */
	public static final class KeyReceiver extends BroadcastReceiver {
		public MainActivity activity;

		public KeyReceiver(MainActivity act) {
			activity = act;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity == null)
				return;

			String action = intent.getAction();
			if (TextUtils.isEmpty(action))
				return;

			if (IntentKeys.ACTION.equals(action)) {
				KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("keyevent");
				if (keyEvent != null) {
					keyEvent.getKeyCode();
				}
				Objects.toString(keyEvent);
			}
		}
	}

	/**
	 * Installs the app update once DownloadManager finishes. Only the download ID saved under
	 * KEY_DOWNLOAD_ID is accepted, and -1 is used when the extra is missing. Because the query
	 * also filters on STATUS_SUCCESSFUL, a failed download gives an empty cursor and nothing is
	 * installed. The local URI is turned into a file path and handed to the installer through the
	 * app's FileProvider authority. The cursor is closed whether or not a row was found.
	 */
	public static final class DownloadReceiver extends BroadcastReceiver {
		public MainActivity activity;

		public DownloadReceiver(MainActivity ctx) {
			activity = ctx;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity == null)
				return;

			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long fileID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (fileID == AppAdapter.Ins()
						.getLong("KEY_DOWNLOAD_ID")) {
					DownloadManager.Query query = new DownloadManager.Query().setFilterById(fileID)
							.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
					DownloadManager downloadManager = (DownloadManager) context
							.getSystemService(Context.DOWNLOAD_SERVICE);
					Cursor cursor = downloadManager.query(query);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							String downloadFileLocalUri = cursor.getString(
									cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							if (!TextUtils.isEmpty(downloadFileLocalUri)) {
								String downloadFilePath = Uri.parse(downloadFileLocalUri).getPath();
								if (!TextUtils.isEmpty(downloadFilePath)) {

									File file = new File(downloadFilePath);
									Utils.installAPKF(context, "com.android.eth.ultra.tv.fileprovider", file);
								}
							}
						}
						cursor.close();
					}
				}
			}
		}
	}

	/**
	 * Login listener added to the SpeechWorker registry in onCreate and onStart and removed in
	 * unregisterListeners; releaseResources nulls its activity reference.
	 */
	public static final class ActListener extends PayLoginActPage.PageActListener {
		public MainActivity b;

		public ActListener(MainActivity a) {
			super(a);
			b = a;
		}

		@Override
		public void onImg(List<String> imgList) {
		}

		@Override
		public void onToken() {
			String str = (String) SpeechWorker.getInstance()
					.getHeaders(b, false).get(b.getString(R.string.http_headers_usertoken));
			UsrInfo.Ins().isLoginOK();
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
			if (b == null)
				return;

			// the registry calls back on its worker thread: the pages and dialogs are the UI
			// thread's (the home page may not have its views yet), as onFailed hands on too
			b.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loggedIn();
				}
			});
		}

		/**
		 * On a valid login it starts the movie load, hides the payment dialog, submits the locale
		 * task and, if the speech database is not ready yet, starts building it and announces
		 * that. On the home page with no child page open (container GONE) it also starts the
		 * category scan. Message 3 is sent whether or not login succeeded, and that handler case
		 * checks again to either dismiss the login dialog or show the activation dialog.
		 */
		private void loggedIn() {
			if (b == null)
				return;

			if (UsrInfo.Ins().isLoginOK()) {
				CRVODHelper.getInstance().loadAllMovies(b, getHandler(b), false);
				b.hidePayAllDialog();
				ActListenerRegistry worker = SpeechWorker.getInstance();
				worker.submit(new SpeechWorker.LocaleTask(getHandler(b)));
				if (!SpeechSearchManager.getInstance().isDbReady()) {
					SpeechSearchManager.getInstance()
							.initSpeechData(b, getHandler(b));
					SpeechSearchManager.getInstance()
							.speak(b.getString(R.string.speech_initing_datas));
				}

				if (b.activityMainBinding.viewPager.getCurrentItem() == 0) {
					SpeechWorker.getInstance().getHeaders(b, false);
					HomeFragment fg = (HomeFragment) getFragmentAdapter(b)
							.getFragment(0);
					if (fg.binding.mainFragmentContainer.getVisibility() == View.GONE) {
						VodTaskManager.getInstance().startKindsScan(fg.requireContext(), fg.getHandler(), false);
					}
				}
			} 

			Utils.sendMsg(getHandler(b), 3);
		}

		@Override
		public void onFailed() {
			super.onFailed();
			b.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					b.showActDialog();
				}
			});
		}

		@Override
		public void onInfo(String key, long num) {
			if (b == null)
				return;

			if (!TextUtils.isEmpty(key) && num != 0) {
				Bundle bundle = new Bundle();
				bundle.putString("INFO_KEY", key);
				bundle.putLong("NUM_KEY", num);
				Utils.sendMsg(getHandler(b), bundle, 7);
			} else {
				Utils.sendMsg(getHandler(b), 6);
			}
		}
	}

	/**
	 * Handles the drawer buttons. Quit only opens the exit dialog and is not recorded as lastView.
	 * When another page is chosen while the home page shows a live fragment, that fragment is
	 * paused so playback stops behind the new page. popFragment is called several times in a row
	 * and its result is cast, so the code relies on it returning the current top fragment each
	 * time.
	 */
	public static final class ClickListener implements View.OnClickListener {
		public MainActivity c;

		public ClickListener(MainActivity a) {
			c = a;
		}

		@Override
		public void onClick(final View v) {
			if (c == null) {
				return;
			}
			
			if (v.getId() == R.id.quit_img_v) {
				c.showExitDialog();
				return;
			}
			
			setLastView(c, v);
			switch (v.getId()) {
				case R.id.home_img_v:
					c.activityMainBinding.viewPager.setCurrentItem(0);

                    // Going back home with a live page on top refreshes and focuses its channel
                    // list, and the drawer is hidden so the channel list fills the screen.
                    if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
                        LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance().popFragment();
                        hFrag.refreshChannels();
                        hFrag.focusChannelList();
                        c.hideLeftDrawer();
                    } else if (ObjectPool.getInstance().popFragment() instanceof LiveFragment) {
                        LiveFragment hFrag = (LiveFragment) ObjectPool.getInstance().popFragment();
                        hFrag.refreshChannels();
                        hFrag.focusChannelList();
                        c.hideLeftDrawer();
                    }

					break;
				case R.id.set_img_v:
					if (c.activityMainBinding.viewPager.getCurrentItem() == 0) {
						if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
							LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance()
									.popFragment();
							hFrag.onPause();
						}
					}
					
					c.activityMainBinding.viewPager.setCurrentItem(3);
					break;
				case R.id.his_img_v: {
					if (c.activityMainBinding.viewPager.getCurrentItem() == 0) {
						if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
							LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance()
									.popFragment();
							hFrag.onPause();
						} else if (ObjectPool.getInstance().popFragment() instanceof LiveFragment) {
                            LiveFragment hFrag = (LiveFragment) ObjectPool.getInstance().popFragment();
                            hFrag.onPause();
                        }
					}

					c.activityMainBinding.viewPager.setCurrentItem(2);
					// Posted so that the reload runs after the pager has switched to page 2 and
					// the history fragment exists.
					c.activityMainBinding.viewPager.post(new Runnable() {
						@Override
						public void run() {
							HistoryFragment fragment = (HistoryFragment) getFragmentAdapter(c)
									.getFragment(2);
							fragment.reloadHistory();
						}
					});
					break;
				}
				case R.id.fav_img_v:
					if (c.activityMainBinding.viewPager.getCurrentItem() == 0) {
						if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
							LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance()
									.popFragment();
							hFrag.onPause();
						} else if (ObjectPool.getInstance().popFragment() instanceof LiveFragment) {
                            LiveFragment hFrag = (LiveFragment) ObjectPool.getInstance().popFragment();
                            hFrag.onPause();
                        }
					}
					
					c.activityMainBinding.viewPager.setCurrentItem(1);
					// Posted for the same reason: once page 1 is current, its fragment loads the
					// page for its own kind.
					c.activityMainBinding.viewPager.post(new Runnable() {
						@Override
						public void run() {
							SecondTabFragment fragment = (SecondTabFragment) getFragmentAdapter(c)
									.getFragment(1);
							VodTaskManager.getInstance().startPageLoad(fragment.requireContext(),
									fragment.getHandler(), fragment.kind, false, true);
						}
					});
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs on the UI thread. Background
	 * tasks and listeners post integer codes here; codes without a case fall to default and are
	 * dropped.
	 */
	public final class MessageHandler extends Handler {
		public static final int unusedCode = 0;
		public MainActivity a;

		public MessageHandler(MainActivity act) {
			a = act;
		}

		@Override
		public void handleMessage(Message msg) {
			if (a == null)
				return;

			int msgWhat = msg.what;
			String item;
			switch (msgWhat) {
				case 1:
					// Shows the card dialog anchored at top centre, pushed down by the
					// CardDialog_yOffset dimension; it cannot be cancelled, and its result goes to
					// a CameraScanCallback that wraps this handler.
					CardDialog rd = new CardDialog(a);
					Window rdw = rd.getWindow();
					WindowManager.LayoutParams rdwl = rdw.getAttributes();
					rdw.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					rdwl.y = (int) AppMain.res()
							.getDimension(R.dimen.CardDialog_yOffset);
					rdw.setAttributes(rdwl);
					rd.setCancelable(false);
					rd.setOnResultListener(new CameraScanCallback(this));
					rd.show();
					break;
				case 2:
					// A payment result is read from the "pay_val" boolean; on success a toast is
					// sent as message 5 and the worker refreshes its data.
					if (msg.getData().getBoolean("pay_val", false)) {
						Utils.sendMsg(this, AppMain.res().getString(R.string.pay_success), 5);
						getExActer(a).refreshData(true, false);
					}
					
					break;
				case 3:
					UsrInfo.Ins();
					if (UsrInfo.Ins().isLoginOK()) {
						
						// On the home page it fetches headers and dismisses the login dialog, and
						// if the start-up option is set it clicks the home search button so search
						// opens straight away.
						if (a.activityMainBinding.viewPager
								.getCurrentItem() == 0) {
							SpeechWorker.getInstance().getHeaders(a, false);
							HomeFragment fragment = (HomeFragment) getFragmentAdapter(a)
									.getFragment(0);
							dismissLoginDialog(MainActivity.this);
							// the settings page keeps the start-up choice in the preferences
							boolean isStartUp = SPUtils.getInstance().getBoolean("START_UP_OR_NOT", false);
							if (isStartUp) {
								fragment.binding.homeSearch.performClick();
							}
						}
						
						a.hidePayAllDialog();
					} else {
						a.showActDialog();
					}
					
					break;
				case 5:
					// Toasts the string in msg.obj; a null or empty string shows nothing.
					item = (String) msg.obj;
					if (!TextUtils.isEmpty(item)) {
						AppMain.showToast(item);
					}
					
					break;
				case 7:
					BaseBundle data = msg.getData();
					if (data != null) {
						data.getString("INFO_KEY");
						// Counts below zero are dropped and the rest are forwarded as message 6.
						// onInfo only sends message 7 for non-zero counts, so for example 12 is
						// forwarded and -3 is dropped.
						long fct = data.getLong("NUM_KEY");
						if (fct >= 0) {
							Utils.sendMsg(getHandler(a), 6, fct);
						}
					}
					
					break;
				case 28:
					Bundle bm = msg.getData();
					if (bm == null) {
						return;
					}

					item = a.getString(R.string.load_datas);
					// The category list comes under the load_datas key. When it has entries, a
					// hot-movies kind is put first, borrowing the first real kind's kid and
					// sorting at Integer.MAX_VALUE - 1, and a search kind with pid, kid and sort
					// all at Integer.MAX_VALUE - 2 is put last. For example [A(kid 5), B] becomes
					// [hot(kid 5), A, B, search]. The list is changed in place, and the login
					// dialog is dismissed either way.
					List<VODKind> kinds = bm.getParcelableArrayList(item);
					int size = kinds == null ? 0 : kinds.size();
					if (size > 0) {
						VODKind homeKind = new VODKind();
						homeKind.setName(a.getString(R.string.hot_movies));
						homeKind.setPid(2147483646);
						homeKind.setKid(kinds.get(0).getKid());
						homeKind.setSort(Integer.MAX_VALUE - 1);
						homeKind.setUiPageIndex(-1);
						homeKind.setCachePageMod(0);
						homeKind.setCachePageIndex(-1);
						homeKind.setCachePageTotalNum(0);
						homeKind.setUiPageTotalNum(0);
						homeKind.setTotalMovieNum(0);
						kinds.add(0, homeKind);

						homeKind = new VODKind();
						homeKind.setName(a.getString(R.string.kind_search));
						homeKind.setPid(Integer.MAX_VALUE - 2);
						homeKind.setKid(Integer.MAX_VALUE - 2);
						homeKind.setSort(Integer.MAX_VALUE - 2);
						homeKind.setUiPageIndex(-1);
						homeKind.setCachePageMod(0);
						homeKind.setCachePageIndex(-1);
						homeKind.setCachePageTotalNum(0);
						homeKind.setUiPageTotalNum(0);
						homeKind.setTotalMovieNum(0);
						kinds.add(homeKind);
					}
					
					dismissLoginDialog(a);
					
					break;
				case 57:
					item = msg.getData().getString("download_vod_url");
					showDownloadDialog(MainActivity.this, item);
					
					break;
				case 84:
					MainActivity.handleSpeechResult(a, msg.getData());
					break;
				case 85:
					SpeechSearchManager.getInstance()
							.speak(a.getString(R.string.speech_initing_datas_over));
					
					break;
				case 87:
					BaseBundle bundle = msg.getData();
					// An absent bundle gives an empty string here, so nothing is spoken.
					item = bundle == null ? "" : bundle.getString(
							AppMain.res().getString(R.string.speech_final_speak));
					if (!TextUtils.isEmpty(item)) {
						SpeechSearchManager.getInstance().speak(item);
					}

					break;
				case 88:
					Bundle bm2 = msg.getData();
					MeanParser mp = bm2 == null ? null
							: (MeanParser) bm2.getParcelable(a
									.getString(R.string.speech_mean_parser));
					if (mp != null) {
						a.jumpToOtherApp(mp, bm2);
					}
					
					break;
				case 52:
					// Empties the key buffer without creating a new one.
					if (getKeyBuilder(a) != null) {
						getKeyBuilder(a).setLength(unusedCode);
					}
					
					break;
				case 53:
					if (getExActer(a) == null)
						break;

					// Re-login path. With a network connection and no valid login, caches are
					// cleared and data is fetched again; when login is already valid, the
					// listener's onSuccess is called directly so the logged-in flow runs again
					// without a network round trip.
					UsrInfo.Ins().setManuallyLogin(false);
					if (Utils.isNetAvailable(a)) {
						a.isRestarted.set(false);
						if (!UsrInfo.Ins().isLoginOK()) {
							getExActer(a).clearCaches();
							getExActer(a).refreshData(true, false);
						} else {
							if (getOnActListener(a) != null) {
								getOnActListener(a).onSuccess();
							}
						}
					}
					
					break;
				case 54:
					// msg.obj carries a region code. A logged-in account with code "CN" and
					// getExpire() below 400 gets a dialog that cannot be cancelled and whose
					// button leaves the app; any exception here, such as a null obj, is caught and
					// only printed.
					UsrInfo usrInfo = UsrInfo.Ins();
					String useraddress = (String) msg.obj;
					if (UsrInfo.Ins().isLoginOK()) {
						MLog.d("skyTV51/Main",
								"useraddress = " + useraddress + "days = "
										+ usrInfo.getExpire() + "id = "
										+ usrInfo.getInfo("REG_ID"));
						try {
							if (useraddress.equals("CN") && usrInfo.getExpire() < 400) {
								new AlertDialog.Builder(a).setTitle(R.string.tips).setMessage(R.string.close_china).setPositiveButton("确定", DialogButtonListener.EXIT_APP)
										.setCancelable(false).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Does nothing when no update check is running; otherwise it disposes the observer and clears
	 * the field so the next updateApp starts from a clean state.
	 */
	public void stopUpdateApp() {
		if (scanConfigTask != null) {
			scanConfigTask.dispose();
			scanConfigTask = null;
		}
	}

	/**
	 * Gives focus to the drawer button of a page. -1 means the page currently shown, and covers
	 * positions 0 to 2 only; 0 to 3 name a page directly; any other value does nothing.
	 */
	public void switchDrawer(int now) {
		switch (now) {
		case -1:
			switch (activityMainBinding.viewPager.getCurrentItem()) {
			case 0:
				Utils.changeViewFocus(activityMainBinding.homeImage, true, true);
				break;
			case 1:
				Utils.changeViewFocus(activityMainBinding.favImage, true, true);
				break;
			case 2:
				Utils.changeViewFocus(activityMainBinding.historyImage, true,
						true);
				break;
			default:
				break;
			}
			break;
		case 0:
			Utils.changeViewFocus(activityMainBinding.homeImage, true, true);
			break;
		case 1:
			Utils.changeViewFocus(activityMainBinding.favImage, true, true);
			break;
		case 2:
			Utils.changeViewFocus(activityMainBinding.historyImage, true, true);
			break;
		case 3:
			Utils.changeViewFocus(activityMainBinding.settingsImage, true, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels any earlier check and then runs UpdateAppRequest on the io scheduler, delivering
	 * results on the main thread. Each UpdateApp emitted opens its own non-cancelable
	 * UpdateDialog, and errors are accepted without any action. The observer is kept in
	 * scanConfigTask so that stopUpdateApp can cancel it.
	 */
	public void updateApp(String apkName) {
		stopUpdateApp();
		Observable obx = Observable.create(new UpdateAppRequest(exActer, apkName))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
		Consumer onNext = new Consumer() {

			@Override
			public void accept(Object t) {
				UpdateApp app = (UpdateApp) t;
				MainActivity a = MainActivity.this;
				UpdateDialog dialog = new UpdateDialog(a);
				dialog.setCancelable(false);
				dialog.updateApp = app;
				dialog.show();
			}
		};

		Consumer onE = new Consumer() {
			@Override
			public void accept(Object o) {
				Throwable e = (Throwable) o;
			}
		};

		CallbackObserver scan = new CallbackObserver<>(onNext,
				onE);
		obx.subscribe(scan);
		scanConfigTask = scan;
	}
	
	@Override
	public final void releaseResources() {
		toString();
		boolean isRestarted = isActRestarted();
        if (!actIsTaskRoot) {
            return;
        }

        if (!isRestarted) {
            if (vodHelper != null) {
                vodHelper.cancelScanServer();
                if (vodHelper.pendingItems != null) {
                    vodHelper.pendingItems.clear();
                    vodHelper.pendingItems = null;
                }

                if (vodHelper.pendingTasks != null) {
                    vodHelper.pendingTasks.clear();
                    vodHelper.pendingTasks = null;
                }

                vodHelper = null;
            }
        }
		
		if (!isRestarted && intoOthPage.get() == false) {
			SpeechWorker worker = exActer;
			if (worker != null) {
				ActListenerRegistry.LifecycleTracker tracker = worker.lifecycleTracker;
				if (tracker != null) {
					tracker.activityList.clear();
					tracker.topActivity = null;
					worker.lifecycleTracker = null;
				}

				ArrayList taskList = worker.taskList;
				if (taskList != null) {
					taskList.clear();
					worker.taskList = null;
				}

				ArrayMap<String, Future<ActListenerRegistry.Mission>> missionFutures = worker.missionFutures;
				if (missionFutures != null) {
					// Futures are cancelled with interruption before the map is cleared, so
					// running missions are asked to stop and are not just forgotten.
					for (String key : missionFutures.keySet()) {
						Future<ActListenerRegistry.Mission> future = worker.missionFutures.get(key);
						if (future != null) {
							future.cancel(true);
						}
					}
					worker.missionFutures.clear();
					worker.missionFutures = null;
				}

				ArrayMap<String, ActListenerRegistry.Mission> missions = worker.missions;
				if (missions != null) {
					for (String key : missions.keySet()) {
						ActListenerRegistry.Mission mission = worker.missions.get(key);
						if (mission != null) {
							mission.cancel();
						}
					}
					worker.missions.clear();
					worker.missions = null;
				}

				taskList = worker.taskList;
				if (taskList != null) {
					taskList.clear();
					worker.taskList = null;
				}

				ExecutorService mainExecutor = worker.mainExecutor;
				if (mainExecutor != null) {
					mainExecutor.shutdownNow();
					worker.mainExecutor = null;
				}

				ExecutorService singleExecutor = worker.singleExecutor;
				if (singleExecutor != null) {
					singleExecutor.shutdownNow();
					worker.singleExecutor = null;
				}

				worker.clearCaches();
				worker.clearTasks();
				ArrayList cacheList = worker.cacheList;
				if (cacheList != null) {
					cacheList.clear();
					worker.cacheList = null;
				}

				AppAdapter.Ins().release();
				OKHttpUtils.getIns().release();
				RelativeAppHelper.Ins().release();
				Future configFuture = worker.configFuture;
				if (configFuture != null) {
					configFuture.cancel(true);
					worker.configFuture = null;
				}

				Future noticeFuture = worker.noticeFuture;
				if (noticeFuture != null) {
					noticeFuture.cancel(true);
					worker.noticeFuture = null;
				}

				// Clearing the static instance and exActer means the token-listener removal below
				// is skipped on this path.
				SpeechWorker.instance = null;
				exActer = null;
			}
		}

		if (exActer != null) {
			exActer.delActListener(tokenListener);
		}

		if (mOnActListener != null) {
			mOnActListener.b = null;
			mOnActListener = null;
		}
		
		if (netReceiver != null) {
			netReceiver.activity = null;
			netReceiver = null;
		}

		if (keyReceiver != null) {
			keyReceiver.activity = null;
			keyReceiver = null;
		}

		if (mReceiver != null) {
			mReceiver.activity = null;
			mReceiver = null;
		}
		
		if (!isRestarted && intoOthPage.get() == false) {
			GoogleTranslationer.Ins().release();
			MGlideModule.epgManager = null;
			MGlideModule.context = null;
			MGlideModule.headers = null;
			MGlideModule.httpClient = null;
			IjkMediaPlayer.native_profileEnd();
			// Ends the whole process, so everything still held in static fields is discarded as
			// well.
			System.exit(0);
		}
	}
	
	@Override
	public final void unregisterListeners() {
		if (!actIsTaskRoot) {
			return;
		}
		
		ActListenerRegistry worker = exActer;
		if (worker != null) {
			worker.delActListener(mOnActListener);
		}

		stopUpdateApp();
		SpeechSearchManager speech = SpeechSearchManager.getInstance();
		Future pendingFuture = speech.pendingFuture;
		if (pendingFuture != null) {
			pendingFuture.cancel(true);
			speech.pendingFuture = null;
		}
		unbindService(mConnection);

		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}
		
		if (mReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and that exception is swallowed here.
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
		}
		
		if (appChangReceiver != null) {

			appChangReceiver.activity = null;

			unregisterReceiver(appChangReceiver);

		}
	}

	@Override
	public boolean onKey(View view, int digit, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			return false;
		default:
			break;
		}
		
		switch (digit) {
		case KeyEvent.KEYCODE_DPAD_UP:
			switch (view.getId()) {
			case R.id.home_img_v:
				return true;
			case R.id.set_img_v:
				Utils.changeViewFocus(activityMainBinding.historyImage, true,
						true);
				return true;
			default:
				break;
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			switch (view.getId()) {
			case R.id.quit_img_v:
				return true;
			case R.id.his_img_v:
				Utils.changeViewFocus(activityMainBinding.settingsImage, true,
						true);
				return true;
			default:
				break;
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			activityMainBinding.viewPager
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			switch (activityMainBinding.viewPager.getCurrentItem()) {
			case 1:
				SecondTabFragment fragment = (SecondTabFragment) getFragmentAdapter(this)
						.getFragment(1);
				// While a child page is visible in the container, focus is left with it; otherwise
				// the clean button gets focus.
				if (fragment.mViewDataBinding.mainFragmentContainer.getVisibility() != View.VISIBLE) {
					SpeechWorker.getInstance().focusView(
							fragment.mViewDataBinding.cleanButton, true, true);
				}
				
				break;
			case 0:
				// An empty ObjectPool means no child page is open, so focus goes to the home
				// search button; otherwise the top pooled fragment picks its own default view.
				if (ObjectPool.getInstance().size < 1) {
					HomeFragment fragment2 = (HomeFragment) getFragmentAdapter(this).getFragment(0);
					fragment2.binding.homeSearch.requestFocus();
				} else {
					if (ObjectPool.getInstance().popFragment() instanceof BaseFragment) {
						((BaseFragment) ObjectPool.getInstance().popFragment()).requestDefaultFocus();
					} else if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
						Objects.toString(ObjectPool.getInstance().popFragment());
						((LiveFragment2) ObjectPool.getInstance().popFragment()).requestDefaultFocus();
					}
				}

				break;
			case 2:
				HistoryFragment fragment3 = (HistoryFragment) getFragmentAdapter(this).getFragment(2);
				if (fragment3.mViewDataBinding.mainFragmentContainer.getVisibility() != View.VISIBLE) {
					SpeechWorker.getInstance().focusView(fragment3.mViewDataBinding.cleanButton,
							true, true);
				}
				
				break;
			case 3:
				SettingsFragment fragment4 = (SettingsFragment) getFragmentAdapter(
						this).getFragment(3);
				if (fragment4.mViewDataBinding.settingsRoot
						.getVisibility() != View.VISIBLE) {
					fragment4.requestDefaultFocus();
				}
				
				break;
			default:
				break;
			}

			return true;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		activityMainBinding.viewPager.isFocused();

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (ObjectPool.getInstance().popFragment() instanceof RecomImgFragment) {
				getSupportFragmentManager().popBackStack();
				// Returns false without calling super, which only reports the key as not handled
				// after the pop.
				return false;
			}

			if (activityMainBinding.viewPager.getCurrentItem() == 0) {
				if (ObjectPool.getInstance().size >= 1) {
					final HomeFragment c = (HomeFragment) getFragmentAdapter(this).getFragment(0);
					if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
						LiveFragment2 liveFragment2 = (LiveFragment2) ObjectPool.getInstance().popFragment();
						if (liveFragment2 != null && liveFragment2.isOverlayVisible()) {
							liveFragment2.hideOverlays();
							return true;
						}
					} else {
						if (ObjectPool.getInstance().popFragment() instanceof MovieDetailsFragment) {
							MovieDetailsFragment a = (MovieDetailsFragment) ObjectPool.getInstance().popFragment();
							if (a.inFullscreen) {
								a.toggleMenu();
								showLeftDrawer();
								return true;
							}

							// popBackStack is asynchronous, so focus is restored in a posted
							// runnable that sees the back stack after the pop has been applied.
							c.getChildFragmentManager().popBackStack();
							c.binding.mainFragmentContainer.post(new Runnable() {
								@Override
								public void run() {
									if (ObjectPool.getInstance().popFragment() instanceof MovieFragment) {
										MovieFragment a_1 = (MovieFragment) ObjectPool.getInstance().popFragment();
										SearchBinding movieBinding = a_1.binding;
										if (movieBinding != null && movieBinding.movieRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
											movieBinding.movieRecycler.post(new MultiActionTask(a_1, 3));
										}
									}
									
									// An empty pool after the pop means the home screen is bare
									// again: the container is hidden, focus goes back to search
									// and the drawer reappears.
									if (ObjectPool.getInstance().size <= 0) {
										c.binding.mainFragmentContainer.setVisibility(View.GONE);
										SpeechWorker.getInstance().focusView(c.getBinding().homeSearch, true, true);
										showLeftDrawer();
									}
								}
							});
							return true;
						}

						if (ObjectPool.getInstance().popFragment() instanceof LookBackFragment) {
							LookBackFragment a = (LookBackFragment) ObjectPool.getInstance().popFragment();
							// A visible player is stopped and hidden, and focus moves to the
							// programme list with the channel list disabled. When the player is
							// already hidden, control falls through to the general pop below.
							if (a.playerView.getVisibility() == View.VISIBLE) {
								a.mainActivity.showLeftDrawer();
								a.playerView.setUseController(false);
								a.loadingBar.setVisibility(View.GONE);
								a.playerView.setVisibility(View.GONE);
								a.playerView.getPlayer().stop();
								ListFocusUtil.setListEnabled(a.channelList, false);
								ListFocusUtil.setListEnabled(a.programList, true);
								a.playerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
								ListFocusUtil.requestFocus(a.programList, true);
								return true;
							}
						} else if (ObjectPool.getInstance().popFragment() instanceof MovieDetailFragment) {
							MovieDetailFragment a = (MovieDetailFragment) ObjectPool.getInstance()
									.popFragment();
							if (a.isFullScreen) {
								if (a.menuRoot.getVisibility() == View.VISIBLE) {
									a.menuRoot.setVisibility(View.GONE);
									LocaleViewUtils.setViewFocus(a.videoParentLayout, true, true);
								} else {
									IjkVideoView videoView = a.videoView;
									if (videoView != null) {
										if (a.favBean != null) {
											int pos = videoView.getCurrentPosition();
											a.favBean.setPlayProgress(pos);
											// Progress is saved only while playback is short of
											// the total length; for example 120000 of 5400000 is
											// stored, while a position equal to the total is not.
											// An existing row with the same id is updated so that
											// its other fields are kept; if there is no row, a new
											// one is made with only id and progress.
											if (a.favBean.getPlayProgress() < a.favBean
													.getPlayTotalProgress()) {
												String.valueOf(pos);
												VodDbManager dbManager = VodDbManager.getInstance();
												FavHisBean current = a.favBean;
												QueryBuilder<FavHisBean> query = dbManager.othDb.daoSession.getFavHisBeanDao().queryBuilder();
												WhereCondition condition = FavHisBeanDao.Properties.Id.eq(current.getId());
												query.where(condition);
												FavHisBean bean = query.unique();
												if (bean == null) {
													bean = new FavHisBean();
												}
												bean.setId(current.getId());
												bean.setPlayProgress(current.getPlayProgress());
												bean.setPlayTotalProgress(current.getPlayTotalProgress());
												bean.toString();
												dbManager.othDb.daoSession.getFavHisBeanDao().insertOrReplace(bean);
											}
										}

										a.isPrepared = false;
										a.videoView.stopPlayback();
										a.videoView.reset();
										a.videoView.setRender(0);
									}

									// Leaves fullscreen by stopping and resetting the video view,
									// telling the fragment's own handler with message 57, hiding
									// the video layout and moving focus to the quick-play button.
									Utils.sendMsg(a.handler, 57);
									a.isFullScreen = false;
									a.videoParentLayout.setVisibility(View.GONE);
									LocaleViewUtils.setViewFocus(a.videoParentLayout, false,
											false);
									LocaleViewUtils.setViewFocus(a.quickPlayButton, true, true);
								}

								showLeftDrawer();
								return true;
							}

							c.getChildFragmentManager().popBackStack();
							c.binding.mainFragmentContainer.post(new Runnable() {
								@Override
								public void run() {
									if (ObjectPool.getInstance()
											.popFragment() instanceof MovieFragment2) {
										MovieFragment2 a = (MovieFragment2) ObjectPool.getInstance()
												.popFragment();
										LiveListBindingBase movieBinding = a.binding;
										if (movieBinding != null
												&& movieBinding.movieRoot
														.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
											movieBinding.movieRecycler
													.post(new FocusSelectTask(a, 2));
										}
									}
									
									if (ObjectPool.getInstance().size <= 0) {
										c.binding.mainFragmentContainer.setVisibility(View.GONE);
										showLeftDrawer();
									}
								}
							});
							return true;
						}
					}
						
					// Fallback for any other top fragment: pop it, hide the container right away
					// and post focus to search once the pop has been applied.
					c.getChildFragmentManager().popBackStack();
					c.binding.mainFragmentContainer.setVisibility(View.GONE);
					c.binding.mainFragmentContainer.post(new Runnable() {
						@Override
						public void run() {
							Utils.changeViewFocus(c.binding.homeSearch, true, true);
						}
					});
					showLeftDrawer();
					return true;
				}
			}

			if (activityMainBinding.viewPager.getCurrentItem() == 1) {
				SecondTabFragment fragment = (SecondTabFragment) getFragmentAdapter(this)
						.getFragment(1);
				if (fragment.mViewDataBinding.mainFragmentContainer.getVisibility() == View.VISIBLE) {
					// getFragments().get(0) treats the first child as the one shown in the
					// container.
					if (fragment.getChildFragmentManager().getFragments().get(0) instanceof MovieDetailsFragment) {
						MovieDetailsFragment movieDetailsFragment = (MovieDetailsFragment) fragment
								.getChildFragmentManager().getFragments().get(0);
						if (movieDetailsFragment.inFullscreen) {
							movieDetailsFragment.toggleMenu();
							showLeftDrawer();
							return true;
						}
					}
					
					fragment.getChildFragmentManager().popBackStack();
					fragment.mViewDataBinding.mainFragmentContainer.setVisibility(View.GONE);
					showLeftDrawer();
					return true;
				}
			} else if (activityMainBinding.viewPager.getCurrentItem() == 2) {
				HistoryFragment fragment = (HistoryFragment) getFragmentAdapter(this)
						.getFragment(2);
				if (fragment.mViewDataBinding.mainFragmentContainer.getVisibility() == View.VISIBLE) {
					if (fragment.getChildFragmentManager().getFragments().get(0) instanceof MovieDetailsFragment) {
						MovieDetailsFragment movieDetailsFragment = (MovieDetailsFragment) fragment
								.getChildFragmentManager().getFragments().get(0);
						if (movieDetailsFragment.inFullscreen) {
							movieDetailsFragment.toggleMenu();
							showLeftDrawer();
							return true;
						}
					}
					
					fragment.getChildFragmentManager().popBackStack();
					fragment.mViewDataBinding.mainFragmentContainer.setVisibility(View.GONE);
					showLeftDrawer();
					return true;
				}
			}

			showExitDialog();
			
			return true;
		// key codes that start voice search
		case 54:
		case 84:
		case 217: {
			// Voice search is refused with a spoken notice only when the speech database is not
			// ready and the voice service has not reported completion either; the refusal breaks
			// out to super.onKeyDown.
			if (!SpeechSearchManager.getInstance().isDbReady() && !voiceIsComp) {
				SpeechSearchManager.getInstance().speak
						(getString(R.string.speech_not_work_no_init_over));
				break;
			}
			
			SpeechSearchManager.getInstance().stopSpeaking();
			String languageKey = getString(R.string.voice_extra_language);
			String currentYul = AppAdapter.Ins().getStr(languageKey);
			String[] valuesArr = getResources()
					.getStringArray(R.array.voice_set_val_arr);

			// Chooses the recognition language from the stored setting. An empty setting becomes
			// the first array entry and is saved; the last entry maps to null, which passes no
			// language. For example, with values [a, b, c], "" becomes "a", "c" becomes null and
			// "b" stays "b".
			if (!TextUtils.isEmpty(currentYul)) {
				if (valuesArr[valuesArr.length - 1].equals(currentYul)) {
					currentYul = null;
				}
			} else {
				currentYul = valuesArr[0];
				AppAdapter.Ins().saveStr(languageKey, currentYul);
			}

			SpeechSearchManager.getInstance()
					.startVoiceRecognition(this, currentYul);
			if (activityMainBinding.viewPager.getCurrentItem() == 0) {
				HomeFragment homeFragment = (HomeFragment) getFragmentAdapter(this)
						.getFragment(0);
				// The live page goes into voice mode while recognition runs, and onActivityResult
				// turns it off again when results arrive.
				if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
					LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance()
							.popFragment();
					hFrag.mViewDataBinding.videoView.setVoiceMode(true);
				}
			}
		}

			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Objects.toString(event);
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 65534) {
			if (data != null) {
				if (activityMainBinding.viewPager.getCurrentItem() == 0
						&& ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
					LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance()
							.popFragment();
					hFrag.mViewDataBinding.videoView.setVoiceMode(false);
				}
				
				SpeechSearchManager.getInstance().handleSpeechResult(this,
						MainAppType.ALL, getHandler(this),
						data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
			}
		} else if (requestCode == Integer.MAX_VALUE) {
			if (resultCode == RESULT_OK) {
				SpeechWorker.getInstance().refreshData(true, true);
			}
		}
	}

	@Override
	public boolean handleAppLunch(MeanParser mp, Bundle bn) {
		try {
			switch (MainAppType.valueOf(mp.getJumpAppName()).ordinal()) {
				case 2:
					hideLeftDrawer();
					activityMainBinding.viewPager
							.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					if (activityMainBinding.viewPager.getCurrentItem() == 0) {
						HomeFragment homeFragment = (HomeFragment) getFragmentAdapter(this)
								.getFragment(0);
						Objects.toString(ObjectPool.getInstance().popFragment());
						if (ObjectPool.getInstance().popFragment() instanceof RecomImgFragment) {
							getSupportFragmentManager().popBackStack();
						}
						
						// The earlier voice result page is removed from the pool before the
						// requested page opens, so back does not return to it.
						ObjectPool.getInstance().removeFragment(homeVoiceShowPage);
						if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
							LiveFragment2 hFrag = (LiveFragment2) ObjectPool.getInstance()
									.popFragment();
							String extraKey = getString(R.string.speech_mean_parser);
							mp = (MeanParser) bn.getParcelable(extraKey);
							// The parser's query is aimed at the live titles, and any meaning
							// other than a number switch is changed to an open command before the
							// live page handles it.
							mp.setQueryDBCon("LIVE" + getString(R.string.title_suffix));
							if (mp.getMeanType() != MeanType.MEAN_NUM_SWITCH) {
								mp.setMeanType(MeanType.MEAN_OPEN);
							}
							
							Bundle bs = new Bundle();
							bs.putParcelable(extraKey, mp);
							hFrag.handleVoiceResult(bs);
						} else {
							// With no live page on top, a new one is created with the whole bundle
							// as its arguments and shown inside the home fragment.
							Fragment followFragment = new LiveFragment2();
							followFragment.setArguments(bn);
							homeFragment.showFragment(followFragment);
						}
					}
					break;
				case 3:
					Objects.toString(bn.getParcelable(getString(R.string.speech_mean_parser)));
					activityMainBinding.viewPager
							.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					TitleData titleData = (TitleData) bn
							.getParcelable(getString(R.string.speech_oth_app_submit_titledata));
					if (ObjectPool.getInstance().popFragment() instanceof RecomImgFragment) {
						getSupportFragmentManager().popBackStack();
					}
					
					ObjectPool.getInstance().removeFragment(homeVoiceShowPage);
					if (titleData != null) {
						// A VODMovie is built from the TitleData's text, mid and image. The
						// confirmation text is queued as message 87 so it is spoken through the
						// handler, and the details page opens only on the home page.
						VODMovie vodMovie = new VODMovie();
						vodMovie.setTitle(titleData.getSrcText());
						vodMovie.setMid(titleData.getMid());
						vodMovie.setImg(titleData.getImg());
						Bundle bs = new Bundle();
						bs.putString(AppMain.res().getString(R.string.speech_final_speak), AppMain.res()
                                .getString(R.string.speech_open_chal_fmt, vodMovie.getTitle()));
						Utils.sendMsg(getHandler(this), bs, 87);
						
						if (activityMainBinding.viewPager.getCurrentItem() == 0) {
							HomeFragment homeFragment = (HomeFragment) getFragmentAdapter(
									this).getFragment(0);
							homeFragment.showFragment(MovieDetailsFragment
									.newInstance(this, vodMovie));
						}
					}
					
					break;
				case 4:
					Intent myIntent = new Intent(MainActivity.this, PlaybackAct.class);
					if (bn != null) {
						myIntent.putExtras(bn);
					}
					
					MainActivity.this.startActivityForResult(myIntent, 0);
					break;
				default:
					break;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Entry point for message 84. A missing parser or an unknown meaning is answered with a spoken
	 * "unknown"; known meanings are switched on ordinal to show a recommendation page, jump to an
	 * app, force the "LIVE" target, report that there is no channel, or hand the result to the
	 * live page.
	 */
	public static void handleSpeechResult(MainActivity a, Bundle b) {
		MLog.d(TAG, "SPEECH_LIB_RESULT " + b);
		if (b != null) {
			MeanParser mp = (MeanParser) b.getParcelable(
					a.getString(R.string.speech_mean_parser));
			MeanType meanType = mp == null ? null : mp.getMeanType();
			if (meanType == null || meanType.equals(MeanType.MEAN_UNKNOWN)) {
				SpeechSearchManager.getInstance().speak
						(a.getString(R.string.speech_unknow));
			} else {
				switch (meanType.ordinal()) {
				case 2: {
					Fragment top = ObjectPool.getInstance().popFragment();
					// A recommendation page is not opened over movie details or over another
					// recommendation page, so they never stack.
					if (!(top instanceof MovieDetailsFragment)
							&& !(top instanceof RecomImgFragment)) {
						a.changeFragment(a.homeVoiceShowPage = new RecomImgFragment(mp,
								(TitleData) b.getParcelable(a.getString(R.string.speech_oth_app_submit_titledata))));
					}
					break;
				}
				case 3:
					a.jumpToOtherApp(mp, b);
					
					break;
				case 4:	
					// Setting the name without a package makes jumpToOtherApp resolve the package
					// from the app_pck_arr table.
					mp.setJumpAppName("LIVE");
					a.jumpToOtherApp(mp, b);
					break;
				case 6:
					SpeechSearchManager.getInstance().speak
							(a.getString(R.string.speech_no_chal));
					break;
				case 8:
					// the previous or next channel is the live page's
					if (ObjectPool.getInstance().popFragment() instanceof LiveFragment2) {
						((LiveFragment2) ObjectPool.getInstance().popFragment()).handleVoiceResult(b);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Does nothing when both name and package are empty. A name without a package is looked up in
	 * app_pck_arr, whose entries split on '-' into name, package and spoken label: an entry a-b-c
	 * matched on a gives package b and name c. If no entry matches, the package stays empty and
	 * nothing more happens. A target equal to this app only produces a spoken notice.
	 * handleAppLunch switches on the parser's own jump name, not on the label found here.
	 */
	public final void jumpToOtherApp(MeanParser mp, Bundle bn) {
		String jumpAppName = mp.getJumpAppName();
		String jumpAppPck = mp.getJumpAppPck();
		String.format("jumpToOthApp appName=%s appPckName=%s", jumpAppName, jumpAppPck);
		if (TextUtils.isEmpty(jumpAppName) && TextUtils.isEmpty(jumpAppPck)) {
			return;
		}

		// resolve the package from the "name-package-label" table
		if (!TextUtils.isEmpty(jumpAppName) && TextUtils.isEmpty(jumpAppPck)) {
			String[] appArr = AppMain.res().getStringArray(R.array.app_pck_arr);
			for (String appItem : appArr) {
				String[] parts = appItem.split("-");
				if (parts[0].equals(jumpAppName)) {
					jumpAppPck = parts[1];
					jumpAppName = parts[2];
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(jumpAppPck)) {
			if (jumpAppPck.equals(getPackageName())) {
				SpeechSearchManager.getInstance().speak(getString(R.string.speech_using_app_fmt, jumpAppName));
				return;
			}

			if (!TextUtils.isEmpty(jumpAppName)) {
				SpeechSearchManager.getInstance().speak(getString(R.string.speech_jump_chal_fmt, jumpAppName));
			}

			if (handleAppLunch(mp, bn)) {
				// The generic success phrase is spoken only when no name was available for the
				// earlier jump announcement.
				if (TextUtils.isEmpty(jumpAppName)) {
					SpeechSearchManager.getInstance().speak(getString(R.string.speech_jump_chal_ok));
				}
			} else if (!TextUtils.isEmpty(jumpAppName)) {
				SpeechSearchManager.getInstance().speak(getString(R.string.speech_no_app, jumpAppName));
			}
		}
	}

	/**
	 * OK goes to ExitConfirmListener; cancel only dismisses the dialog.
	 */
	public final void showExitDialog() {
		String message = getResources().getString(R.string.exit_msg) + "\n"
				+ getResources().getString(R.string.now_version) + "    20231210";
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(message)
                .setPositiveButton(android.R.string.ok, new ExitConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, DialogButtonListener.DISMISS).show();
	}

	@Override
	public final void onPause() {
		super.onPause();
		
		if (!actIsTaskRoot) {
			return;
		}
		
		try {
			// Paired with the registration in onResume; the exception thrown for a receiver that
			// is not registered is swallowed.
			unregisterReceiver(keyReceiver);
		} catch (Exception e) {
		}
	}

	public void hideLeftDrawer() {
		activityMainBinding.drawerRoot.setVisibility(View.GONE);
	}

	/**
	 * The back-key and voice paths call this after leaving fullscreen or closing a child page so
	 * the drawer can be used again.
	 */
	public void showLeftDrawer() {
		activityMainBinding.drawerRoot.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onStart() {
		super.onStart();
		
		if (!actIsTaskRoot) {
			return;
		}

		// a voice app hands its codes and parsed meanings to the voice service, which passes them to mCallback
		bindService(new Intent(this, VoiceService.class), mConnection, BIND_AUTO_CREATE);
		// Coming back to this activity clears the navigation flag, so a later releaseResources
		// does the full teardown.
		intoOthPage.set(false);
		// Header refresh is done while holding the MGlideModule class lock, so any other code that
		// locks on that class never sees a half-updated state.
		synchronized (MGlideModule.class) {
			MGlideModule.forceRefresh = false;
			MGlideModule.updateHeaders();
		}
		SubStorager.Ins().init(getApplicationContext());
		SubHelper.Ins().startInitSubCfg(getApplicationContext());
		ActListenerRegistry worker = exActer;
		if (worker != null) {
			// Puts back the login listener that unregisterListeners removed when the activity
			// stopped.
			worker.addActListener(mOnActListener);
		}

		// Receivers are created once and registered on every start; unregisterListeners undoes
		// these registrations.
		if (netReceiver == null) {
			netReceiver = new NetReceiver(this);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(netReceiver, intentFilter);

		if (appChangReceiver == null) {
			appChangReceiver = new AppChangReceiver(this);
		}

		IntentFilter intentFilters = new IntentFilter();
		intentFilters.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilters.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter would
		// not match them.
		intentFilters.addDataScheme("package");

		registerReceiver(appChangReceiver, intentFilters);

		if (mReceiver == null) {
			mReceiver = new DownloadReceiver(this);
		}

		// DownloadReceiver acts only on download completion; the other action in this filter
		// reaches onReceive but matches no branch.
		IntentFilter filter = new IntentFilter("android.intent.action.GET_DEV_INFO");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actIsTaskRoot = isTaskRoot();
		toString();
		if (!actIsTaskRoot) {
			Intent intent = getIntent();
			if (intent != null) {

				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}

			}

		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activityMainBinding = DataBindingUtil.setContentView(this,
				R.layout.activity_main);
		initContainer(R.id.main_fragment_container1);
		// Read from the key that onSaveInstanceState writes, so a re-creation after process state
		// was saved skips the native init and library loading below.
		isRestarted = new AtomicBoolean(savedInstanceState != null
				&& savedInstanceState.getBoolean(
						getString(R.string.act_restart)));

		intoOthPage = new AtomicBoolean(false);
		Objects.toString(isRestarted);
		if (!isRestarted.get()) {
			init();
			Glide.get(AppMain.ctx()).clearMemory();
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String.format("dev %dx%d-%f", dm.widthPixels, dm.heightPixels, dm.density);
		mHandler = new MessageHandler(this);
		setHandler(mHandler);
		keyReceiver = new KeyReceiver(this);
		scaleAnimUtils = new ScaleAnimUtils();
		exActer = SpeechWorker.getInstance();
        UsrInfo.Ins().setManuallyLogin(true);
        ActListenerRegistry worker = exActer;
        Context context = AppMain.ctx();
        // Only the first activity to get here configures the application-wide tools and UsrInfo;
        // later creations find inited true and skip the block.
        synchronized (worker) {
            if (!worker.inited) {
                Application application = (Application) (worker.appContext = context.getApplicationContext());
                application.registerActivityLifecycleCallbacks(worker.lifecycleTracker);
                OKHttpUtils.getIns().initNetTools(application);
                AppAdapter.Ins().init(application);
                UsrInfo info = UsrInfo.Ins();
                info.setInnerHost("http://api.tvservice.example/api/endpoint");
                info.setDevType(16166161);
                info.setAppID(comIdStr);
                info.setAppKEY(keyStr);
                info.setTransferKey(tKeyStr);
                info.setProviderStr("com.android.eth.ultra.tv.fileprovider");
                info.setContentTAG("ethultratv");
                info.setShowTips(true);
                info.setConfName(confStr);
                info.putInfo("APP_HARDWARE", "");
                MLog.init(application);
                worker.inited = true;
            }
        }
		mOnActListener = new ActListener(this);
		exActer.addActListener(mOnActListener);
        vodHelper = VodTaskManager.getInstance();
		langV = (Button) findViewById(R.id.home_lang_btn_v);
		mainUsrInfoV = (TextView) findViewById(R.id.main_usr_info_v);
		mOnFocusChangeListener = new FocusChangeListener(this);
		mOnClickListener = new ClickListener(this);
		langV.setOnFocusChangeListener(mOnFocusChangeListener);
		keyBuilder = new StringBuilder();
		MGlideModule.epgManager = exActer;
		MGlideModule.context = getApplicationContext();
		ActListenerRegistry glideWorker = MGlideModule.epgManager;
		if (glideWorker != null) {
			glideWorker.addActListener(tokenListener = new MGlideModule.TokenListener());
		}
		
		lastView = activityMainBinding.homeImage;
		// User swiping is turned off, so pages change only through drawer clicks and code.
		activityMainBinding.viewPager.setOffscreenPageLimit(1);
		activityMainBinding.viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
		fragmentAdapter = new MainPagerAdapter(this);
		activityMainBinding.viewPager.setAdapter(fragmentAdapter);
		activityMainBinding.viewPager.setCurrentItem(0);
		activityMainBinding.viewPager.setUserInputEnabled(false);
		activityMainBinding.homeImage.setOnClickListener(mOnClickListener);
		activityMainBinding.favImage.setOnClickListener(mOnClickListener);
		activityMainBinding.historyImage.setOnClickListener(mOnClickListener);
		activityMainBinding.quitImage.setOnClickListener(mOnClickListener);
		activityMainBinding.settingsImage.setOnClickListener(mOnClickListener);
		activityMainBinding.homeImage.setOnKeyListener(new KeyForwardListener(this, 0));
		activityMainBinding.favImage.setOnKeyListener(this);
		activityMainBinding.historyImage.setOnKeyListener(this);
		activityMainBinding.quitImage.setOnKeyListener(this);
		activityMainBinding.settingsImage.setOnKeyListener(this);

		SpeechSearchManager speech = SpeechSearchManager.getInstance();
		Context applicationContext = getApplicationContext();
		MessageHandler handler = mHandler;
		Future loadFuture = speech.loadFuture;
		if (loadFuture != null) {
			loadFuture.cancel(true);
			speech.loadFuture = null;
		}
		// The TextToSpeech engine is created only once and reused across activity instances; any
		// earlier data load is cancelled before a new one is submitted.
		if (speech.tts == null) {
			speech.tts = new TextToSpeech(applicationContext, new SpeechInitListener(speech));
		}
		ExecutorService executor = speech.executor;
		if (executor != null) {
			speech.loadFuture = executor.submit(new SpeechSearchManager.InitDataTask(speech, applicationContext, handler));
		}

        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        // Any earlier login dialog is dismissed first so that only one is on screen; this one can
        // be cancelled by the user and otherwise closes when login reports back through the
        // handler.
        loginDialog = ProgressDialog.show(this, "", AppMain.res().getString(R.string.logining));
        loginDialog.setCancelable(true);
        requirePermissions();

		activityMainBinding.viewPager.getViewTreeObserver()
				.addOnGlobalFocusChangeListener(
						new ViewTreeObserver.OnGlobalFocusChangeListener() {
							@Override
							public void onGlobalFocusChanged(View oldFocus,
									View newFocus) {
								Objects.toString(oldFocus);
								Objects.toString(newFocus);
							}
						});

        activityMainBinding.homeImage.post(new FocusRunnable(this, 21));
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		if (!actIsTaskRoot) {
			return;
		}
		
		// Registered only while the activity is in the foreground; onPause unregisters it.
		registerReceiver(keyReceiver, new IntentFilter(
				IntentKeys.ACTION));
	}

	/**
	 * Registered in onStart for package added and removed broadcasts. While the home page is
	 * showing, the worker is told about the change together with the home fragment's handler so it
	 * can update that page.
	 */
	public static class AppChangReceiver extends BroadcastReceiver {
		public MainActivity activity;

		public AppChangReceiver(MainActivity act) {
			activity = act;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
					|| action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				if (activity.activityMainBinding.viewPager.getCurrentItem() == 0) {
					HomeFragment hFrag = (HomeFragment) getFragmentAdapter(activity).getFragment(0);
					hFrag.getHandler();
					SpeechWorker.getInstance().onAppChanged(hFrag.getHandler());
				}
			}

		}
	}
	
	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Utils.sendMsgArg1(getHandler(this), 1, 8);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under act_restart so the next onCreate reads it into isRestarted, which skips
		// native setup there and skips teardown in releaseResources.
		outState.putBoolean(getString(R.string.act_restart), isActRestarted());
	}

    /**
     * Native method from the "cherry" library, which the static initializer loads when the class
     * is loaded and so before onCreate calls it on a fresh start.
     */
    private native boolean init();

    private native void releaseApp();
	
	static {
		System.loadLibrary("cherry");
	}
}
