/*
 * Runs the app's background jobs from one lazily created instance. Each kind of job keeps its
 * latest Future in a field, and starting that job again first calls cancel(true) on the previous
 * one. Results go back through Handler messages to the caller or through callbacks to the
 * registered OnActListeners and OnSpeedListeners. Most task objects clear their handler and
 * context references when they finish so they don't hold a screen. App-list tasks go to a separate
 * single-thread executor and run in submission order rather than being cancelled.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.android.eth.ultra.tv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnActListener;
import com.linklib.interfaces.OnSpeedListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.JsonHelper;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;
import com.vallarex.MAPP;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.cache.SpeechSearchManager;
import base.ActListenerRegistry;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import semantic.MainAppType;

/**
 * The app's one worker: login and the server's config, notice and locale as tasks, the speed
 * monitor, the YouTube resolver, app-list tasks on their own thread and focus helpers for screens.
 */
public final class SpeechWorker extends ActListenerRegistry {
    private static final String TAG = "SpeechWorker";
    /**
     * Created on the first getInstance call.
     */
    public static SpeechWorker instance;

    /**
     * Each Future field is the most recent submission of its job, kept so the next start can
     * cancel it.
     */
    public Future<?> loginFuture;
    public LoginTask loginTask;
    public Future<?> configFuture;
    public Future<?> noticeFuture;
    public Future<?> submitFuture;
    public Future<?> speedFuture;
    public Future<?> youtubeFuture;
    public Future<?> resultPageFuture;
    /**
     * Guarded by its own monitor. The speed loop copies it before calling out, so listeners may
     * add or remove themselves during a callback.
     */
    public final ArrayList<OnSpeedListener> speedListeners = new ArrayList<>();

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized SpeechWorker getInstance() {
        if (instance == null) {
            instance = new SpeechWorker();
        }
        return instance;
    }

    /**
     * Logs in with the stored account (registering the device first in auto-registration mode).
     * A failure is also shown as a toast (message 5 to the handler) when the app shows tips.
     */
    public static final class LoginTask implements Runnable {
        public Activity activity;
        public Handler handler;
        /**
         * Volatile because cancel runs on another thread than run.
         */
        public volatile boolean cancelled;

        public LoginTask(Activity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        /**
         * Cancelled before run, the task returns at once. Cancelled during login, the failure
         * toast is skipped because cancelled is checked again after login.
         */
        public void cancel() {
            cancelled = true;
            activity = null;
            handler = null;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            boolean ok = getInstance().login();
            // The handler is read once into a local, so a cancel between the checks and the send
            // can't make it null mid-call.
            Handler h = handler;
            if (!ok && !cancelled && UsrInfo.Ins().isShowTips()) {
                Utils.sendMsg(h, UsrInfo.Ins().getErrTips(), 5);
            }
            // Cleared so the finished task holds neither the activity nor the handler.
            activity = null;
            handler = null;
        }
    }

    /**
     * Reads the server's config: the images the listeners' onImg gets.
     */
    public static final class ConfigTask implements Runnable {
        @Override
        public void run() {
            SpeechWorker worker = getInstance();
            JsonObject answer = worker.post("config", null);
            // On a null answer nothing is sent, so listeners keep whatever images they had.
            if (answer == null) {
                return;
            }
            List<String> imgs = new ArrayList<>();
            JsonElement e = answer.get("imgs");
            // A missing or non-array imgs field gives the listeners an empty list.
            if (e != null && e.isJsonArray()) {
                for (JsonElement img : (JsonArray) e) {
                    imgs.add(img.getAsString());
                }
            }
            // Every listener gets the same list object.
            for (OnActListener l : worker.listenerList()) {
                l.onImg(imgs);
            }
        }
    }

    /**
     * Reads the server's notice and hands its text and how long to show it (ms) to onInfo.
     */
    public static final class NoticeTask implements Runnable {
        @Override
        public void run() {
            SpeechWorker worker = getInstance();
            JsonObject answer = worker.post("notice", null);
            String text = JsonHelper.getAsString(answer, "text");
            // An empty or missing text ends the task with no callback.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            long duration;
            try {
                // Long.parseLong throws NumberFormatException on null too, so a missing or
                // non-numeric duration becomes 0. For example, "5000" gives 5000 ms.
                duration = Long.parseLong(JsonHelper.getAsString(answer, "duration"));
            } catch (NumberFormatException e) {
                duration = 0;
            }
            for (OnActListener l : worker.listenerList()) {
                l.onInfo(text, duration);
            }
        }
    }

    /**
     * Asks the server where the account is used and sends the country code as message 54.
     */
    public static final class LocaleTask implements Runnable {
        public Handler handler;

        public LocaleTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            UsrInfo info = UsrInfo.Ins();
            ArrayMap<String, String> fields = new ArrayMap<>();
            // The stored registration id and server token are sent as the id and token fields.
            fields.put("id", info.getInfo("REG_ID"));
            fields.put("token", info.getInfo("SER_TOKEN"));
            String address = JsonHelper.getAsString(getInstance().post("locale", fields), "address");
            // An empty answer sends nothing, so the receiver keeps its previous locale.
            if (!TextUtils.isEmpty(address)) {
                Utils.sendMsg(handler, address, 54);
            }
            handler = null;
        }
    }

    /**
     * Logs in again (when login is set) and reads the config and notice again.
     */
    public void refreshData(boolean login, boolean manually) {
        if (login) {
            if (loginFuture != null) {
                loginFuture.cancel(true);
            }
            // Set before the login is submitted, so the login that runs sees this flag.
            UsrInfo.Ins().setManuallyLogin(manually);
            loginFuture = submit(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
        }
        // Config and notice are always fetched again, whether or not login is redone. cancel(true)
        // interrupts a fetch that is still running.
        if (configFuture != null) {
            configFuture.cancel(true);
        }
        configFuture = submit(new ConfigTask());
        if (noticeFuture != null) {
            noticeFuture.cancel(true);
        }
        noticeFuture = submit(new NoticeTask());
    }

    // ---- focus ----

    public void focusView(View view, boolean focusable, boolean requestFocus) {
        Utils.changeViewFocus(view, focusable, requestFocus);
    }

    /**
     * Hands focus from one part of a screen to another: from's children can no longer take
     * focus, to's can.
     */
    public void setFocusability(View from, View to) {
        // A view that isn't a ViewGroup is left as it is on either side.
        if (from instanceof ViewGroup) {
            ((ViewGroup) from).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        if (to instanceof ViewGroup) {
            ((ViewGroup) to).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    // ---- speed monitor ----

    public void addSpeedListener(OnSpeedListener listener) {
        synchronized (speedListeners) {
            // Null and an already added listener are ignored, so each listener gets every reading
            // once.
            if (listener != null && !speedListeners.contains(listener)) {
                speedListeners.add(listener);
            }
        }
    }

    public void delSpeedListener(OnSpeedListener listener) {
        synchronized (speedListeners) {
            speedListeners.remove(listener);
        }
    }

    /**
     * Measures the download speed once a second and tells the speed listeners, until stopped.
     */
    public synchronized void startSpeedMonitor() {
        // Stops any running loop first, so only one monitor loop runs. Both methods lock the
        // worker, so a start and a stop can't interleave.
        stopSpeedMonitor();
        speedFuture = submit(new Runnable() {
            @Override
            public void run() {
                // Baseline for the first one-second interval.
                long pastBytes = TrafficStats.getTotalRxBytes();
                long pastTime = System.currentTimeMillis();
                DecimalFormat format = new DecimalFormat("#.##");
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        // cancel(true) interrupts this sleep. The InterruptedException is caught
                        // below and ends the loop.
                        Thread.sleep(1000);
                        long bytes = TrafficStats.getTotalRxBytes();
                        long now = System.currentTimeMillis();
                        // The received bytes are scaled to KB per second of elapsed time. For
                        // example, 2,048,000 bytes over 1000 ms gives 2000 KB. Max keeps a
                        // dropping counter from giving a negative rate, and the time check avoids
                        // dividing by zero.
                        long kb = now > pastTime ? Math.max(0, bytes - pastBytes) * 1000 / (now - pastTime) / 1024 : 0;
                        pastBytes = bytes;
                        pastTime = now;
                        // 2000 KB is at least 1000, so it shows as 2000/1024 = 1.953125, formatted
                        // to "1.95MB/S". A value of 512 shows as "512KB/S".
                        String speed = kb >= 1000 ? format.format(kb / 1024.0) + "MB/S" : kb + "KB/S";
                        List<OnSpeedListener> list;
                        synchronized (speedListeners) {
                            // The copy is made under the lock and the callbacks run outside it.
                            list = new ArrayList<>(speedListeners);
                        }
                        for (OnSpeedListener l : list) {
                            l.onSpeed(speed);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        });
    }

    public synchronized void stopSpeedMonitor() {
        if (speedFuture != null) {
            speedFuture.cancel(true);
            // Nulled so the next start or stop doesn't cancel a finished Future again.
            speedFuture = null;
        }
    }

    // ---- YouTube ----

    /**
     * Asks the data host for the stream of a YouTube page and sends its url as message 35; nothing
     * is sent when it can't be resolved.
     */
    public synchronized void playYoutube(final String url, final Handler handler) {
        if (youtubeFuture != null) {
            youtubeFuture.cancel(true);
        }
        youtubeFuture = submit(new Runnable() {
            @Override
            public void run() {
                String host = HostUtil.Ins().getCurDataHost();
                // The page url is encoded into the query, and the request carries the account
                // headers.
                String text = OKHttpUtils.getIns().getUrlStr(host + "/api/youtube?url=" + Uri.encode(url),
                        getHeaders(appContext(), false));
                String stream = JsonHelper.getAsString(JsonHelper.getAsObject(text), "url");
                // An empty answer, or one that is still a youtube.com page, isn't playable, so
                // nothing is sent.
                if (TextUtils.isEmpty(stream) || stream.startsWith("https://www.youtube.com")) {
                    MLog.d(TAG, "no stream for " + url);
                    return;
                }
                // A relative stream such as "/v/x.m3u8" is joined to the data host. An absolute
                // one is sent as it is.
                Utils.sendMsg(handler, stream.startsWith("http") ? stream : host + stream, 35);
            }
        });
    }

    private Context appContext() {
        // Falls back to the application context from AppMain when the worker has none of its own.
        return appContext != null ? appContext : com.utils.AppMain.ctx();
    }

    // ---- others ----

    /**
     * A client whose requests carry the account headers (built again first when forceRefresh).
     */
    public OkHttpClient getHttpClient(Context context, boolean forceRefresh) {
        // The headers are built once, when the client is built. Every request through this client
        // carries those same values, replacing any header of the same name.
        final Map<String, String> headers = getHeaders(context, forceRefresh);
        // newBuilder shares the base client's connection pool and dispatcher, adding only this
        // interceptor.
        return OKHttpUtils.getIns().getClient().newBuilder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            return chain.proceed(builder.build());
        }).build();
    }

    /**
     * Reads the device's launchable apps (but this one) into the app table and sends message 62.
     */
    public static final class AppListTask implements Runnable {
        public Context context;
        public Handler handler;

        public AppListTask(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> infos = new ArrayList<>();
                // Leanback launcher activities are queried first, then ordinary launcher ones. A
                // package found by both queries is kept once, by the check below.
                for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
                    infos.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(category), 0));
                }
                ArrayList<MAPP> apps = new ArrayList<>();
                ArrayList<String> packages = new ArrayList<>();
                for (ResolveInfo info : infos) {
                    String pkg = info.activityInfo.packageName;
                    // This app's own package and packages already seen are skipped.
                    if (pkg.equals(context.getPackageName()) || packages.contains(pkg)) {
                        continue;
                    }
                    packages.add(pkg);
                    String version;
                    try {
                        // A package that vanished between the query and this lookup is skipped.
                        version = pm.getPackageInfo(pkg, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    // Ids count from 1 in the order apps are kept, so the third app kept gets id
                    // 3.
                    apps.add(new MAPP(apps.size() + 1, String.valueOf(info.loadLabel(pm)), pkg, version));
                }
                DBMgr.getInstance().replaceMapps(apps);
                // Sent only after the table has been replaced. Any exception above skips it and is
                // only logged.
                Utils.sendMsg(handler, 62);
            } catch (Exception e) {
                MLog.e(TAG, "AppListTask " + e);
            } finally {
                // Runs on success and failure alike, so the task never keeps the context or the
                // handler.
                context = null;
                handler = null;
            }
        }
    }

    public void startAppList(Handler handler) {
        // Passes the worker's application context, so no activity is held by the task.
        appListTask(new AppListTask(appContext(), handler));
    }

    /**
     * An app was added or removed: the list is read again.
     */
    public void onAppChanged(Handler handler) {
        startAppList(handler);
    }

    /**
     * Runs a task on the app-list thread, one after another.
     */
    public synchronized Future<?> appListTask(Runnable task) {
        // Created lazily under the lock, so only one executor exists. Its single thread runs the
        // tasks strictly in submission order.
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor.submit(task);
    }

    /**
     * Sends one page of a voice search's results to the handler (message 86). With a title given,
     * the page that holds it, with its place on that page as the parser's item index.
     */
    public static final class ResultPageTask implements Runnable {
        public Handler handler;
        public MeanParser parser;
        public TitleData titleData;

        public ResultPageTask(Handler handler, MeanParser parser, TitleData titleData) {
            this.handler = handler;
            this.parser = parser;
            this.titleData = titleData;
        }

        @Override
        public void run() {
            try {
                SpeechSearchManager speech = SpeechSearchManager.getInstance();
                // A negative page index is treated as page 0.
                int pageIndex = Math.max(parser.getPageIndex(), 0);
                List<TitleData> page = speech.queryTitles(parser.getQueryDBCon(), pageIndex, parser.getDbLimit(), parser.getTimestamp());
                // With a title given, pages 0 to pageNum-1 are searched for the first one holding
                // it, by equals. With 10 titles per page and the title fourth on page 2, pageIndex
                // becomes 2 and itemIndex 3. If it's found nowhere, the pageIndex page is sent
                // with both indices unchanged.
                for (int i = 0; titleData != null && i < parser.getPageNum(); i++) {
                    List<TitleData> titles = speech.queryTitles(parser.getQueryDBCon(), i, parser.getDbLimit(), parser.getTimestamp());
                    int index = titles.indexOf(titleData);
                    if (index >= 0) {
                        page = titles;
                        parser.setPageIndex(i);
                        parser.setItemIndex(index);
                        break;
                    }
                }
                Context ctx = AppMain.ctx();
                Bundle bundle = new Bundle();
                // The keys come from string resources; the receiver of message 86 must read the
                // same keys.
                bundle.putParcelable(ctx.getString(R.string.speech_mean_parser), parser);
                if (titleData != null) {
                    bundle.putParcelable(ctx.getString(R.string.speech_oth_app_submit_titledata), titleData);
                }
                // Copied into an ArrayList, which putParcelableArrayList requires.
                bundle.putParcelableArrayList(ctx.getString(R.string.speech_final_page_result), new ArrayList<>(page));
                Utils.sendMsg(handler, bundle, 86);
            } catch (Exception e) {
                // A failed query sends nothing to the handler.
                MLog.e(TAG, "ResultPageTask " + e);
            } finally {
                handler = null;
                parser = null;
                titleData = null;
            }
        }
    }

    /**
     * Loads a page of voice search results for a result screen, the one before still loading
     * given up.
     */
    public synchronized void startResultPageTask(Handler handler, MeanParser parser, TitleData titleData) {
        if (resultPageFuture != null) {
            // cancel(true) cancels the earlier Future and interrupts it if it is running.
            resultPageFuture.cancel(true);
        }
        resultPageFuture = submit(new ResultPageTask(handler, parser, titleData));
    }

    /**
     * A title chosen on a voice result screen: asks the activity (message 88) to open the part of
     * the app the title is of, with the title. A VOD title opens in the VOD library (C_LIB).
     */
    public static final class SubmitTitleDataTask implements Runnable {
        public Handler handler;
        public MeanParser parser;
        public TitleData titleData;

        public SubmitTitleDataTask(Handler handler, MeanParser parser, TitleData titleData) {
            this.handler = handler;
            this.parser = parser;
            this.titleData = titleData;
        }

        @Override
        public void run() {
            try {
                String textType = titleData.getTextType();
                // The app name is the text type up to its last underscore: "A_B_C" gives "A_B". A
                // type with no underscore makes substring throw, which is logged below and sends
                // nothing.
                String app = textType.substring(0, textType.lastIndexOf("_"));
                parser.setJumpAppName(MainAppType.VOD.name().equals(app) ? MainAppType.C_LIB.name() : app);
                // The package is cleared, so the jump is by app name only.
                parser.setJumpAppPck("");
                parser.setTitle(titleData.getSrcText());
                parser.setTitleTextTypeName(textType);
                Context ctx = AppMain.ctx();
                Bundle bundle = new Bundle();
                bundle.putParcelable(ctx.getString(R.string.speech_mean_parser), parser);
                bundle.putParcelable(ctx.getString(R.string.speech_oth_app_submit_titledata), titleData);
                Utils.sendMsg(handler, bundle, 88);
            } catch (Exception e) {
                MLog.e(TAG, "SubmitTitleDataTask " + e);
            } finally {
                handler = null;
                parser = null;
                titleData = null;
            }
        }
    }
}

