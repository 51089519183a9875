package server;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.linklib.data.RelativeAppHelper;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.OKHttpUtils;
import com.models.crvod.exact.CRVODHelper;
import com.models.vod.datas.db.cls.DBMgr;
import com.renbevia.MainActivity;
import com.renbevia.services.VoiceService;
import com.widget.subtitle.utils.SubStorager;
import com.widget.subtitle.widget.utils.SubHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import app.cache.SpeechSearchManager;
import app.dravolin.VodDbManager;
import app.focus.ObjectPool;
import app.tasks.SpeechWorker;
import app.vod.tasks.VodTaskManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of starting the app under Robolectric, for the start class and the tests: the
 * app's voice service answers a bind as Android's service manager would, the activity is built
 * from the launcher's intent (MAIN/LAUNCHER) with the permissions of its manifest granted, the
 * device's speech engine reports itself ready to the app's TextToSpeech, and the main looper runs
 * while the app's background work (login, lists, the speech data once logged in) answers. Start
 * the server (TestServer.start()) first. Never destroy MainActivity: its teardown ends the
 * process, as the app means when its last screen closes.
 */
public final class Device {
    private Device() {
    }

    public static MainActivity launch() throws Exception {
        return launch(MainActivity.class);
    }

    public static <T extends Activity> T launch(Class<T> cls) throws Exception {
        return launch(cls, null);
    }

    /**
     * The launcher activity as the system brings it back after it ended the app's process in the
     * background: the activity saves its state, and a new process starts it from that state.
     */
    public static MainActivity restore(MainActivity activity) throws Exception {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        return launch(MainActivity.class, state);
    }

    private static <T extends Activity> T launch(Class<T> cls, Bundle savedState) throws Exception {
        if (cls == MainActivity.class) {
            newProcess();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(new Intent(app, VoiceService.class)));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // the user has allowed the permissions the app asks for (EasyPermissions finds them granted)
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        T activity = savedState == null ? Robolectric.buildActivity(cls, intent).setup().get()
                : Robolectric.buildActivity(cls, intent).setup(savedState).get();
        // the device's speech engine answers the app's TextToSpeech once it has bound to it
        TextToSpeech tts = SpeechSearchManager.getInstance().tts;
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        settle();
        // once logged in, the launcher builds the speech data voice search waits on (up to 30 s)
        for (int i = 0; i < 300 && UsrInfo.Ins().isLoginOK() && !SpeechSearchManager.getInstance().isDbReady(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A new process of the app: its singletons start unset (the tests of one run share the
     * classes, so the last test's account, login state, pages and databases would stay). Launching
     * the launcher activity starts one; a test of another activity calls it before it pays and logs
     * the account in, as the launcher would have done in that process.
     */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{SpeechWorker.class, UsrInfo.class, HostUtil.class, ObjectPool.class,
                VodTaskManager.class, SpeechSearchManager.class, CRVODHelper.class, DBMgr.class, VodDbManager.class,
                AppAdapter.class, OKHttpUtils.class, RelativeAppHelper.class, SubStorager.class, SubHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * A key pressed on the remote: down and up go to the top window (a focusable popup window,
     * else the last dialog shown, else the activity) through its view root, as the system's input
     * does, so an arrow the screen leaves unhandled moves the focus; then the looper runs.
     */
    public static void press(Activity activity, int keyCode) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                root = d.getWindow().getDecorView();
            }
        }
        // a focusable popup window shown over them has the keys (a player's channel list)
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v.getClass().getName().startsWith(PopupWindow.class.getName()) && v.isShown()
                    && (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                root = v;
            }
        }
        // the window manager gives the input focus to the top window
        ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /**
     * The device's speech recognizer: a recognition the app started (request 65534) hears the
     * given texts (alternatives, best first) and answers as the platform does, in the result
     * Intent's RecognizerIntent.EXTRA_RESULTS; then the looper runs. False when no recognition was
     * asked for.
     */
    public static boolean hear(Activity activity, String... texts) throws InterruptedException {
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        if (request == null || !RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(request.intent.getAction())) {
            return false;
        }
        shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(texts)));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        settle();
        return true;
    }

    /** Runs the main looper while the app's background work answers (about two seconds). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            SystemClock.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
