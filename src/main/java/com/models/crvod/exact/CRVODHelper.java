/*
 * Runs the catalogue's background jobs as one shared helper: each public entry point cancels its
 * previous job of the same kind, builds a Runnable and submits it to the SpeechWorker pool. The
 * jobs fetch JSON over HTTP with up to four attempts, store it through VodDbManager's greenDAO
 * sessions, and report to a UI Handler with Utils.sendMsg, a numeric code and usually a Bundle.
 * Browsing a kind starts with InitKindMoviesTask, which fetches the first server page and then
 * starts ScanMoviesTask. ScanMoviesTask serves pages from the database and, when a page is
 * missing, starts ScanMoviesForServerTask, which fetches it and calls back with fromLocal set. A
 * second path works on MovieBean rows in othDb in pages of eight, filled by GetAllMovieTaskTask at
 * most every twelve hours. The state the jobs share is the Future and task fields held on the
 * singleton and the page indexes stored on each VODKind row.
 */
package com.models.crvod.exact;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h3vod.data.db.MovieBeanDao;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.models.vod.datas.ActorBean;
import com.models.vod.datas.FavHisBean;
import com.models.vod.datas.KindBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.SrcName2Oth;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;

import filter.FilterParser;
import listener.VodKindListener;
import listener.VodMovieListener;
import parser.KindParser;
import parser.MovieDetailParser;
import parser.MovieListParser;
import app.tasks.SpeechWorker;
import app.util.AppUtils;
import app.dravolin.VodDbManager;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

public final class CRVODHelper {
    /**
     * The single shared helper, created lazily by getInstance; the tasks call back into it for
     * scanMovies, cancelScanMoviesForServer and loadFavHisPage.
     */
    public static CRVODHelper ins = null;

    /**
     * Tests once without the lock and again inside it, so only the first caller that finds ins
     * null constructs the helper; later calls skip the lock entirely.
     */
    public static CRVODHelper getInstance() {
        if (CRVODHelper.ins == null) {
            synchronized (CRVODHelper.class) {
                if (CRVODHelper.ins == null) {
                    CRVODHelper.ins = new CRVODHelper();
                }
            }
        }
        return CRVODHelper.ins;
    }

    /**
     * Registered kind listeners; each listener is held at most once, because the add methods test
     * indexOf, which compares with equals.
     */
    public ArrayList<VodKindListener> kindListeners = new ArrayList<>();

    public ArrayList<VodMovieListener> movieListeners = new ArrayList<>();

    /**
     * Appends l only when no equal listener is already registered, so registering twice is
     * harmless; a null l returns at once.
     */
    public void addVodKindListener(VodKindListener l) {
        if (l == null || kindListeners == null) {
            return;
        }

        int idx = kindListeners.indexOf(l);
        if (idx < 0) {
            kindListeners.add(l);
        }
    }

    /**
     * Appends l to movieListeners only when no equal listener is present there; a null l is
     * ignored.
     */
    public void addVodMovieListener(VodMovieListener l) {
        if (l == null || kindListeners == null) {
            return;
        }

        int idx = movieListeners.indexOf(l);
        if (idx < 0) {
            movieListeners.add(l);
        }
    }

    /**
     * Removes the first listener equal to l; asking to remove one that is not registered does
     * nothing.
     */
    public void delVodKindListener(VodKindListener l) {
        if (l == null || kindListeners == null) {
            return;
        }

        int idx = kindListeners.indexOf(l);
        if (idx >= 0) {
            kindListeners.remove(l);
        }
    }

    /**
     * Removes the first movie listener equal to l, if there is one; a null l is ignored.
     */
    public void delVodMovieListener(VodMovieListener l) {
        if (l == null || kindListeners == null) {
            return;
        }

        int idx = movieListeners.indexOf(l);
        if (idx >= 0) {
            movieListeners.remove(l);
        }
    }

    public Future<?> mediaKindsFuture;

    public ScanMediaKindsForServerTask mediaKindsTask;

    /**
     * Each job keeps two handles: the Future, whose cancel(true) interrupts the worker thread, and
     * the task, whose clear() nulls its fields, so a run already in progress stops at its helper
     * null check or fails into its catch.
     */
    public Future<?> loadKindsFuture;

    public LoadKindsTask loadKindsTask;

    /**
     * Replaces any pending child-kind load, so only the latest kind's children reach the handler;
     * the task sends the kinds whose parent id is kind's kid under message 29.
     */
    public final void loadKinds(Context context, Handler handler, VODKind kind) {
        if (loadKindsTask != null) {
            loadKindsTask.clear();
            loadKindsTask = null;
        }

        if (loadKindsFuture != null) {
            loadKindsFuture.cancel(true);
            loadKindsFuture = null;
        }
        loadKindsTask = new LoadKindsTask(context, handler, kind);
        loadKindsFuture = SpeechWorker.getInstance().submit(loadKindsTask);
    }

    public Future<?> initKindMoviesFuture;

    public InitKindMoviesTask initKindMoviesTask;

    /**
     * Synchronized on the helper so it cannot interleave with cancelInitKindMovies or with the
     * locked block in which a running InitKindMoviesTask starts scanMovies.
     */
    public final synchronized void startInitKindMovies(VODKind kind, Context context, Handler handler, int searchType, String exKindName) {
        cancelInitKindMovies();

        initKindMoviesTask = new InitKindMoviesTask(this, kind, context, handler, searchType, exKindName);
        initKindMoviesFuture = SpeechWorker.getInstance().submit(initKindMoviesTask);
    }

    /**
     * Cancels the future before clearing the task; after this the task's helper is null, so its
     * run either returns at the start or skips chaining into scanMovies.
     */
    public final synchronized void cancelInitKindMovies() {
        if (initKindMoviesFuture != null) {
            initKindMoviesFuture.cancel(true);
            initKindMoviesFuture = null;
        }

        if (initKindMoviesTask != null) {
            initKindMoviesTask.clear();
            initKindMoviesTask = null;
        }
    }

    public Future<?> scanMoviesServerFuture;

    public ScanMoviesForServerTask scanMoviesServerTask;

    /**
     * Called by ScanMoviesTask before it starts a fresh server fetch, so at most one
     * ScanMoviesForServerTask is tracked at a time.
     */
    public final void cancelScanMoviesForServer() {
        if (scanMoviesServerFuture != null) {
            scanMoviesServerFuture.cancel(true);
            scanMoviesServerFuture = null;
        }

        if (scanMoviesServerTask != null) {
            scanMoviesServerTask.clear();
            scanMoviesServerTask = null;
        }
    }

    public Future<?> scanMoviesFuture;

    public ScanMoviesTask scanMoviesTask;

    /**
     * isPrev moves one page back instead of forward; fromLocal true makes a missing page produce
     * an empty result rather than a new server fetch, which is how ScanMoviesForServerTask avoids
     * fetching the same page again.
     */
    public final synchronized void scanMovies(VODKind kind, Context context, boolean isPrev, boolean fromLocal, Handler handler, int searchType, String exKindName) {
        cancelScanMovies();

        scanMoviesTask = new ScanMoviesTask(this, kind, context, isPrev, fromLocal, handler, searchType, exKindName);
        scanMoviesFuture = SpeechWorker.getInstance().submit(scanMoviesTask);
    }

    public final synchronized void cancelScanMovies() {
        if (scanMoviesFuture != null) {
            scanMoviesFuture.cancel(true);
            scanMoviesFuture = null;
        }

        if (scanMoviesTask != null) {
            scanMoviesTask.clear();
            scanMoviesTask = null;
        }
    }

    public Future<?> scanDetailsFuture;

    public ScanMovieDetailsTask scanDetailsTask;

    /**
     * Any pending detail scan is cleared and cancelled first, so a quick change of movie only
     * delivers the details of the last one asked for.
     */
    public final void scanMovieDetails(Context context, VODMovie movie, Handler handler) {
        cancelScanMovieDetails();

        scanDetailsTask = new ScanMovieDetailsTask(context, movie, handler);
        scanDetailsFuture = SpeechWorker.getInstance().submit(scanDetailsTask);
    }

    public final void cancelScanMovieDetails() {
        if (scanDetailsTask != null) {
            scanDetailsTask.clear();
            scanDetailsTask = null;
        }

        if (scanDetailsFuture != null) {
            scanDetailsFuture.cancel(true);
            scanDetailsFuture = null;
        }
    }

    public Future<?> favHisPageFuture;

    public LoadFavHisPageTask favHisPageTask;

    /**
     * Without a kind, index is used as an absolute page of the favourite MovieBean list, not as a
     * step from a stored page.
     */
    public final void loadFavHisPage(Context context, Handler handler, int index) {
        loadFavHisPage(context, handler, null, index);
    }

    /**
     * With a kind, the page is of the CR-VOD favourites or history it names, index pages away from
     * the kind's page.
     */
    public final void loadFavHisPage(Context context, Handler handler, VODKind kind, int index) {
        cancelLoadFavHisPage();

        favHisPageTask = new LoadFavHisPageTask(this, context, handler, index);
        favHisPageTask.kind = kind;
        favHisPageFuture = SpeechWorker.getInstance().submit(favHisPageTask);
    }

    public final void cancelLoadFavHisPage() {
        if (favHisPageTask != null) {
            favHisPageTask.clear();
            favHisPageTask = null;
        }

        if (favHisPageFuture != null) {
            favHisPageFuture.cancel(true);
            favHisPageFuture = null;
        }
    }

    public Future<?> moviePageFuture;

    /**
     * Only the future is kept, so the previous page load is cancelled by interruption alone; each
     * new call starts an eight-row page query on othDb.
     */
    public final void loadMoviePage(Context context, Handler handler, KindBean kindBean, int index, int searchType) {
        if (moviePageFuture != null) {
            moviePageFuture.cancel(true);
            moviePageFuture = null;
        }

        moviePageFuture = SpeechWorker.getInstance().submit(new LoadMoviePageTask(handler, context, kindBean, index, searchType));
    }

    public Future<?> allMoviesFuture;

    /**
     * show decides whether the kind list is sent to the handler once the twelve-hour refresh check
     * has run.
     */
    public final void loadAllMovies(Context context, Handler handler, boolean show) {
        if (allMoviesFuture != null) {
            allMoviesFuture.cancel(true);
            allMoviesFuture = null;
        }

        allMoviesFuture = SpeechWorker.getInstance().submit(new GetAllMovieTaskTask(context, handler, show));
    }

    public Future<?> speedFuture;

    public SpeedMonitorTask speedTask;

    /**
     * Stopping the previous monitor first clears its running flag, so two loops never post
     * readings to handlers at the same time.
     */
    public final void startSpeedMonitor(Handler handler) {
        cancelSpeedMonitor();

        speedTask = new SpeedMonitorTask(handler);
        speedFuture = SpeechWorker.getInstance().submit(speedTask);
    }

    public final void cancelSpeedMonitor() {
        if (speedTask != null) {
            speedTask.clear();
            speedTask = null;
        }

        if (speedFuture != null) {
            speedFuture.cancel(true);
            speedFuture = null;
        }
    }

    public Future<?> playUrlFuture;

    public LoadPlayUrlTask playUrlTask;

    /**
     * The task resolves the play URL for movie's current position and sends it with message 35.
     */
    public final void loadPlayUrl(Context context, VODMovie movie, VODMovieDetail detail, Handler handler) {
        cancelLoadPlayUrl();

        playUrlTask = new LoadPlayUrlTask(context, movie, detail, handler);
        playUrlFuture = SpeechWorker.getInstance().submit(playUrlTask);
    }

    public final void cancelLoadPlayUrl() {
        if (playUrlFuture != null) {
            playUrlFuture.cancel(true);
            playUrlFuture = null;
        }

        if (playUrlTask != null) {
            playUrlTask.clear();
            playUrlTask = null;
        }
    }

    /**
     * No handle is kept, so a toggle is never cancelled and runs to completion; the arguments
     * reach the constructor in the order addOrDel, then isFav, matching its addFlag and isFav
     * parameters.
     */
    public final void toggleMovieState(Context context, VODKind kind, VODMovie movie, boolean isFav, boolean addOrDel, Handler handler) {
        SpeechWorker.getInstance().submit(new ToggleMovieStateTask(context, kind, movie, addOrDel, isFav, handler));
    }

    /**
     * Rebuilds the category list from the server: it empties the kind and movie tables, saves the
     * fetched categories and tags, and sends the top-level kinds to the handler.
     */
    public final static class ScanMediaKindsForServerTask implements Runnable {
        public Handler handler;
        public Context context;
        public CRVODHelper helper;

        public ScanMediaKindsForServerTask(CRVODHelper helper,
                                    Context context, Handler handler) {
            this.helper = helper;
            this.handler = handler;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            helper = null;
            context = null;
        }

        @Override
        public final void run() {
            // A task cleared before it got the worker thread has a null helper and does nothing.
            if (helper == null) {
                return;
            }

            try {
                // The kind and movie tables are emptied before any request, so a failed fetch
                // leaves them empty instead of mixing old and new rows.
                VodDbManager dbMgr = VodDbManager.getInstance();
                dbMgr.dataDb.daoSession.getVODKindDao().deleteAll();
                dbMgr.detachKinds();
                dbMgr.dataDb.daoSession.getVODMovieDao().deleteAll();
                dbMgr.detachDataMovies();

                OKHttpUtils httpUtils = OKHttpUtils.getIns();

                // The host string is substituted into both the category and the tag URL formats.
                String key = context.getString(R.string.cr_vod_api_host);
                String url = context.getString(R.string.cr_vod_category_fmt, key);
                String rVal = "";
                int retry = 0;

                // up to four attempts
                do {
                    // After four empty replies retry reaches 4 and the loop ends with rVal empty,
                    // which is still handed to the parser.
                    rVal = httpUtils.getUrlStr(url);

                    if (TextUtils.isEmpty(rVal)) {
                        retry++;
                    } else {
                        break;
                    }
                } while (retry <= 3);

                MLog.d(CRVODHelper.class.getSimpleName(), String.format("ScanMediaKindsForServerTask rVal=%s", rVal));

                KindParser kindParser = new KindParser();
                kindParser.saveKinds(context, rVal);

                // Kinds with parent id 0 are read back after saveKinds, so what the handler
                // receives is what the parser stored.
                ArrayList<VODKind> kinds = VodDbManager.getInstance().queryKindsByPid(0);

                url = context.getString(R.string.cr_vod_tag_fmt, key);
                retry = 0;
                rVal = "";

                // The counter was reset above, so the tag request gets its own four attempts.
                do {
                    rVal = httpUtils.getUrlStr(url);

                    if (TextUtils.isEmpty(rVal)) {
                        retry++;
                    } else {
                        break;
                    }
                } while (retry <= 3);

                MLog.d(CRVODHelper.class.getSimpleName(), "ScanMediaKindsForServerTask filter " + rVal);
                FilterParser filterParser = new FilterParser();
                filterParser.parseTags(context, rVal);

                Bundle data = new Bundle();
                data.putParcelableArrayList(context.getString(R.string.load_datas), kinds);
                // Message 28 carries the top-level kinds under the load_datas key.
                Utils.sendMsg(handler, data, 28);

                // If the future was cancelled with interruption, this sleep throws
                // InterruptedException and the catch prints it.
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // clear runs whether the job succeeded or threw, so the task never holds on to the
                // context or handler after it ends.
                clear();
            }
        }
    }

    /**
     * Reads the children of one kind from the database, with no network access, and sends them to
     * the handler.
     */
    public final static class LoadKindsTask implements Runnable {
        public Handler handler;
        public VODKind kind;
        public Context context;

        public LoadKindsTask(Context context, Handler handler, VODKind kind) {
            this.handler = handler;
            this.kind = kind;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            context = null;
        }

        @Override
        public final void run() {
            try {
                // A cleared task has a null kind, so this throws and the catch ends the run
                // without sending anything.
                ArrayList<VODKind> kinds = VodDbManager.getInstance().queryKindsByPid(kind.getKid());

                Bundle data = new Bundle();
                data.putParcelableArrayList(context.getString(R.string.load_datas), kinds);

                Utils.sendMsg(handler, data, 29);
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Fetches the first server page of a kind, replaces the cached movie rows with it, records the
     * all-movies total once, and then hands over to scanMovies to show page content.
     */
    public static final class InitKindMoviesTask implements Runnable {
        public Handler handler;
        public VODKind kind;
        public CRVODHelper helper;
        public Context context;
        public int searchType;// 0 or 1 letter, 2 title
        public String exKindName;

        public InitKindMoviesTask(CRVODHelper helper,
                           VODKind kind,
                           Context context,
                           Handler handler,
                           int s, String exKindName) {
            this.helper = helper;
            this.kind = kind;
            this.handler = handler;
            searchType = s;
            this.exKindName = exKindName;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            helper = null;
            context = null;
        }

        @Override
        public final void run() {
            // A task cancelled before it reached the worker has a null helper and returns here.
            if (helper == null) {
                return;
            }

            try {
                long start = System.currentTimeMillis();

                VodDbManager dbMgr = VodDbManager.getInstance();

                int kid = kind.getKid();
                // The stored row is used for parsing, so the kind must exist in the table before
                // the page is fetched.
                VODKind dbKind = dbMgr.queryKindById(kid);

                String hotSearch = context.getString(R.string.hot_search);
                // For search kinds, a name equal to the hot_search string asks for an empty
                // category rather than a letter or title search.
                boolean isSearchHot = kind.getName().equals(hotSearch);
                boolean isLocal = AppUtils.isChineseLanguage(context);

                // A missing row is inserted from kind; a row whose name differs is overwritten by
                // kind, so the stored name always matches what was asked for.
                if (dbKind == null) {
                    dbKind = kind;
                    dbMgr.dataDb.daoSession.getVODKindDao().insert(kind);
                } else {
                    if (!dbKind.getName().equals(kind.getName())) {
                        dbKind = kind;
                        dbMgr.updateKind(kind);
                    }
                }

                OKHttpUtils httpUtils = OKHttpUtils.getIns();
                String url = "";
                int retry = 0;
                String rVal = "";

                StringBuilder sb = new StringBuilder();
                // kid -1 marks a search: searchType 0 or 1 sends the URL-encoded name as letter, 2
                // sends it as title, and any other value adds no filter before the page
                // parameters.
                if (kid == -1) {
                    if (isSearchHot) {
                        sb.append("?category=");
                    } else {
                        if (searchType == 0 || searchType == 1) {
                            sb.append("?letter=");

                            sb.append(URLEncoder.encode(kind.getName(), "UTF-8"));
                        } else if (searchType == 2) {
                            sb.append("?title=");

                            sb.append(URLEncoder.encode(kind.getName(), "UTF-8"));
                        }
                    }
                } else {
                    // Filter kinds, with parent -4, carry their choices in the name split on '|':
                    // index 1 is area, 2 is language and 3 is year, and a value equal to the all
                    // string sends an empty parameter.
                    if (kind.getPid() == -4) {
                        String all = context.getString(R.string.all);
                        String[] subStrings = kind.getName().split("[|]");
                        String area = subStrings[1];
                        String language = subStrings[2];
                        String year = subStrings[3];

                        boolean isAreaAll = area.equals(all);
                        boolean isLanguageAll = language.equals(all);
                        boolean isYearAll = year.equals(all);

                        // Outside Chinese locales, area and language are replaced by the source
                        // name stored for them; when no row matches, the displayed value is sent
                        // unchanged, and year is never mapped.
                        if (!isLocal) {
                            Query<SrcName2Oth> query = dbMgr.querySrcNames();
                            SrcName2Oth src;
                            if (!isAreaAll) {
                                query.setParameter(0, area);
                                src = query.unique();
                                if (src != null) {
                                    area = src.getSrcName();
                                }
                            }

                            if (!isLanguageAll) {
                                query.setParameter(0, language);
                                src = query.unique();
                                if (src != null) {
                                    language = src.getSrcName();
                                }
                            }
                        }

                        MLog.d(CRVODHelper.class.getSimpleName(), "exKindName "+exKindName);
                        // -5 means no category filter
                        if (exKindName.equals(String.valueOf(-5))) {
                            sb.append("?area=");
                            sb.append(isAreaAll ? "" : area);
                            sb.append("&");

                            sb.append("language=");
                            sb.append(isLanguageAll ? "" : language);
                            sb.append("&");

                            sb.append("year=");
                            sb.append(isYearAll ? "" : year);
                        } else {
                            // Example: exKindName "12", area "A", language all, year all builds
                            // "?category=12&area=A&language=&year=".
                            sb.append("?category=");
                            sb.append(exKindName);
                            sb.append("&");
                            sb.append("area=");
                            sb.append(isAreaAll ? "" : area);
                            sb.append("&");

                            sb.append("language=");
                            sb.append(isLanguageAll ? "" : language);
                            sb.append("&");

                            sb.append("year=");
                            sb.append(isYearAll ? "" : year);
                        }
                    } else {
                        // Example: kid 7 builds "?category=7", and with the page parameters
                        // appended "?category=7&page=1&number=96".
                        sb.append("?category=");

                        sb.append(kid);
                    }
                }

                sb.append("&");
                sb.append("page=");
                sb.append(1);

                sb.append("&");

                sb.append("number=");
                // 24 * 4 asks for 96 items per page, the same size ScanMoviesForServerTask
                // requests.
                sb.append(24 * 4);

                do {
                    url = context.getString(R.string.cr_vod_list_fmt, context.getString(R.string.cr_vod_api_host), sb.toString());
                    rVal = httpUtils.getUrlStr(url);

                    if (TextUtils.isEmpty(rVal)) {
                        retry++;
                    } else {
                        break;
                    }
                } while (retry <= 3);

                // The movie table is cleared only after the request, so the previous kind's rows
                // remain while the fetch is in progress.
                dbMgr.dataDb.daoSession.getVODMovieDao().deleteAll();
                dbMgr.detachDataMovies();
                MovieListParser parser = new MovieListParser();
                parser.parse(context, rVal, dbKind, true);

                int totalMovies = -1;
                String key = context.getString(R.string.cr_vod_m_total_num);

                // The all-movies total is fetched only while the stored value is below zero; once
                // saved, later kinds reuse it.
                if (AppAdapter.Ins().getInt(key) < 0) {
                    // The query asks for one item of an empty category on page 1, so only the
                    // total from the reply is needed.
                    sb.setLength(0);
                    sb.append("?category=");

                    sb.append("&");
                    sb.append("page=");
                    sb.append(1);

                    sb.append("&");

                    sb.append("number=");
                    sb.append(1);

                    // the attempt counter carries over from the request above
                    rVal = "";

                    // Example: if the list request took two failures, retry is 2 here, so this
                    // request gets at most two attempts before giving up.
                    do {
                        rVal = httpUtils.getUrlStr(context.getString(R.string.cr_vod_list_fmt, context.getString(R.string.cr_vod_api_host), sb.toString()));

                        if (TextUtils.isEmpty(rVal)) {
                            retry++;
                        } else {
                            break;
                        }
                    } while (retry <= 3);

                    totalMovies = parser.countTotal(rVal);
                    AppAdapter.Ins().saveInt(key, totalMovies);
                }

                parser.release();

                // helper is copied first because cancelInitKindMovies may null it from another
                // thread; taking the same lock as that method and testing again means a cancelled
                // task never starts a new scan.
                CRVODHelper owner = helper;
                if (owner != null) {
                    synchronized (owner) {
                        if (helper != null) {
                            helper.scanMovies(kind, context, false, false, handler, searchType, exKindName);
                        }
                    }
                }

                MLog.d(CRVODHelper.class.getSimpleName(), String.format("InitCkindMoviesTask cost %d ms", (System.currentTimeMillis() - start)));
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Fetches one or more pages of a kind from the server into the database, starting from the
     * kind's stored cache page, and then lets ScanMoviesTask show the page from the database.
     */
    public static final class ScanMoviesForServerTask implements Runnable {
        public Handler handler;
        public VODKind kind;
        public CRVODHelper helper;
        public boolean isPrev;
        public Context context;
        public int searchType;
        public String category;

        public ScanMoviesForServerTask(CRVODHelper helper, VODKind kind, Context context, boolean isPrev, Handler handler, int searchType, String category) {
            this.helper = helper;
            this.kind = kind;
            this.isPrev = isPrev;
            this.searchType = searchType;
            this.handler = handler;
            this.category = category;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            helper = null;
            context = null;
        }

        @Override
        public final void run() {
            try {
                long start = System.currentTimeMillis();

                VodDbManager dbMgr = VodDbManager.getInstance();

                int kid = kind.getKid();

                boolean isLocal = AppUtils.isChineseLanguage(context);

                MovieListParser parser = new MovieListParser();

                StringBuilder sb = new StringBuilder();

                // shared by all page requests of this task
                int retry = 0;

                // The kind is read again on each pass, so the cache page fields written by the
                // parser during the previous pass are seen.
                VODKind dbKind;
                do {
                    sb.setLength(0);

                    dbKind = dbMgr.queryKindById(kid);
                    int index = dbKind.getCachePageIndex();
                    int mod = dbKind.getCachePageMod();

                    // A negative stored cache page is treated as page 0.
                    if (index <= 0) {
                        index = 0;
                    }

                    // After the parser moved the kind back to its last page (the server's total
                    // shrank), that page itself is fetched again rather than the one after it.
                    if (!parser.hasMore) {
                        if (isPrev) {
                            index--;
                        } else {
                            index++;
                        }
                    }

                    // An index past the stored page total skips the request; continue goes
                    // straight to the loop test on parser.hasMore.
                    if (index > dbKind.getCachePageTotalNum()) {
                        continue;
                    }

                    // Builds the same query as InitKindMoviesTask, except that filter kinds always
                    // send the category field and there is no -5 case.
                    if (kid == -1) {
                        String hotSearch = context.getString(R.string.hot_search);
                        if (dbKind.getName().equals(hotSearch)) {
                            sb.append("?category=");
                        } else {
                            if (searchType == 0 || searchType == 1) {
                                sb.append("?letter=");

                                sb.append(URLEncoder.encode(kind.getName(), "UTF-8"));
                            } else if (searchType == 2) {
                                sb.append("?title=");

                                sb.append(URLEncoder.encode(kind.getName(), "UTF-8"));
                            }
                        }
                    } else {
                        if (kind.getPid() == -4) {
                            String all = context.getString(R.string.all);
                            String[] subStrings = kind.getName().split("[|]");
                            String area = subStrings[1];
                            String language = subStrings[2];
                            String year = subStrings[3];

                            boolean isAreaAll = area.equals(all);
                            boolean isLanguageAll = language.equals(all);
                            boolean isYearAll = year.equals(all);

                            if (!isLocal) {
                                Query<SrcName2Oth> query = dbMgr.querySrcNames();

                                SrcName2Oth src;
                                if (!isAreaAll) {
                                    query.setParameter(0, area);
                                    src = query.unique();
                                    if (src != null) {
                                        area = src.getSrcName();
                                    }
                                }

                                if (!isLanguageAll) {
                                    query.setParameter(0, language);
                                    src = query.unique();
                                    if (src != null) {
                                        language = src.getSrcName();
                                    }
                                }
                            }

                            sb.append("?");

                            sb.append("category=");
                            sb.append(category);
                            sb.append("&");

                            sb.append("area=");
                            sb.append(isAreaAll ? "" : area);
                            sb.append("&");

                            sb.append("language=");
                            sb.append(isLanguageAll ? "" : language);
                            sb.append("&");

                            sb.append("year=");
                            sb.append(isYearAll ? "" : year);
                        } else {
                            sb.append("?category=");

                            sb.append(dbKind.getKid());
                        }
                    }

                    // Unlike the first fetch, the page comes from the cache index computed above;
                    // example: stored page 3, moving forward, requests "&page=4&number=96".
                    sb.append("&");
                    sb.append("page=");
                    sb.append(index);
                    sb.append("&");

                    sb.append("number=");
                    sb.append(24 * 4);

                    OKHttpUtils httpUtils = OKHttpUtils.getIns();
                    String url = "";
                    String rVal = "";

                    // retry is never reset between pages, so once one page has used up four
                    // attempts every later page gets a single attempt.
                    do {
                        url = context.getString(R.string.cr_vod_list_fmt, context.getString(R.string.cr_vod_api_host), sb.toString());
                        rVal = httpUtils.getUrlStr(url);

                        if (TextUtils.isEmpty(rVal)) {
                            retry++;
                        } else {
                            break;
                        }
                    } while (retry <= 3);

                    // The parser updates hasMore, which decides whether another page is fetched;
                    // the index reached is then set on the local kind.
                    parser.parse(context, rVal, dbKind, false);

                    dbKind.setCachePageIndex(index);
                } while (parser.hasMore);

                parser.release();

                // The stored UI page is read before dbKind is written back, so a change made while
                // the fetch ran can still be seen.
                VODKind updateKind = dbMgr.queryKindById(kid);
                MLog.d(CRVODHelper.class.getSimpleName(), String.format("uiPageIndex=%d new uiPageIndex=%d", dbKind.getUiPageIndex(), updateKind.getUiPageIndex()));
                dbMgr.updateKind(dbKind);

                // The page is shown only when the stored UI page still matches the one read in the
                // last pass; fromLocal true keeps ScanMoviesTask from starting another server
                // fetch for the same page.
                if (updateKind.getUiPageIndex() == dbKind.getUiPageIndex()) {
                    helper.scanMovies(kind, context, isPrev, true, handler, searchType, category);
                }

                MLog.d(CRVODHelper.class.getSimpleName(), String.format("ScanMoviesForServerTask cost %d ms", (System.currentTimeMillis() - start)));
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Moves the UI one page forward or back for a kind using the cached movie rows, shows a
     * first-page or last-page tip at the ends, and falls back to a server fetch when the page is
     * not cached.
     */
    public static final class ScanMoviesTask implements Runnable {
        public Handler handler;
        public VODKind kind;
        public CRVODHelper helper;
        public boolean isPrev;
        public boolean fromLocal;
        public Context context;
        public int searchType;
        public String exKind;

        public ScanMoviesTask(CRVODHelper helper, VODKind kind, Context context, boolean isPrev, boolean fromLocal, Handler handler, int searchType, String exKind) {
            this.helper = helper;
            this.kind = kind;
            this.isPrev = isPrev;
            this.fromLocal = fromLocal;
            this.handler = handler;
            this.searchType = searchType;
            this.exKind = exKind;
            this.context = context;
        }

        public final void clear() {
            handler = null;
            kind = null;
            helper = null;
            context = null;
        }

        @Override
        public final void run() {
            // A task cancelled before it ran has a null helper and returns here.
            if (helper == null) {
                return;
            }

            try {
                // Any tip still waiting in the queue is dropped, so repeated presses at an end
                // leave at most one tip pending.
                Utils.removeMsg(handler, 33);

                VodDbManager dbMgr = VodDbManager.getInstance();

                long start = System.currentTimeMillis();

                int kid = kind.getKid();
                VODKind dbKind = dbMgr.queryKindById(kid);

                int total = dbKind.getTotalMovieNum();
                int index = dbKind.getUiPageIndex();

                Resources res = context.getResources();

                // The end checks apply only when the kind has a positive total; with no movies
                // counted, the step below is always taken.
                if (total > 0) {
                    if (index == 0 && isPrev) {
                        MLog.e(CRVODHelper.class.getSimpleName(), "first page, needn't load data again");
                        Bundle data = new Bundle();
                        data.putString(context.getString(R.string.info_key), context.getString(R.string.first_page_tips));

                        float x = res.getDimension(R.dimen.cr_vod_main_movie_first_page_tips_xoffset);
                        float y = res.getDimension(R.dimen.cr_vod_main_movie_first_page_tips_yoffset);
                        float size = res.getDimension(R.dimen.cr_vod_main_movie_page_tips_textsize);

                        // The tip parameters are gravity, x offset, y offset and text size, in
                        // that order, with the dimensions cut to whole pixels.
                        int params[] = {Gravity.TOP | Gravity.RIGHT, (int) x, (int) y, (int) size};
                        data.putIntArray(context.getString(R.string.toast_params_key), params);

                        // The tip is posted with a 200 ms delay, so a new scan within that time
                        // can remove it with removeMsg.
                        Utils.sendMsg(handler, data, 33, 200L);
                        return;
                    } else if (index + 1 == dbKind.getUiPageTotalNum() && !isPrev) {
                        MLog.e(CRVODHelper.class.getSimpleName(), "last page, needn't load data again");
                        Bundle data = new Bundle();
                        data.putString(context.getString(R.string.info_key), context.getString(R.string.last_page_tips));

                        float x = res.getDimension(R.dimen.cr_vod_main_movie_last_page_tips_xoffset);
                        float y = res.getDimension(R.dimen.cr_vod_main_movie_last_page_tips_yoffset);
                        float size = res.getDimension(R.dimen.cr_vod_main_movie_page_tips_textsize);

                        int params[] = {Gravity.BOTTOM | Gravity.RIGHT, (int) x, (int) y, (int) size};
                        data.putIntArray(context.getString(R.string.toast_params_key), params);

                        Utils.sendMsg(handler, data, 33, 200L);
                        return;
                    }
                }

                // Example: stored UI page 2 becomes 1 when moving back and 3 when moving forward.
                index = isPrev ? index - 1 : index + 1;

                MLog.d(CRVODHelper.class.getSimpleName(), String.format("uiPageIndex=%d", index));

                ArrayList<VODMovie> movies = (ArrayList<VODMovie>) dbMgr.queryMoviesPage(kid, index);

                if ((movies == null || movies.isEmpty()) && !fromLocal) {
                    // nothing cached for this page yet, fetch it from the server
                    helper.cancelScanMoviesForServer();
                    // Both the helper's task and future fields are set in one expression, so
                    // cancelScanMoviesForServer can reach this fetch later.
                    helper.scanMoviesServerFuture = SpeechWorker.getInstance().submit(helper.scanMoviesServerTask = new ScanMoviesForServerTask(helper, kind, context, isPrev, handler, searchType, exKind));
                } else {
                    int totalMovies = -1;
                    // The saved all-movies total is shown only in the label for kid -4.
                    int totalMoviesAll = AppAdapter.Ins().getInt(context.getString(R.string.cr_vod_m_total_num));

                    // The new page index is set on the caller's kind and written to the stored
                    // row, so the next scan steps from this page.
                    kind.setUiPageIndex(index);

                    dbKind.setUiPageIndex(index);
                    dbMgr.updateKind(dbKind);

                    total = dbKind.getTotalMovieNum();
                    dbMgr.queryKindById(dbKind.getPid());

                    String kindStr = "";
                    String pageStr = "";
                    if (kid == -1) {
                        String hotSearch = context.getString(R.string.hot_search);

                        if (kind.getName().equals(hotSearch)) {
                            kindStr = context.getString(R.string.hot_search_fmt, total);
                        } else {
                            kindStr = context.getString(R.string.search_kind_fmt, TextUtils.isEmpty(exKind) ? kind.getName() : exKind, total);
                        }

                        // The page label is one-based; example: index 2 shows 3, and with a zero
                        // total the index is replaced by -1 so the label shows 0.
                        pageStr = context.getString(R.string.main_page_fmt, (total > 0 ? dbKind.getUiPageIndex() : -1) + 1, dbKind.getUiPageTotalNum());
                    } else {
                        // The kind's name is split on '|' and every part equal to the all string
                        // is dropped; example: "X|All|B|All" becomes "X|B" once the final '|' is
                        // removed.
                        if (kid == -4) {
                            String all = context.getString(R.string.all);

                            StringBuilder sb = new StringBuilder();
                            String[] subKind = kind.getName().split("[|]");
                            for (String str : subKind) {
                                if (!str.equals(all)) {
                                    sb.append(str);
                                    sb.append("|");
                                }
                            }

                            // When every part is the all string, the label shows that single all
                            // string instead of an empty filter.
                            if (sb.length() == 0) {
                                sb.append(context.getString(R.string.all));
                            } else {
                                int idx = sb.lastIndexOf("|");

                                if (idx > 0) {
                                    sb.deleteCharAt(idx);
                                }
                            }

                            kindStr = context.getString(R.string.cr_vod_filter_kind_fmt, sb, total, totalMoviesAll);
                            pageStr = context.getString(R.string.main_page_fmt, (total > 0 ? dbKind.getUiPageIndex() : -1) + 1, dbKind.getUiPageTotalNum());
                        } else {
                            // Ordinary kinds show their stored name and movie total.
                            totalMovies = dbKind.getTotalMovieNum();
                            kindStr = context.getString(R.string.cr_vod_main_kind_fmt, dbKind.getName(), totalMovies);

                            pageStr = context.getString(R.string.main_page_fmt, (total > 0 ? dbKind.getUiPageIndex() : -1) + 1, dbKind.getUiPageTotalNum());
                        }
                    }

                    Bundle data = new Bundle();
                    data.putParcelableArrayList(context.getString(R.string.load_datas), movies);
                    data.putString(context.getString(R.string.page_info_key), pageStr);
                    data.putString(context.getString(R.string.kind_info_key), kindStr);

                    // Message 30 carries the movies, the page label and the kind label.
                    Utils.sendMsg(handler, data, 30);
                }

                MLog.d(CRVODHelper.class.getSimpleName(), String.format("ScanMoviesTask cost %d ms", (System.currentTimeMillis() - start)));
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Loads the details and play URLs of one movie: it empties the detail and URL tables, saves
     * the server reply, and copies the stored favourite, history and position onto the caller's
     * movie.
     */
    public final static class ScanMovieDetailsTask implements Runnable {
        public Handler handler;
        public Context context;
        public VODMovie movie;

        public ScanMovieDetailsTask(Context context, VODMovie movie, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.context = context;
        }

        public final void clear() {
            movie = null;
            handler = null;
            context = null;
        }

        @Override
        public final void run() {
            try {
                long start = System.currentTimeMillis();
                VodDbManager dbMgr = VodDbManager.getInstance();

                // Only one movie's details are kept at a time, so both tables are emptied and
                // their cached entities detached before the new reply is saved.
                dbMgr.dataDb.daoSession.getVODMovieDetailDao().deleteAll();
                dbMgr.dataDb.daoSession.getVODMovieDetailDao().detachAll();

                dbMgr.dataDb.daoSession.getVODMovieUrlDao().deleteAll();
                dbMgr.dataDb.daoSession.getVODMovieUrlDao().detachAll();

                OKHttpUtils httpUtils = OKHttpUtils.getIns();

                String rVal = "";
                int retry = 0;
                do {
                    // The movie's mid is substituted into the detail URL format together with the
                    // API host.
                    rVal = httpUtils.getUrlStr(context.getString(R.string.cr_vod_detail_url_fmt, context.getString(R.string.cr_vod_api_host), movie.getMid()));

                    if (TextUtils.isEmpty(rVal)) {
                        retry++;
                    } else {
                        break;
                    }
                } while (retry <= 3);

                MLog.d(CRVODHelper.class.getSimpleName(), "ScanMovieDetailsTask rVal " + rVal);

                MovieDetailParser parser = new MovieDetailParser();
                parser.saveDetail(context, movie, rVal);
                parser.parser = null;

                // The stored row's flags and play position are copied onto the caller's movie, so
                // the object the UI holds matches the database.
                VODMovie dbMovie = dbMgr.findMovie(movie);
                if (dbMovie != null) {
                    movie.setIsFav(dbMovie.getIsFav());
                    movie.setIsHistory(dbMovie.getIsHistory());
                    movie.setPlayPos(dbMovie.getPlayPos());
                }

                // Message 34 carries no data; the receiver reads the saved details from the
                // database.
                Utils.sendMsg(handler, 34);

                MLog.d(CRVODHelper.class.getSimpleName(), String.format("ScanMovieDetailsTask cost %d ms", (System.currentTimeMillis() - start)));
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Adds a movie to, or removes it from, favorites or history. With a kind, the list is chosen
     * by whether its name equals the fav_jl string; without one, the fav flag decides. A null
     * movie empties the kind's list, whose page then goes to the handler; without a kind it does
     * nothing.
     */
    public final static class ToggleMovieStateTask implements Runnable {
        public boolean addFlag;
        public VODKind kind;
        public VODMovie movie;
        public boolean fav;
        public Context context;
        public Handler handler;

        /**
         * The parameter order is addFlag, then isFav, which is the reverse of toggleMovieState's.
         */
        public ToggleMovieStateTask(Context context, VODKind kind, VODMovie movie, boolean addFlag, boolean isFav, Handler handler) {
            this.kind = kind;
            this.addFlag = addFlag;
            this.movie = movie;
            this.fav = isFav;
            this.context = context;
            this.handler = handler;
        }

        public final void clear() {
            handler = null;
            kind = null;
            movie = null;
            context = null;
        }

        @Override
        public final void run() {
            try {
                VodDbManager dbMgr = VodDbManager.getInstance();

                boolean isFav = false;
                if (kind == null) {
                    isFav = fav;
                } else {
                    String jlStr = context.getString(R.string.fav_jl);
                    isFav = kind.getName().equals(jlStr);
                }

                if (movie != null) {
                    if (isFav) {
                        if (addFlag) {
                            dbMgr.addFav(movie);
                        } else {
                            dbMgr.removeFav(movie);
                        }
                    } else {
                        if (addFlag) {
                            dbMgr.addHistory(movie);
                        } else {
                            dbMgr.removeHistory(movie);
                        }
                    }
                } else if (kind != null) {
                    // Each favourite or history movie is removed one call at a time through the
                    // same methods used for a single movie.
                    for (VODMovie favHisMovie : dbMgr.queryFavHisMovies(isFav).list()) {
                        if (isFav) {
                            dbMgr.removeFav(favHisMovie);
                        } else {
                            dbMgr.removeHistory(favHisMovie);
                        }
                    }
                    // Reloads the kind's current page with a step of 0; after the list is emptied
                    // the total is 0, so the page clamps to 0.
                    CRVODHelper.getInstance().loadFavHisPage(context, handler, kind, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Downloads the full MovieBean list at most every twelve hours, stores the movies and the
     * kinds and actors derived from them in othDb, and optionally sends the kind list to the
     * handler.
     */
    public final static class GetAllMovieTaskTask implements Runnable {
        public Context context;
        public Handler handler;
        public boolean show;

        public GetAllMovieTaskTask(Context context, Handler handler, boolean show) {
            this.context = context;
            this.handler = handler;
            this.show = show;
        }

        public final void clear() {
            context = null;
            handler = null;
        }

        @Override
        public final void run() {
            try {
                SPUtils preference = SPUtils.getInstance();

                String key = "SP_HOME_PLAY_TIME";
                long movieTime = preference.getLong(key, 0L);
                long currentTime = System.currentTimeMillis();
                // refresh the movie list at most every 12 hours
                boolean isMoreThan12H = (currentTime / 1000) - (movieTime / 1000) > 3600 * 12;
                // Example: a stored time of 10:00 is refreshed after 22:00, since only then does
                // the difference exceed 43200 seconds; a stored 0 means never fetched and always
                // refreshes.
                if (movieTime == 0 || isMoreThan12H) {
                    OKHttpUtils httpUtils = OKHttpUtils.getIns();

                    int retry = 0;
                    String rVal = "";

                    do {
                        rVal = httpUtils.getUrlStr(context.getString(R.string.cr_vod_host));
                        if (TextUtils.isEmpty(rVal)) {
                            retry++;
                        } else {
                            break;
                        }
                    } while (retry <= 3);

                    // After four failed attempts nothing is written and the timestamp is not
                    // updated, so the next call tries again.
                    if (!TextUtils.isEmpty(rVal)) {
                        Type type = new TypeToken<List<MovieBean>>() {
                        }.getType();
                        List<MovieBean> movieList = new Gson().fromJson(rVal, type);

                        // insertOrReplaceInTx writes the whole list in one transaction, replacing
                        // rows with the same key.
                        VodDbManager.getInstance().othDb.daoSession.getMovieBeanDao().insertOrReplaceInTx(movieList);

                        // The sets merge kinds and actors repeated across movies, as far as the
                        // beans' equals and hashCode treat them as equal.
                        HashSet<KindBean> kindBeanhashSet = new HashSet<>();
                        HashSet<ActorBean> actorBeanhashSet = new HashSet<>();

                        for (int i = 0; i < movieList.size(); i++) {
                            MovieBean deeplinkss = movieList.get(i);

                            KindBean kindBean = new KindBean();
                            kindBean.setId(deeplinkss.getCid());
                            kindBean.setName(deeplinkss.getCategory_name());
                            kindBeanhashSet.add(kindBean);

                            ActorBean actorBean = new ActorBean();
                            actorBean.setName(deeplinkss.getActor());
                            actorBean.setImg(deeplinkss.getImg());

                            // Only content containing "###" yields an actor: the part before the
                            // first "###" is split on '|', with field 0 taken as year and field 1
                            // as height.
                            if (deeplinkss.getContent().contains("###")) {

                                String str = deeplinkss.getContent().split("###")[0];
                                String s = str.split("\\|")[0];

                                actorBean.setYear(s);
                                actorBean.setHeight(str.split("\\|")[1]);

                                boolean isWithCode = true;
                                // A category name containing the marker string sets the actor's
                                // flag to false; any other name leaves it true.
                                if (deeplinkss.getCategory_name().contains("无码")) {
                                    isWithCode = false;
                                }
                                actorBean.setIsWithCode(isWithCode);


                                actorBeanhashSet.add(actorBean);
                            }
                        }

                        List<KindBean> kindBeans = new ArrayList<>(kindBeanhashSet);

                        VodDbManager.getInstance().othDb.daoSession.getKindBeanDao().insertOrReplaceInTx(kindBeans);

                        List<ActorBean> actorBeans = new ArrayList<>(actorBeanhashSet);
                        VodDbManager.getInstance().othDb.daoSession.getActorBeanDao().insertOrReplaceInTx(actorBeans);


                        // The timestamp is saved only after all three writes have succeeded; an
                        // exception before this leaves the old time, so the next call fetches
                        // again.
                        long movieTimeNew = System.currentTimeMillis();
                        preference.put(key, movieTimeNew);
                    }

                }

                // The kind list comes from the table, so it is sent even when the refresh was
                // skipped or failed.
                if (show) {
                    List<KindBean> deeplinkss = VodDbManager.getInstance().othDb.daoSession.getKindBeanDao().loadAll();
                    if (deeplinkss == null) {
                        deeplinkss = new ArrayList<>();
                    }
                    ArrayList<KindBean> kindBeans = new ArrayList<>(deeplinkss);

                    Bundle data = new Bundle();
                    data.putParcelableArrayList(context.getString(R.string.load_datas), kindBeans);
                    Utils.sendMsg(handler, data, 28);
                }


                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Builds one eight-row page of MovieBean rows from othDb, either for a kind id or for a name
     * or letter search, and sends it with a page label under message 30.
     */
    public final static class LoadMoviePageTask implements Runnable {
        public Handler handler;
        public Context context;
        public int pageIndex = 0;
        public int searchType;
        public KindBean kindBean;

        public LoadMoviePageTask(Handler handler, Context context, KindBean kb, int idx, int ss) {
            this.handler = handler;
            this.context = context;
            this.searchType = ss;
            this.kindBean = kb;
            this.pageIndex = idx;
        }

        @Override
        public final void run() {
            // Stays "1 of 1" only when no branch below overwrites it.
            String pageStr = context.getString(R.string.main_page_fmt, 1, 1);
            VodDbManager dbMgr = VodDbManager.getInstance();
            ArrayList<MovieBean> movies = new ArrayList<>();

            int count = 0;
            String kindNumFmt = "";
            int pageCount = 0;
            // An id of -1 marks a search whose text is the bean's name; any other id is a kind,
            // listed newest first by Ctime.
            if (kindBean.getId() != -1) {
                count = 0;
                int page = 0;
                MovieBeanDao movieBeanDao = dbMgr.othDb.daoSession.getMovieBeanDao();
                QueryBuilder<MovieBean> queryBuilder = movieBeanDao.queryBuilder();

                queryBuilder.where(MovieBeanDao.Properties.Cid.eq(kindBean.getId()));
                queryBuilder.orderDesc(MovieBeanDao.Properties.Ctime);
                // Page n starts at row n * 8; example: page 2 reads rows 16 to 23.
                queryBuilder.offset(pageIndex * 8);
                queryBuilder.limit(8);

                ArrayList<MovieBean> movieBeens = (ArrayList<MovieBean>) queryBuilder.list();

                count = dbMgr.countMoviesByCid(kindBean.getId());

                // Pages are rounded up; example: 17 movies give 17 / 8 = 2 with remainder 1, so 3
                // pages.
                int a = count % 8;

                page = count / 8;

                if (a != 0) {
                    page += 1;
                }
                pageStr = context.getString(R.string.main_page_fmt, pageIndex + 1, page);

                movies = movieBeens;
            } else {
                if (searchType == 2) {
                    // LOWER on both sides makes the match ignore case for the letters SQLite's
                    // LOWER folds, and a % or _ in the search text acts as a wildcard.
                    WhereCondition condition = new WhereCondition.StringCondition("LOWER(" + MovieBeanDao.Properties.Name.columnName + ") LIKE LOWER(?)",
                            "%" + kindBean.getName() + "%");
                    QueryBuilder<MovieBean> queryBuilder = dbMgr.othDb.daoSession.queryBuilder(MovieBean.class);
                    queryBuilder.where(condition);
                    queryBuilder.offset(pageIndex * 8);
                    queryBuilder.limit(8);
                    movies = (ArrayList<MovieBean>) queryBuilder.list();

                    count = dbMgr.countMovieBeansByName(kindBean.getName());

                    int a = count % 8;

                    int b = count / 8;

                    pageCount = a == 0 ? b : b + 1;

                    pageStr = context.getString(R.string.main_page_fmt, pageIndex + 1, pageCount);

                    // The search label shows the search text and the full match count, not the
                    // count on this page.
                    kindNumFmt = context.getString(R.string.search_kind_fmt, kindBean.getName(), count);
                } else {
                    WhereCondition condition = new WhereCondition.StringCondition("LOWER(" + MovieBeanDao.Properties.Letter.columnName + ") LIKE LOWER(?)",
                            "%" + kindBean.getName() + "%");
                    QueryBuilder<MovieBean> queryBuilder = dbMgr.othDb.daoSession.queryBuilder(MovieBean.class);
                    queryBuilder.where(condition);
                    queryBuilder.offset(pageIndex * 8);
                    queryBuilder.limit(8);
                    movies = (ArrayList<MovieBean>) queryBuilder.list();

                    count = dbMgr.countMovieBeansByLetter(kindBean.getName());

                    int a = count % 8;

                    int b = count / 8;

                    pageCount = a == 0 ? b : b + 1;

                    pageStr = context.getString(R.string.main_page_fmt, pageIndex + 1, pageCount);

                    kindNumFmt = context.getString(R.string.search_kind_fmt, kindBean.getName(), count);
                }
            }

            // An empty page shows "0 of 0" whatever total was computed above.
            if (movies == null || movies.isEmpty()) {
                pageStr = context.getString(R.string.main_page_fmt, 0, 0);
            }

            Bundle data = new Bundle();
            data.putParcelableArrayList(context.getString(R.string.load_datas), movies);
            data.putString(context.getString(R.string.page_info_key), pageStr);
            data.putString(context.getString(R.string.kind_info_key), kindNumFmt);

            Utils.sendMsg(handler, data, 30);
        }
    }

    /**
     * Sends one page of favourites or history: with a kind, a page of VODMovie rows moved from the
     * kind's stored page; without one, a page of favourite MovieBean rows.
     */
    public final static class LoadFavHisPageTask implements Runnable {
        public Handler handler;
        public Context context;
        public int pageIndex = 0;
        public CRVODHelper helper;
        public VODKind kind;

        public LoadFavHisPageTask(CRVODHelper helper, Context context, Handler handler, int idx) {
            this.helper = helper;
            this.handler = handler;
            this.context = context;
            this.pageIndex = idx;
        }

        public final void clear() {
            helper = null;
            handler = null;
            context = null;
        }

        @Override
        public final void run() {
            if (helper == null) {
                return;
            }

            try {
                VodDbManager dbMgr = VodDbManager.getInstance();
                // A kind whose name equals the fav_jl string pages favourites; any other kind
                // pages history.
                boolean isFav = kind != null && kind.getName().equals(context.getString(R.string.fav_jl));

                int total = kind == null ? dbMgr.countFavs() : (int) dbMgr.queryFavHisMovies(isFav).count();
                // The page count is rounded up; example: 17 rows give 3 pages, and 0 rows give 0.
                int pageCount = total % 8 == 0 ? total / 8 : total / 8 + 1;
                // The kind's page moves by the index asked and stays within the pages there are.
                if (kind != null) {
                    // Example: stored page 2, a step of +1 and 3 pages gives min(3, 2) = 2; with 0
                    // pages the min is -1 and max lifts it to 0.
                    pageIndex = Math.max(0, Math.min(kind.getUiPageIndex() + pageIndex, pageCount - 1));
                    kind.setUiPageIndex(pageIndex);
                }

                String pageStr = context.getString(R.string.main_page_fmt, pageIndex + 1, pageCount);
                // With no pages, the label shows 0 for the current page instead of pageIndex + 1.
                if (pageCount <= 0) {
                    pageStr = context.getString(R.string.main_page_fmt, 0, pageCount);
                }

                // The kind's page is of VODMovie rows and carries the kind's name.
                if (kind != null) {
                    Bundle data = new Bundle();
                    // The rows are read with the same eight-row offset as the other page loaders,
                    // from the clamped index.
                    data.putParcelableArrayList(context.getString(R.string.load_datas), new ArrayList<>(dbMgr.queryFavHisMovies(isFav).offset(pageIndex * 8).limit(8).list()));
                    data.putString(context.getString(R.string.page_info_key), pageStr);
                    data.putString(context.getString(R.string.kind_info_key), kind.getName());
                    Utils.sendMsg(handler, data, 30);
                    return;
                }

                // Without a kind, pageIndex is passed through unclamped to the favourites page
                // query.
                ArrayList<FavHisBean> favHisBeans = (ArrayList<FavHisBean>) dbMgr.queryFavPage(pageIndex);

                ArrayList<MovieBean> movies = new ArrayList<>();

                for (FavHisBean favHisBean : favHisBeans) {
                    // Each favourite is resolved to its MovieBean by id, keeping the favourites'
                    // order.
                    movies.add(dbMgr.queryMovieBeanById(favHisBean.getId()));
                }

                Bundle data = new Bundle();
                data.putParcelableArrayList(context.getString(R.string.load_datas), movies);
                data.putString(context.getString(R.string.page_info_key), pageStr);

                Utils.sendMsg(handler, data, 30);
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Resolves the play URL for a movie's current position, restores its saved progress, sends it
     * to the player handler, and records the movie in history.
     */
    public final static class LoadPlayUrlTask implements Runnable {
        public VODMovie movie;
        public Handler handler;
        public VODMovieDetail detail;
        public Context context;

        public LoadPlayUrlTask(Context context, VODMovie movie, VODMovieDetail detail, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.detail = detail;
            this.context = context;
        }

        public final void clear() {
            detail = null;
            handler = null;
            movie = null;
            context = null;
        }

        @Override
        public final void run() {
            try {
                VodDbManager dbMgr = VodDbManager.getInstance();

                int playPos = movie.getPlayPos();
                // A movie with no position yet starts at the first URL when the detail lists at
                // least one.
                if ((playPos < 0) && (detail.getPlayUrlNum() > 0)) {
                    movie.setPlayPos(0);
                }

                // The URL row for the movie's play position; findMovieUrl then looks up the stored
                // copy that holds the progress.
                VODMovieUrl movieUrl = dbMgr.queryMovieUrlAtPos(movie);

                int progress = 0;
                VODMovieUrl url = dbMgr.findMovieUrl(movieUrl);
                if (url != null) {
                    progress = url.getPlayProgress();
                }

                // Saved progress is kept only when it lies strictly between 0 and the total;
                // example: 5000 of 5000 resets to 0, so a finished item plays from the start; a
                // null url leaves progress 0, so the total is never read.
                if (progress > 0 && progress < url.getPlayTotalProgress()) {

                } else {
                    progress = 0;
                }

                movieUrl.setPlayProgress(progress);

                // Progress can differ from the stored value only when it was reset to 0, so this
                // writes back only a reset.
                if (url != null && progress != url.getPlayProgress()) {
                    VodDbManager.getInstance().saveMovieUrl(movieUrl);
                }

                Bundle data = new Bundle();
                // Message 35 carries the URL row, with its progress, under the load_datas key.
                data.putParcelable(context.getString(R.string.load_datas), movieUrl);

                Utils.sendMsg(handler, data, 35);

                // History and the URL row are written after the message is sent, so the player
                // gets the URL before these writes run.
                dbMgr.addHistory(movie);
                dbMgr.saveMovieUrl(movieUrl);
                Thread.sleep(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Reports the device's download rate to the handler about once a second until clear sets
     * running to false or the future is cancelled.
     */
    public final static class SpeedMonitorTask implements Runnable {
        /**
         * Set true at the start of run and cleared by clear; the loop checks it before each
         * reading.
         */
        public boolean running;

        public Handler handler;

        public SpeedMonitorTask(Handler handler) {
            this.handler = handler;
        }

        public final void clear() {
            running = false;
            handler = null;
        }

        @Override
        public final void run() {
            running = true;

            StringBuilder sb = new StringBuilder();
            long realTimeDownLoad = 0;
            long realTimeDownLoadLast = 0;
            long lastUpTime = 0;

            try {
                while (running) {
                    realTimeDownLoad = TrafficStats.getTotalRxBytes();
                    long tTime = System.currentTimeMillis();

                    long difTotal = realTimeDownLoad - realTimeDownLoadLast;
                    long difTime = tTime - lastUpTime;

                    // When no bytes arrived or no time passed, sb is left as it was, so the
                    // previous reading is sent again.
                    if ((difTotal != 0) && (difTime != 0)) {
                        sb.setLength(0);

                        // Bytes per ms are truncated before scaling; example: 2560000 bytes in
                        // 1000 ms give 2560 bytes/ms, 2560000 bytes/s and 2500 KB/s, which is at
                        // least 1000 and so shows as "2.44MB/S".
                        long speed = difTotal / difTime;
                        speed = speed * 1000;
                        speed = speed / 1024;
                        if (speed >= 1000) {
                            DecimalFormat df = new DecimalFormat("#.##");
                            sb.append(df.format(speed / 1024.0));
                            sb.append("MB/S");
                        } else {
                            sb.append(speed);
                            sb.append("KB/S");
                        }
                    }

                    MLog.d(CRVODHelper.class.getSimpleName(), "SpeedTask " + sb);
                    // Message 37 carries the rate text itself instead of a Bundle.
                    Utils.sendMsg(handler, sb.toString(), 37);
                    Thread.sleep(1000);

                    // The reading and time are kept only after the sleep, so the next difference
                    // spans about one second.
                    realTimeDownLoadLast = realTimeDownLoad;
                    lastUpTime = tTime;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                clear();
            }
        }
    }
}
