package base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.eth.ultra.tv.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linklib.data.REGCls;
import com.linklib.data.RelativeAppHelper;
import com.linklib.data.UpdateApp;
import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.utils.AppMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's side of its server: the account (register, log in, pay by card), the request headers
 * the token makes, data requests by registered key, the update check and download, and the
 * listeners that hear of it all. Tasks run on its executors.
 * <p>
 * The account server (UsrInfo's inner host) takes form posts with an "act" of login, reg, card,
 * config, notice or locale and answers JSON with a "code" (0 for success, else a UsrInfo state).
 * Data requests post {"key", "params"} as JSON to the data host's /api/data.
 */
public class ActListenerRegistry {
    private static final String TAG = "ActListenerRegistry";

    /**
     * listenerCount is kept equal to the list's size by add and del; tasks loop up to it.
     */
    public ArrayList<OnActListener> listeners = new ArrayList<>();
    public int listenerCount;
    public boolean inited;
    public Context appContext;
    public LifecycleTracker lifecycleTracker = new LifecycleTracker();
    /**
     * Futures of submitted tasks not yet done; clearTasks cancels them.
     */
    public ArrayList taskList = new ArrayList();
    public ArrayMap<String, Future<Mission>> missionFutures = new ArrayMap<>();
    public ArrayMap<String, Mission> missions = new ArrayMap<>();
    public ExecutorService mainExecutor;
    public ExecutorService singleExecutor;
    /**
     * Files the worker downloaded; clearCaches deletes them.
     */
    public ArrayList cacheList = new ArrayList();
    private final ArrayMap<String, String> headers = new ArrayMap<>();

    /**
     * Keeps the app's activities, the top one being the last resumed.
     */
    public static final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        public ArrayList<Activity> activityList = new ArrayList<>();
        public Activity topActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }

    /**
     * A named job run once at a time per name (a download); cancel stops it between steps.
     */
    public abstract static class Mission implements Callable<Mission> {
        public volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    public synchronized void addActListener(OnActListener listener) {
        if (listener != null && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
            listenerCount = listeners.size();
        }
    }

    public synchronized void delActListener(OnActListener listener) {
        if (listener != null && listeners.remove(listener)) {
            listenerCount = listeners.size();
        }
    }

    /**
     * A copy of the listeners, to call outside the lock.
     */
    protected synchronized List<OnActListener> listenerList() {
        return new ArrayList<>(listeners);
    }

    public synchronized Future<?> submit(Runnable task) {
        if (mainExecutor == null) {
            mainExecutor = Executors.newFixedThreadPool(4);
        }
        Future<?> future = mainExecutor.submit(task);
        if (taskList == null) {
            taskList = new ArrayList();
        }
        for (int i = taskList.size() - 1; i >= 0; i--) {
            if (((Future<?>) taskList.get(i)).isDone()) {
                taskList.remove(i);
            }
        }
        taskList.add(future);
        return future;
    }

    /**
     * Cancels every task and mission still pending.
     */
    public synchronized void clearTasks() {
        if (taskList != null) {
            for (Object f : taskList) {
                ((Future<?>) f).cancel(true);
            }
            taskList.clear();
        }
        if (missions != null) {
            for (int i = 0; i < missions.size(); i++) {
                missions.valueAt(i).cancel();
            }
            missions.clear();
        }
        if (missionFutures != null) {
            for (int i = 0; i < missionFutures.size(); i++) {
                missionFutures.valueAt(i).cancel(true);
            }
            missionFutures.clear();
        }
    }

    /**
     * Forgets the request headers and deletes the downloaded files.
     */
    public void clearCaches() {
        synchronized (headers) {
            headers.clear();
        }
        synchronized (this) {
            if (cacheList != null) {
                for (Object f : cacheList) {
                    ((File) f).delete();
                }
                cacheList.clear();
            }
        }
    }

    private Context context() {
        return appContext != null ? appContext : AppMain.ctx();
    }

    /**
     * The headers that carry the account and its token: user id, token and the app's key. They
     * are built again when forceRefresh is set or the token has changed.
     */
    public Map<String, String> getHeaders(Context ctx, boolean forceRefresh) {
        UsrInfo info = UsrInfo.Ins();
        String tokenKey = ctx.getString(R.string.http_headers_usertoken);
        synchronized (headers) {
            if (forceRefresh || headers.isEmpty() || !info.getInfo("SER_TOKEN").equals(headers.get(tokenKey))) {
                headers.clear();
                headers.put(ctx.getString(R.string.http_headers_userid), info.getInfo("REG_ID"));
                headers.put(tokenKey, info.getInfo("SER_TOKEN"));
                headers.put(ctx.getString(R.string.http_headers_xapikey), String.valueOf(info.getAppKEY()));
            }
            return new ArrayMap<>(headers);
        }
    }

    /**
     * The headers of an update check: app id, device type and installed version, and the account
     * headers when withToken is set.
     */
    public Map<String, String> buildParams(Context ctx, boolean withToken) {
        UsrInfo info = UsrInfo.Ins();
        ArrayMap<String, String> params = new ArrayMap<>();
        if (withToken) {
            params.putAll(getHeaders(ctx, false));
        }
        params.put("X-App-Id", String.valueOf(info.getAppID()));
        params.put("X-Dev-Type", String.valueOf(info.getDevType()));
        params.put("X-Ver-Code", String.valueOf(Utils.getVerCode(ctx, ctx.getPackageName())));
        return params;
    }

    // ---- data requests ----

    /**
     * A new request of the registered key, its params to fill.
     */
    public REGCls getRegCls(String key) {
        return new REGCls(key);
    }

    /**
     * Sends the request to the data host with the account headers; "" when it fails.
     */
    public String request(REGCls cls) {
        Context ctx = context();
        return OKHttpUtils.getIns().getJsonUrlStr(HostUtil.Ins().getCurDataHost() + "/api/data",
                (ArrayMap<String, String>) getHeaders(ctx, false), new Gson().toJson(cls));
    }

    /**
     * The data of a registered key without params (such as the live list, "1-1-4").
     */
    public String fetch(String key) {
        return request(getRegCls(key));
    }

    // ---- the account ----

    /**
     * Posts an act to the account server; null when there is no JSON answer.
     */
    public JsonObject post(String act, Map<String, String> fields) {
        UsrInfo info = UsrInfo.Ins();
        FormBody.Builder form = new FormBody.Builder()
                .add("act", act)
                .add("app_id", String.valueOf(info.getAppID()))
                .add("app_key", String.valueOf(info.getAppKEY()))
                .add("dev_type", String.valueOf(info.getDevType()))
                .add("dev_id", info.getDevId(context()));
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = new Request.Builder().url(info.getInnerHost()).post(form.build()).build();
        try (Response response = OKHttpUtils.getIns().getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            return body == null ? null : JsonHelper.getAsObject(body.string());
        } catch (Exception e) {
            MLog.e(TAG, act + " " + e);
            return null;
        }
    }

    private static int code(JsonObject answer) {
        if (answer == null) {
            return UsrInfo.STATE_NET_ERR;
        }
        try {
            return Integer.parseInt(JsonHelper.getAsString(answer, "code"));
        } catch (NumberFormatException e) {
            return UsrInfo.STATE_NET_ERR;
        }
    }

    private static long number(JsonObject answer, String key) {
        try {
            return Long.parseLong(JsonHelper.getAsString(answer, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ArrayMap<String, String> fields(String... kv) {
        ArrayMap<String, String> map = new ArrayMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Registers an account (id and password, or this device when both are empty) and keeps it
     * as the app's account; returns the server's code.
     */
    public int register(String id, String ps) {
        JsonObject answer = post("reg", fields("id", id, "ps", ps));
        int code = code(answer);
        if (code == 0) {
            UsrInfo.Ins().putInfo("REG_ID", JsonHelper.getAsString(answer, "id"));
            UsrInfo.Ins().putInfo("REG_PS", JsonHelper.getAsString(answer, "ps"));
        } else {
            UsrInfo.Ins().setLoginState(code, answer == null ? "" : JsonHelper.getAsString(answer, "msg"), 0, 0);
        }
        return code;
    }

    /**
     * Logs in with the stored account. A device without one registers itself first when auto
     * registration is on. Success sets the token, the hosts and the days left, and listeners
     * hear onToken then onSuccess; otherwise the state tells why and they hear onFailed.
     */
    public boolean login() {
        UsrInfo info = UsrInfo.Ins();
        if (TextUtils.isEmpty(info.getInfo("REG_ID")) && info.isAutoRegMode()) {
            if (register("", "") != 0) {
                notifyLogin(false);
                return false;
            }
        }
        JsonObject answer = post("login", fields("id", info.getInfo("REG_ID"), "ps", info.getInfo("REG_PS")));
        int code = code(answer);
        String msg = answer == null ? "" : JsonHelper.getAsString(answer, "msg");
        long days = number(answer, "expire");
        if (code != 0) {
            info.setLoginState(code, msg, days, 0);
            notifyLogin(false);
            return false;
        }
        info.putInfo("SER_TOKEN", JsonHelper.getAsString(answer, "token"));
        info.putInfo("SER_ID", JsonHelper.getAsString(answer, "ser_id"));
        HostUtil.Ins().setHosts(strings(answer.get("hosts")), strings(answer.get("vod_hosts")));
        info.setLoginState(UsrInfo.STATE_OK, "", days, number(answer, "token_expire"));
        getHeaders(context(), true);
        notifyLogin(true);
        return true;
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    private void notifyLogin(boolean ok) {
        for (OnActListener l : listenerList()) {
            if (ok) {
                l.onToken();
                l.onSuccess();
            } else {
                l.onFailed();
            }
        }
    }

    /**
     * Logs in again on a worker thread; clearCache forgets the cached headers and files first.
     */
    public void startLogin(boolean clearCache, boolean manually) {
        if (clearCache) {
            clearCaches();
        }
        UsrInfo.Ins().setManuallyLogin(manually);
        submit(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });
    }

    /**
     * Registers the account of a card or a registration form (an existing account with the same
     * password counts as registered) and reports onPay with whether it is paid.
     */
    public void regAndLogin(Activity activity, final String id, final String ps) {
        submit(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = post("reg", fields("id", id, "ps", ps));
                int code = code(answer);
                if (code == 0) {
                    UsrInfo.Ins().putInfo("REG_ID", id);
                    UsrInfo.Ins().putInfo("REG_PS", ps);
                }
                notifyPay(code == 0 && "true".equals(JsonHelper.getAsString(answer, "paid")),
                        answer == null ? "" : JsonHelper.getAsString(answer, "msg"));
            }
        });
    }

    /**
     * Logs in with an account typed in (isLogin), or registers it first and then logs in.
     */
    public void loginWithAccount(final String id, final String ps, final boolean isLogin, boolean manually) {
        UsrInfo.Ins().setManuallyLogin(manually);
        submit(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    UsrInfo.Ins().putInfo("REG_ID", id);
                    UsrInfo.Ins().putInfo("REG_PS", ps);
                } else if (register(id, ps) != 0) {
                    notifyLogin(false);
                    return;
                }
                login();
            }
        });
    }

    /**
     * Pays the app's account with a card; listeners hear onPay, and a paid account logs in again.
     */
    public void loginByCard(Activity activity, final String cardId, final String cardPs) {
        submit(new Runnable() {
            @Override
            public void run() {
                UsrInfo info = UsrInfo.Ins();
                JsonObject answer = post("card", fields("id", info.getInfo("REG_ID"), "ps", info.getInfo("REG_PS"),
                        "card", cardId, "card_ps", cardPs));
                boolean paid = code(answer) == 0;
                notifyPay(paid, answer == null ? "" : JsonHelper.getAsString(answer, "msg"));
                if (paid) {
                    login();
                }
            }
        });
    }

    private void notifyPay(boolean ok, String msg) {
        for (OnActListener l : listenerList()) {
            l.onPay(ok, msg);
        }
    }

    // ---- updates ----

    /**
     * The server's newer version of the package, or null when it offers none newer than the one
     * installed.
     */
    public UpdateApp checkUpdate(Context ctx, String packageName) {
        int installed = Utils.getVerCode(ctx, packageName);
        for (UpdateApp app : RelativeAppHelper.Ins().load(ctx, buildParams(ctx, false))) {
            if (app.getPackageName().equals(packageName)) {
                return app.getVersion() > installed ? app : null;
            }
        }
        return null;
    }

    /**
     * Downloads the new version's APK (once at a time per url) and hands the file to the
     * listeners' onUpdate.
     */
    public synchronized void onNewVersion(Activity activity, final UpdateApp update) {
        final String key = update.getUrl();
        if (missions == null) {
            missions = new ArrayMap<>();
        }
        if (missionFutures == null) {
            missionFutures = new ArrayMap<>();
        }
        if (missions.containsKey(key)) {
            return;
        }
        final Context ctx = activity.getApplicationContext();
        Mission mission = new Mission() {
            @Override
            public Mission call() throws Exception {
                File file = new File(AppMain.getPath(ctx, "update"), update.getPackageName() + "-" + update.getVersion() + ".apk");
                try {
                    if (download(update.getUrl(), file, this)) {
                        synchronized (ActListenerRegistry.this) {
                            if (cacheList != null) {
                                cacheList.add(file);
                            }
                        }
                        String tips = ctx.getString(R.string.have_update, update.getVersion());
                        for (OnActListener l : listenerList()) {
                            l.onUpdate(file, tips);
                        }
                    }
                } finally {
                    synchronized (ActListenerRegistry.this) {
                        if (missions != null) {
                            missions.remove(key);
                        }
                        if (missionFutures != null) {
                            missionFutures.remove(key);
                        }
                    }
                }
                return this;
            }
        };
        missions.put(key, mission);
        if (mainExecutor == null) {
            mainExecutor = Executors.newFixedThreadPool(4);
        }
        missionFutures.put(key, mainExecutor.submit(mission));
    }

    private static boolean download(String url, File file, Mission mission) throws Exception {
        ResponseBody body = OKHttpUtils.getIns().getResponseBody(url, OKHttpUtils.getIns().getClient());
        if (body == null) {
            return false;
        }
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                if (mission.cancelled) {
                    file.delete();
                    return false;
                }
                out.write(buf, 0, n);
            }
        }
        return true;
    }
}
