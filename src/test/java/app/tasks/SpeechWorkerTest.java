/*
 * Runs SpeechWorker's login, data fetch, app-list and update-check tasks against a TestServer
 * under Robolectric. setUp nulls the worker's static instance to get a fresh one, fills UsrInfo
 * with the settings login needs, points HostUtil at a stale host and registers a listener that
 * records each callback name in heard. login runs a LoginTask through the worker and blocks on its
 * future, so every assertion after it sees finished state. The first login registers the device
 * and stores REG_ID. Paying that id on the server and logging in again is how the paid cases are
 * reached.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.linklib.data.UpdateApp;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.models.vod.datas.db.cls.DBMgr;
import com.vallarex.MAPP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import server.TestServer;
import workers.UpdateAppRequest;

@RunWith(RobolectricTestRunner.class)
public class SpeechWorkerTest {
    private TestServer server;
    private SpeechWorker worker;
    /**
     * The listener writes to it and the test reads it; synchronizedList keeps those calls from
     * overlapping.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // With the static instance nulled, getInstance builds a new worker, so no listener or
        // future from an earlier test is carried over.
        SpeechWorker.instance = null;
        worker = SpeechWorker.getInstance();
        // what MainActivity sets up before its login
        UsrInfo info = UsrInfo.Ins();
        info.setInnerHost("http://api.tvservice.example/api/endpoint");
        info.setDevType(16166161);
        info.setAppID("YOUR_APP_ID");
        info.setAppKEY("YOUR_APP_KEY");
        info.setConfName("conf");
        // SER_TOKEN starts empty so a test can see login fill it.
        info.putInfo("SER_TOKEN", "");
        // Both hosts start at a stale address; the paid test checks that login replaces them with
        // the server's data and vod hosts.
        HostUtil.Ins().setHosts(Collections.singletonList("http://stale.example"), Collections.singletonList("http://stale.example"));
        worker.addActListener(new OnSimpleActListener() {
            @Override
            public void onToken() {
                heard.add("token");
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }
        });
    }

    @After
    public void tearDown() {
        worker.clearTasks();
        server.stop();
    }

    /** The device registers itself (as after the auto-registration choice) and logs in. */
    private void login() throws Exception {
        // Set on each call, since several tests log in twice.
        UsrInfo.Ins().setAutoRegMode(true);
        worker.loginFuture = worker.submit(worker.loginTask = new SpeechWorker.LoginTask(null, null));
        // get blocks until the task ends and rethrows any failure wrapped in ExecutionException,
        // which fails the test.
        worker.loginFuture.get();
    }

    @Test
    public void unpaidLoginLeavesTheExpiredStateOfThePayDialogs() throws Exception {
        login();
        UsrInfo info = UsrInfo.Ins();
        assertFalse(info.isLoginOK());
        // An unpaid device ends in state -3 with the expire flag set, and the listener hears only
        // failed, with no token callback.
        assertEquals(-3, info.getState());
        assertTrue(info.isExpireErr());
        assertFalse(info.getInfo("REG_ID").isEmpty());
        assertEquals(Collections.singletonList("failed"), heard);
    }

    @Test
    public void paidLoginSetsTokenAndHostsAndTellsListeners() throws Exception {
        login();
        // Pays the REG_ID the first login stored, then clears heard so that only the second
        // login's callbacks are compared, token before success.
        server.pay(UsrInfo.Ins().getInfo("REG_ID"), 30);
        heard.clear();
        login();
        UsrInfo info = UsrInfo.Ins();
        assertTrue(info.isLoginOK());
        assertFalse(info.getInfo("SER_TOKEN").isEmpty());
        // The expire value equals the 30 paid for.
        assertEquals(30, info.getExpire());
        assertEquals("http://data1.tvservice.example", HostUtil.Ins().getCurDataHost());
        assertEquals("http://vod.tvservice.example", HostUtil.Ins().getCurVodHost());
        assertEquals(java.util.Arrays.asList("token", "success"), heard);
    }

    @Test
    public void liveListByItsKeyIsTheServersChannels() throws Exception {
        // Before any login, the fetch for this key returns an empty string.
        assertEquals("", worker.fetch("1-1-4"));
        login();
        server.pay(UsrInfo.Ins().getInfo("REG_ID"), 1);
        login();
        // The fetched text is JSON whose data array holds the channels: four, the first with the
        // name checked below.
        JsonArray chals = JsonParser.parseString(worker.fetch("1-1-4")).getAsJsonObject().getAsJsonArray("data");
        assertEquals(4, chals.size());
        assertEquals("CCTV-1", chals.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void appListKeepsTheLaunchableAppsAndTellsTheHome() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.player";
        pkg.versionName = "2.1";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        // The package and a launcher activity labelled Player are registered with
        // ShadowPackageManager, so a query for ACTION_MAIN with CATEGORY_LAUNCHER finds it.
        pm.installPackage(pkg);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg.packageName;
        launcher.activityInfo.name = "Main";
        launcher.nonLocalizedLabel = "Player";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        // With its instance nulled, getInstance builds a new DBMgr, so the test reads only what
        // this run stored.
        DBMgr.instance = null;
        Handler home = new Handler(Looper.getMainLooper());

        worker.startAppList(home);
        // startAppList gets the home handler first; appListTask then runs with an empty callback
        // and get waits for it, so the message to home is queued before hasMessages checks it.
        worker.appListTask(() -> { }).get();

        assertTrue(home.hasMessages(62));
        List<MAPP> apps = DBMgr.getInstance().otherDb.daoSession.getMAPPDao().loadAll();
        assertEquals(1, apps.size());
        assertEquals("Player", apps.get(0).getAppName());
        assertEquals("2.1", apps.get(0).getVersionName());
        // Closes both databases of this DBMgr, so the next test's new manager does not find them
        // open.
        DBMgr.instance.dataDb.masterW.getDatabase().close();
        DBMgr.instance.otherDb.masterW.getDatabase().close();
    }

    @Test
    public void updateCheckSeesTheNewerVersion() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Observable.create runs UpdateAppRequest as its subscribe logic, and blockingFirst waits
        // for the first UpdateApp it emits, throwing if the stream ends empty.
        UpdateApp update = Observable.create(new UpdateAppRequest(worker, pkg)).blockingFirst();
        assertNotNull(update);
        // Version 2 and its apk url are what the server offers for the app's own package name.
        assertEquals(2, update.getVersion());
        assertEquals("http://api.tvservice.example/apk/ultra-tv-2.apk", update.getUrl());
    }
}
