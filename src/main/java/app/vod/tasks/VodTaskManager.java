/*
 * Runs the background work behind the video-on-demand screens: loading kinds, movie pages,
 * details, filters, play progress, speech results and a download-speed readout. Most start methods
 * first cancel the previous run of the same kind, then build a Runnable, submit it to the shared
 * SpeechWorker and keep the returned Future so a later call can interrupt it. Tasks read and write
 * the local DBMgr database, request data from the server through a SpeechWorker request object
 * with a few retries, and report back to the caller's Handler as Bundles tagged with numeric
 * message codes. Some tasks chain through their owner: InitKindMoviesTask refills a kind and
 * starts ScanMoviesTask. ScanMoviesTask starts ScanMoviesServerTask when a page has no cached
 * rows, and that task may start ScanMoviesTask again. MovieStateTask starts a PageLoadTask after
 * changing favorites or history.
 */
package app.vod.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;

import com.android.eth.ultra.tv.R;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.linklib.data.ConditionsItem;
import com.linklib.data.OrderbyItem;
import com.linklib.data.Params;
import com.linklib.data.REGCls;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import org.greenrobot.greendao.query.Query;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import app.cache.SpeechSearchManager;
import app.focus.LocaleViewUtils;
import vod.parse.KindListSaver;
import vod.parse.MovieDetailSaver;
import vod.parse.VODMovieParser;
import tags.TagParser;
import app.tasks.SpeechWorker;

/**
 * Single shared manager holding, for each kind of work, the latest task and its Future; the start
 * and cancel methods replace these fields, and several tasks call back into the same instance from
 * worker threads.
 */
public final class VodTaskManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static VodTaskManager instance;
    /**
     * Current category scan, cleared and replaced by startKindsScan.
     */
    public ScanKindsTask kindsTask;
    public Future<?> kindsFuture;
    public KindLoadTask kindLoadTask;
    public Future<?> kindLoadFuture;
    public InitKindMoviesTask initKindTask;
    public Future<?> initKindFuture;
    public ScanMoviesTask scanMoviesTask;
    public Future<?> scanMoviesFuture;
    public ScanMoviesServerTask scanServerTask;
    public Future<?> scanServerFuture;
    /**
     * Only the Future is kept for movie details, so cancelling can interrupt the detail task but
     * has no task reference whose fields it could clear.
     */
    public Future<?> detailFuture;
    public PlayProgressTask playProgressTask;
    public Future<?> playProgressFuture;
    /**
     * Running speed readout; it loops until clear() sets its running flag to false.
     */
    public SpeedTask speedTask;
    public Future<?> speedFuture;
    public PageLoadTask pageLoadTask;
    public Future<?> pageLoadFuture;
    public FilterTask filterTask;
    public Future<?> filterFuture;
    public MainListTask mainListTask;
    public Future<?> mainListFuture;
    public Future<?> pendingFuture;
    public ArrayList pendingItems = new ArrayList();
    public ArrayList pendingTasks = new ArrayList();
    /**
     * Future of the latest speech result page request, cancelled when a new one is started.
     */
    public Future<?> speechFuture;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance.
     */
    public static VodTaskManager getInstance() {
        if (instance == null) {
            synchronized (VodTaskManager.class) {
                if (instance == null) {
                    instance = new VodTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops any earlier kinds scan and starts a new one; useCache is handed to ScanKindsTask,
     * where true means the server is queried only when the stored kind table is empty.
     */
    public final void startKindsScan(Context ctx, Handler handler, boolean useCache) {
        // The old task is cleared before its Future is cancelled with interruption, so a run still
        // in progress sees null fields from then on.
        if (kindsTask != null) {
            kindsTask.clear();
            kindsTask = null;
        }

        if (kindsFuture != null) {
            kindsFuture.cancel(true);
            kindsFuture = null;
        }

        // The task gets this manager as its owner; ScanKindsTask skips its run when the owner has
        // been cleared to null.
        kindsTask = new ScanKindsTask(this, ctx, handler, useCache);
        SpeechWorker mgr = SpeechWorker.getInstance();
        kindsFuture = mgr.submit(kindsTask);
    }

    /**
     * Replaces any pending child-kind load with a new one for the given kind; the result goes to
     * the handler with code 29.
     */
    public final void startKindLoad(Context ctx, Handler handler, VODKind kind) {
        if (kindLoadTask != null) {
            kindLoadTask.clear();
            kindLoadTask = null;
        }

        if (kindLoadFuture != null) {
            kindLoadFuture.cancel(true);
            kindLoadFuture = null;
        }

        kindLoadTask = new KindLoadTask(ctx, handler, kind);
        SpeechWorker mgr = SpeechWorker.getInstance();
        kindLoadFuture = mgr.submit(kindLoadTask);
    }

    /**
     * Cancels the previous initial load of a kind's movies, then starts one that refreshes the
     * kind's first page from the server and chains into startScanMovies.
     */
    public final void startInitKindMovies(VODKind kind, Context ctx, Handler handler, int type, String keyWord) {
        cancelInitKindMovies();

        initKindTask = new InitKindMoviesTask(this, kind, ctx, handler, type, keyWord);
        SpeechWorker mgr = SpeechWorker.getInstance();
        initKindFuture = mgr.submit(initKindTask);
    }

    /**
     * Also called from InitKindMoviesTask and ScanMoviesServerTask on worker threads, so these
     * fields can be replaced from there as well as from the caller's thread.
     */
    public final void startScanMovies(VODKind kind, Context ctx, boolean isPrev, boolean needLoadLocalData,
                                      Handler handler, int type, String keyWord) {
        // The earlier page scan is interrupted and cleared first, so only the newest page request
        // goes on to report to the handler.
        cancelScanMovies();
        scanMoviesTask = new ScanMoviesTask(this, kind, ctx, isPrev, needLoadLocalData, handler, type, keyWord);
        SpeechWorker mgr = SpeechWorker.getInstance();
        scanMoviesFuture = mgr.submit(scanMoviesTask);
    }

    /**
     * Interrupts any running detail request and starts a new one for the movie; the handler
     * receives code 34 once the detail is saved and code 30 with related movies.
     */
    public final void startMovieDetail(Context ctx, VODMovie movie, Handler handler) {
        if (detailFuture != null) {
            detailFuture.cancel(true);
            detailFuture = null;
        }

        MovieDetailTask task = new MovieDetailTask(ctx, movie, handler);
        SpeechWorker mgr = SpeechWorker.getInstance();
        detailFuture = mgr.submit(task);
    }

    /**
     * Restarts the one-second download speed readout; cancelSpeedTask stops the old loop by
     * clearing its running flag and interrupting its sleep.
     */
    public final void startSpeedTask(Handler handler) {
        cancelSpeedTask();

        speedTask = new SpeedTask(handler);
        SpeechWorker mgr = SpeechWorker.getInstance();
        speedFuture = mgr.submit(speedTask);
    }

    /**
     * Fire-and-forget: the Future is not stored, so this update cannot be cancelled. isUpdate
     * becomes the task's isAdd flag, and a non-null handler makes the task reload the favorites or
     * history page afterwards.
     */
    public final void startMovieStateUpdate(Context ctx, VODKind kind, VODMovie movie, boolean isUpdate, boolean isFav,
                                            Handler handler) {
        MovieStateTask task = new MovieStateTask(this, ctx, kind, movie, isUpdate, isFav, handler);
        SpeechWorker mgr = SpeechWorker.getInstance();
        mgr.submit(task);
    }

    /**
     * Replaces any running play-progress lookup; the handler receives the first play URL entry
     * with code 35.
     */
    public final void startPlayProgress(Context ctx, VODMovie movie, VODMovieDetail detail, Handler handler) {
        cancelPlayProgress();

        playProgressTask = new PlayProgressTask(ctx, movie, detail, handler);
        SpeechWorker mgr = SpeechWorker.getInstance();
        playProgressFuture = mgr.submit(playProgressTask);
    }

    /**
     * Cancelling with interruption stops a run that is sleeping or can be interrupted; clearing
     * the task afterwards nulls its references so a run that keeps going cannot reach the old
     * handler.
     */
    public final void cancelInitKindMovies() {
        if (initKindFuture != null) {
            Future future = initKindFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            initKindFuture = null;
        }

        if (initKindTask != null) {
            initKindTask.clear();
            initKindTask = null;
        }

    }

    /**
     * Same cancel-then-clear order as above, applied to the cached page scan.
     */
    public final void cancelScanMovies() {
        if (scanMoviesFuture != null) {
            Future future = scanMoviesFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            scanMoviesFuture = null;
        }

        if (scanMoviesTask != null) {
            scanMoviesTask.clear();
            scanMoviesTask = null;
        }

    }

    /**
     * Called by ScanMoviesTask before it starts a new server scan, so at most one
     * ScanMoviesServerTask is referenced at a time.
     */
    public final void cancelScanServer() {
        if (scanServerFuture != null) {
            Future future = scanServerFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            scanServerFuture = null;
        }

        if (scanServerTask != null) {
            scanServerTask.clear();
            scanServerTask = null;
        }

    }

    /**
     * Clearing first sets running to false so the loop exits even if the interrupt arrives outside
     * its sleep.
     */
    public final void cancelSpeedTask() {
        if (speedTask != null) {
            speedTask.clear();
            speedTask = null;
        }

        if (speedFuture != null) {
            Future future = speedFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            speedFuture = null;
        }

    }

    public final void cancelPlayProgress() {
        if (playProgressFuture != null) {
            Future future = playProgressFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            playProgressFuture = null;
        }

        if (playProgressTask != null) {
            playProgressTask.clear();
            playProgressTask = null;
        }

    }

    /**
     * force is stored as skipBounds: when true the page index is kept instead of stepped, and no
     * first-page or last-page tip is shown.
     */
    public final void startPageLoad(Context ctx, Handler handler, VODKind kind, boolean isPrev, boolean force) {
        cancelPageLoad();
        pageLoadTask = new PageLoadTask(this, ctx, kind, handler, isPrev, force);
        SpeechWorker mgr = SpeechWorker.getInstance();
        pageLoadFuture = mgr.submit(pageLoadTask);
    }

    /**
     * The task is cleared before the Future is cancelled, matching startKindsScan rather than the
     * other cancel methods.
     */
    public final void cancelPageLoad() {
        if (pageLoadTask != null) {
            pageLoadTask.clear();
            pageLoadTask = null;
        }

        if (pageLoadFuture != null) {
            pageLoadFuture.cancel(true);
            pageLoadFuture = null;
        }

    }

    /**
     * Interrupts and clears the current MainListTask if one is held in the fields.
     */
    public final void cancelMainList() {
        if (mainListFuture != null) {
            Future future = mainListFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            mainListFuture = null;
        }

        if (mainListTask != null) {
            mainListTask.clear();
            mainListTask = null;
        }

    }

    /**
     * Cancels the previous speech page lookup, then submits a new SpeechResultPageTask; only its
     * Future is stored, so the task itself is never cleared from here.
     */
    public final void startSpeechResultPage(Handler handler, MeanParser parser, TitleData item) {
        if (speechFuture != null) {
            Future future = speechFuture;
            boolean mayInterrupt = true;
            future.cancel(mayInterrupt);
            speechFuture = null;
        }

        SpeechWorker mgr = SpeechWorker.getInstance();
        speechFuture = mgr.submit(new SpeechResultPageTask(handler, parser, item));
    }

    /**
     * Loads one page of speech search titles and, when a title is given, finds the page that holds
     * that title, then sends the page and parser state to the handler.
     */
    public static final class SpeechResultPageTask implements Runnable {
        public Handler handler;
        public MeanParser parser;
        public TitleData titleData;
        /**
         * Message code for the result, fixed to 86 in the constructor.
         */
        public int msgWhat;

        public SpeechResultPageTask(Handler handler, MeanParser parser, TitleData titleData) {
            this.handler = handler;
            this.msgWhat = 86;
            this.parser = parser;
            this.titleData = titleData;
        }

        public final void clear() {
            this.handler = null;
            this.titleData = null;
            this.parser = null;
        }

        @Override
        public final void run() {
            try {
                // Starts with the parser's current page, which is what gets sent when no title is
                // given or when the title is on no page.
                ArrayList ds = (ArrayList) SpeechSearchManager.getInstance().queryTitles(parser.getQueryDBCon(),
                        parser.getPageIndex(), parser.getDbLimit(), parser.getTimestamp());
                int index = 0;
                MLog.d("a", "HandleSpeechResultPageTask " + parser);
                MLog.d("a", "HandleSpeechResultPageTask " + ds);
                if (titleData != null) {
                    // look through all pages for the page holding the given title
                    for (int i = 0; i < parser.getPageNum(); i++) {
                        ArrayList tmpDs = (ArrayList) SpeechSearchManager.getInstance().queryTitles(
                                parser.getQueryDBCon(), i, parser.getDbLimit(), parser.getTimestamp());
                        // Empty or missing pages are skipped without stopping the search.
                        if (tmpDs == null || tmpDs.isEmpty()) continue;
                        index = tmpDs.indexOf(titleData);
                        if (index < 0) {
                            continue;
                        }
                        ds = tmpDs;
                        parser.setItemIndex(index);
                        parser.setPageIndex(i);
                        break;
                    }
                }
                Bundle sendBundle = new Bundle();
                // Bundle keys are resource strings, so the receiver must read them with the same
                // string resources.
                sendBundle.putParcelable(AppMain.ctx().getString(R.string.speech_mean_parser), parser);
                if (titleData != null) {
                    // The title is included only when one was searched for, letting the receiver
                    // tell a jump to a title from a plain page request.
                    sendBundle.putParcelable(AppMain.ctx().getString(R.string.speech_oth_app_submit_titledata), titleData);
                }
                sendBundle.putParcelableArrayList(AppMain.ctx().getString(R.string.speech_final_page_result), ds);
                // Sent even when the title was not found; the parser then still holds the original
                // page and item index.
                Utils.sendMsg(handler, sendBundle, msgWhat);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success and failure alike, dropping the handler, parser and title
                // references.
                clear();
            }
        }
    }

    /**
     * Decides from a title's text type whether to open the movie in this app or pass the request
     * to another app, and sends the spoken reply and selection to the two handlers.
     */
    public static final class SpeechTitleTask implements Runnable {
        public Handler handler;
        public Handler jumpHandler;
        public MeanParser parser;
        public TitleData titleData;

        public SpeechTitleTask(Handler handler, Handler jumpHandler, MeanParser parser, TitleData titleData) {
            this.handler = handler;
            this.jumpHandler = jumpHandler;
            this.parser = parser;
            this.titleData = titleData;
        }

        public final void clear() {
            parser = null;
            titleData = null;
            handler = null;
        }

        @Override
        public final void run() {
            try {
                String title    =   null;
                String textType   =   null;
                // With no title data both title and text type stay null, which leads into the
                // local branch with an empty title.
                if(titleData!=null) {
                    title = titleData.getSrcText();
                    textType = titleData.getTextType();
                }
                Objects.toString(titleData);
                // An empty text type, or one starting with "VOD", is handled in this app; any
                // other type is treated as belonging to another app.
                if (TextUtils.isEmpty(textType) || textType.startsWith("VOD")) {
                    String mSpeakMsg = null;
                    Bundle sendBundle_speak = new Bundle();
                    Bundle sendBundle_Param = new Bundle();
                    // Without a title only the speak message from speech_nono_chal is sent; no
                    // movie is selected.
                    if (TextUtils.isEmpty(title)) {
                        mSpeakMsg = AppMain.res().getString(R.string.speech_nono_chal);
                        sendBundle_speak.putString(AppMain.res().getString(R.string.speech_final_speak), mSpeakMsg);
                    } else {
                        // A minimal VODMovie is built from the title data's text, mid and image
                        // and sent to handler with code 89. The speak message built from
                        // speech_open_chal_fmt goes to jumpHandler with code 87 in both branches.
                        VODMovie movie = new VODMovie();
                        movie.setTitle(titleData.getSrcText());
                        movie.setMid(titleData.getMid());
                        movie.setImg(titleData.getImg());
                        mSpeakMsg = AppMain.res().getString(R.string.speech_open_chal_fmt, movie.getTitle());
                        sendBundle_speak.putString(AppMain.res().getString(R.string.speech_final_speak) ,mSpeakMsg);
                        sendBundle_Param.putParcelable(AppMain.res().getString(R.string.speech_sel_movie), movie);
                        Utils.sendMsg(handler, sendBundle_Param, 89);
                    }
                    Utils.sendMsg(jumpHandler, sendBundle_speak, 87);
                    return;
                }


                Bundle sendBundle = new Bundle();
                // the text type is "<app name>_<suffix>"
                String appName = textType.substring(0, textType.lastIndexOf("_"));
                parser.setJumpAppName(appName);
                // Only the app name is set; the package name is left empty and the title and its
                // type go along in the parser.
                parser.setJumpAppPck("");
                parser.setTitle(title);
                parser.setTitleTextTypeName(textType);
                sendBundle.putParcelable(AppMain.res().getString(R.string.speech_mean_parser), parser);
                // Code 88 tells jumpHandler to hand the request to the other app described by the
                // parser.
                Utils.sendMsg(jumpHandler, sendBundle, 88);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Sends the movies stored for a kind under pid 2147483644, refreshing them from the server
     * when fewer than five are cached.
     */
    public static final class MainListTask implements Runnable {
        public Context context;
        public VODKind kind;
        public Handler handler;

        public MainListTask(Context context, VODKind kind, Handler handler) {

            this.context = context;
            this.kind = kind;
            this.handler = handler;
        }

        public final void clear() {
            this.context = null;
            this.kind = null;
            this.handler = null;
        }

        @Override
        public final void run() {
            try {
                int kid = kind.getKid();

                // Reads page 0 of the movies stored under pid 2147483644 and this kind's kid.
                ArrayList ds1 = (ArrayList) DBMgr.getInstance().queryMoviePage(2147483644, kid, 0);
                // A null result or fewer than five movies triggers a server request for the five
                // newest entries of the category, ordered by ctime descending.
                if (ds1 == null || ds1.size() < 5) {
                    SpeechWorker mgr = SpeechWorker.getInstance();
                    REGCls cls = mgr.getRegCls("1-1-13");
                    Params params = cls.getParams();
                    params.setGet("list");
                    params.setCategory(kid);
                    params.setPage(1);
                    params.setNumber(5);
                    params.addOrderBy(new OrderbyItem("ctime", "desc"));
                    String rVal = null;
                    // one request plus up to three retries
                    int retry = 0;
                    // If every attempt returns an empty reply, rVal is still handed to the parser
                    // below after the old rows are deleted.
                    do {
                        rVal = mgr.request(cls);
                        if (!TextUtils.isEmpty(rVal)) {
                            break;
                        }

                        ++retry;
                    } while (retry <= 3);

                    // Old rows are deleted before parsing so the list holds only the new reply;
                    // detaching drops cached entities so the query below reads the fresh rows.
                    DBMgr.getInstance().deleteMovies(2147483644, kid);
                    DBMgr.getInstance().detachDataMovies();
                    int kindPid = kind.getPid();
                    // The parser stores movies under the kind's pid, so the pid is switched to
                    // 2147483644 for the parse and restored afterwards, since kind is the caller's
                    // object.
                    kind.setPid(2147483644);
                    VODMovieParser parser = new VODMovieParser();
                    parser.parse(context, rVal, kind, true);
                    parser.release();

                    kind.setPid(kindPid);
                    // Cached kind entities are detached after the parse.
                    DBMgr.getInstance().detachKinds();
                    ArrayList ds = (ArrayList) DBMgr.getInstance().queryMoviePage(2147483644, kid, 0);
                    Bundle sendBundle = new Bundle();
                    sendBundle.putParcelableArrayList(context.getString(R.string.load_datas), ds);
                    // Code 30 carries the movie list; the same code is used below when the cached
                    // rows were enough.
                    Utils.sendMsg(handler, sendBundle, 30);
                    Thread.sleep(1L);
                    return;
                }

                Bundle sendBundle = new Bundle();
                sendBundle.putParcelableArrayList(context.getString(R.string.load_datas), ds1);
                Utils.sendMsg(handler, sendBundle, 30);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Builds the three filter lists (areas, languages, categories), translates area and language
     * names into the current target language and puts an "all" entry at the head of each list.
     */
    public static final class FilterTask implements Runnable {
        public Handler handler;
        public Context context;

        public FilterTask(Context context, Handler handler) {
            this.handler = handler;
            this.context = context;
        }

        public final void clear() {
            this.handler = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                // Areas are the root kinds under kid -3, languages those under -2, and categories
                // the kinds whose pid is 0.
                ArrayList areas = DBMgr.getInstance().queryRootKindByKid(-3);
                ArrayList languages = DBMgr.getInstance().queryRootKindByKid(-2);
                ArrayList configs = DBMgr.getInstance().queryKindsByPid(0);
                String targetLang = LocaleViewUtils.getTranslationTarget(context);
                // One prepared query is reused for every lookup: parameter 0 takes the source name
                // and parameter 1 the target language, and unique() yields the single match or
                // null.
                Query<TranslationEntry> translationQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
                int length1 = areas == null ? 0 : areas.size();

                VODKind kindEntry;
                TranslationEntry entry;
                // Names without a translation entry keep their stored text.
                for (int i = 0; i < length1; ++i) {
                    kindEntry = (VODKind) areas.get(i);
                    translationQuery.setParameter(0, kindEntry.getName());
                    translationQuery.setParameter(1, targetLang);
                    entry = translationQuery.unique();
                    if (entry != null) {
                        kindEntry.setName(entry.getTranslationText());
                    }
                }


                length1 = languages == null ? 0 : languages.size();

                for (int i = 0; i < length1; ++i) {
                    kindEntry = (VODKind) languages.get(i);
                    translationQuery.setParameter(0, kindEntry.getName());
                    translationQuery.setParameter(1, targetLang);
                    entry = translationQuery.unique();
                    if (entry != null) {
                        kindEntry.setName(entry.getTranslationText());
                    }
                }

                String txtInfo = context.getString(R.string.all);
                // The "all" entries are added after translation, so their label is never looked
                // up. Languages get pid -4 and kid -2, areas pid -4 and kid -3, categories pid 0
                // and kid 0.
                if (languages != null) {
                    kindEntry = new VODKind();
                    kindEntry.setName(txtInfo);
                    kindEntry.setPid(-4);
                    kindEntry.setKid(-2);
                    languages.add(0, kindEntry);
                }

                if (areas != null) {
                    kindEntry = new VODKind();
                    kindEntry.setName(txtInfo);
                    kindEntry.setPid(-4);
                    kindEntry.setKid(-3);
                    areas.add(0, kindEntry);
                }

                if (configs != null) {
                    kindEntry = new VODKind();
                    kindEntry.setName(txtInfo);
                    kindEntry.setPid(0);
                    kindEntry.setKid(0);
                    configs.add(0, kindEntry);
                }

                Bundle sendBundle = new Bundle();
                sendBundle.putParcelableArrayList(context.getString(R.string.load_filter_area_datas), areas);
                sendBundle.putParcelableArrayList(context.getString(R.string.load_filter_language_datas), languages);
                sendBundle.putParcelableArrayList(context.getString(R.string.load_filter_category_datas), configs);
                // Code 46; a list that came back null is put into the bundle as null.
                Utils.sendMsg(handler, sendBundle, 46);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Adds or removes a movie in favorites or history, or empties one of those lists when no movie
     * is given, then optionally reloads the visible page.
     */
    public static final class MovieStateTask implements Runnable {
        public VodTaskManager owner;
        public VODKind kind;
        public Handler handler;
        public boolean isAdd;
        public VODMovie movie;
        public boolean isFavorite;
        public Context context;

        public MovieStateTask(VodTaskManager owner, Context ctx, VODKind kind, VODMovie movie,
                              boolean isAdd, boolean isFav, Handler handler) {
            this.owner = owner;
            this.kind = kind;
            this.handler = handler;
            this.isAdd = isAdd;
            this.movie = movie;
            this.isFavorite = isFav;
            this.context = ctx;
        }

        public final void clear() {
            this.handler = null;
            this.owner = null;
            this.kind = null;
            this.movie = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                boolean isFav = false;
                // With a kind, the list is chosen by whether its name equals the fav_jl string;
                // without one, the isFavorite flag passed in decides.
                if (kind != null) {
                    isFav = kind.getName().equals(context.getString(R.string.fav_jl));
                } else {
                    isFav = isFavorite;
                }
                // A null movie means clear the chosen list completely.
                if (movie == null) {
                    if (isFav) {
                        DBMgr.getInstance().clearFavMovies();
                    } else {
                        DBMgr.getInstance().clearHistoryMovies();
                    }
                } else if (isFav) {
                    if (isAdd) {
                        DBMgr.getInstance().addFav(movie);
                    } else {
                        DBMgr.getInstance().removeFav(movie);
                    }
                } else {
                    if (isAdd) {
                        DBMgr.getInstance().addHistory(movie);
                    } else {
                        DBMgr.getInstance().removeHistory(movie);
                    }
                }
                // Only callers that pass a handler get a refresh; force is true so PageLoadTask
                // stays on the current page instead of stepping.
                if (handler != null) {
                    owner.startPageLoad(context, handler, kind, false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Shows one page of favorites or history from the database, eight movies per page, stepping
     * forward or back unless skipBounds is set.
     */
    public static final class PageLoadTask implements Runnable {
        public VodTaskManager owner;
        public Handler handler;
        public VODKind kind;
        public boolean isPrev;
        /**
         * When true the current page index is reused without stepping or showing a first-page or
         * last-page tip.
         */
        public boolean skipBounds;
        public Context context;

        public PageLoadTask(VodTaskManager owner, Context ctx, VODKind kind, Handler handler, boolean isPrev,
                            boolean force) {
            this.owner = owner;
            this.handler = handler;
            this.kind = kind;
            this.isPrev = isPrev;
            this.skipBounds = force;
            this.context = ctx;
        }

        public final void clear() {
            this.kind = null;
            this.owner = null;
            this.handler = null;
            this.context = null;
        }

        @Override
        public final void run() {
            // A cleared task (owner null) does nothing.
            if (owner == null) {
                return;
            }
            try {
                Resources resources = context.getResources();
                int totalNum = 0;
                int realPageIndex = 0;
                // The kind's name decides between favorites and history, the same test
                // MovieStateTask uses.
                boolean isFav = kind.getName().equals(context.getString(R.string.fav_jl));
                if (isFav) {
                    totalNum = DBMgr.getInstance().countFavMovies();
                } else {
                    totalNum = DBMgr.getInstance().countHistoryMovies();
                }
                // eight movies per page
                int totalPage = totalNum / 8;
                // Rounds the page count up: 17 movies give 17/8 = 2 plus one partial page, so 3
                // pages.
                if (totalNum % 8 != 0) {
                    totalPage++;
                }
                // The stored totals change only when the movie count differs; the page count used
                // below is always the one computed here.
                if (kind.getTotalMovieNum() != totalNum) {
                    kind.setTotalMovieNum(totalNum);
                    kind.setUiPageTotalNum(totalPage);
                }

                // Stepping starts from the page index kept on the kind.
                int index = kind.getUiPageIndex();
                if (totalNum > 0) {
                    if (!skipBounds) {
                        if (isPrev) {
                            --index;
                        } else {
                            ++index;
                        }

                        // Stepping back past page 0 shows the first-page tip instead of loading.
                        // The variable index is reused for the gravity, and the int array holds
                        // gravity, x offset, y offset and text size in that order. Code 33 is
                        // delayed by 200 ms.
                        if (index < 0) {
                            if (isPrev) {
                                MLog.e("a", "first page, needn't load data again");
                                Bundle tipsBundle = new Bundle();
                                tipsBundle.putString(context.getString(R.string.info_key), context.getString(R.string.first_page_tips));
                                index = Gravity.TOP | Gravity.RIGHT;
                                int xOffset = (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_xoffset);
                                int yOffset = (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_yoffset);
                                int tipSize = (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize);
                                int[] params = new int[]{index, xOffset, yOffset, tipSize};
                                tipsBundle.putIntArray(context.getString(R.string.toast_params_key), params);
                                Utils.sendMsg(handler, tipsBundle, 33, 200L);
                                return;
                            }
                        }

                        // Stepping forward past the last page shows the last-page tip the same way
                        // and loads nothing.
                        if (index >= totalPage) {
                            if (!isPrev) {
                                MLog.e("a", "last page, needn't load data again");
                                Bundle tipsBundle = new Bundle();
                                tipsBundle.putString(context.getString(R.string.info_key), context.getString(R.string.last_page_tips));
                                index = Gravity.BOTTOM | Gravity.RIGHT;
                                int xOffset = (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_xoffset);
                                int yOffset = (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_yoffset);
                                int tipSize = (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize);
                                int[] params = new int[]{index, xOffset, yOffset, tipSize};
                                tipsBundle.putIntArray(context.getString(R.string.toast_params_key), params);
                                Utils.sendMsg(handler, tipsBundle, 33, 200L);
                                return;
                            }
                        }
                    }

                    // Clamps into range: with 3 pages an index of 5 becomes 2 and a negative index
                    // becomes 0. With no movies this step is skipped and the page stays 0.
                    realPageIndex = index >= 0 ? (index >= totalPage ? totalPage - 1 :
                            index) : 0;
                }
                int uiPageIndex = realPageIndex;
                kind.setUiPageIndex(uiPageIndex);

                ArrayList movies = (ArrayList) (isFav ?
                        DBMgr.getInstance().queryFavMovies(uiPageIndex) :
                        DBMgr.getInstance().queryHistoryMovies(uiPageIndex));
                // A null query result is replaced by an empty list so the receiver always gets a
                // list.
                if (movies == null) {
                    movies = new ArrayList();
                }

                // Page number is one-based for display: index 2 of 3 pages gives 3 and 3 as format
                // arguments, while an empty list gives 0 and 0.
                int pageNumber = totalPage == 0 ? 0 : kind.getUiPageIndex()
                        + 1;
                String pageInfo = context.getString(R.string.main_page_fmt, pageNumber, totalPage);
                Bundle sendBundle = new Bundle();
                sendBundle.putParcelableArrayList(context.getString(R.string.load_datas), movies);
                sendBundle.putString(context.getString(R.string.kind_info_key), kind.getName());
                sendBundle.putString(context.getString(R.string.page_info_key), pageInfo);
                // Code 30 carries the movies together with the kind name and page text.
                Utils.sendMsg(handler, sendBundle, 30);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Reports the device download rate once per second from TrafficStats.getTotalRxBytes as text
     * such as "292KB/S" or "2.38MB/S", sending it to the handler with code 37.
     */
    public static final class SpeedTask implements Runnable {
        public Handler handler;
        /**
         * Set true when run starts and false by clear(); the loop checks it before each one-second
         * round.
         */
        public boolean running = false;

        public SpeedTask(Handler handler) {
            this.handler = handler;
        }

        public final void clear() {
            this.running = false;
            this.handler = null;
        }

        @Override
        public final void run() {
            running = true;
            long pastTime;
            long pastRxBytes;
            long totalRxBytes;
            long nowTime;
            StringBuilder builder = new StringBuilder();
            pastTime = 0;
            pastRxBytes = 0;
            try {
                try {
                    while (running) {
                        totalRxBytes = TrafficStats.getTotalRxBytes();
                        nowTime = System.currentTimeMillis();
                        // A new rate is formatted only when both the byte count and the time
                        // moved; otherwise the builder keeps the previous text and that same text
                        // is sent again.
                        if (totalRxBytes - pastRxBytes != 0 &&
                                nowTime - pastTime != 0) {
                            builder.setLength(0);
                            // Integer math: bytes per millisecond is truncated before multiplying
                            // by 1000. Example: 2,500,000 bytes in 1000 ms gives 2,500,000 B/s, so
                            // kb = 2441; that is at least 1000, so 2441/1024 prints as "2.38MB/S".
                            // 300,000 bytes in 1000 ms gives kb = 292 and "292KB/S".
                            long bytes = (totalRxBytes - pastRxBytes) / (nowTime - pastTime) * 1000;
                            long kb = (long) (bytes / 1024);
                            if (kb >= 1000) {
                                DecimalFormat format = new DecimalFormat("#.##");
                                builder.append(format.format(((double) kb) / 1024));
                                builder.append("MB/S");
                            } else {
                                builder.append(kb).append("KB/S");
                            }
                        }
                        pastRxBytes = totalRxBytes;
                        pastTime = nowTime;
                        MLog.d("a", "SpeedTask " + builder);
                        Utils.sendMsg(handler, builder.toString(), 37);
                        // An interrupt from cancel(true) breaks this sleep with an exception,
                        // which the catch turns into the end of the loop.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                clear();
            }

        }
    }

    /**
     * Finds the resume position for the movie's first play URL, sends that entry to the handler
     * and records the movie in history.
     */
    public static final class PlayProgressTask implements Runnable {
        public VODMovie movie;
        public Handler handler;
        public VODMovieDetail detail;
        public Context context;

        public PlayProgressTask(Context ctx, VODMovie movie, VODMovieDetail detail, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.detail = detail;
            this.context = ctx;
        }

        public final void clear() {
            this.detail = null;
            this.handler = null;
            this.movie = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                // A negative play position means no episode is chosen yet; it becomes 0 when the
                // detail has at least one play URL.
                if (movie.getPlayPos() < 0) {
                    if (detail.getPlayUrlNum() > 0) {
                        movie.setPlayPos(0);
                    }
                }
                // The first URL row for the movie is the entry sent; the matching row found from
                // it supplies the saved progress.
                VODMovieUrl detailEntity = DBMgr.getInstance().queryFirstMovieUrl(movie);
                VODMovieUrl matchUrl = DBMgr.getInstance().queryMatchingMovieUrl(detailEntity);
                int savedProgress = matchUrl == null ? 0 : matchUrl.getPlayProgress();
                // resume only from a progress that lies inside the movie
                int playProgress = savedProgress > 0 && savedProgress < matchUrl.getPlayTotalProgress() ? savedProgress : 0;
                detailEntity.setPlayProgress(playProgress);
                // A reset progress is written back at once; the entry is saved again after history
                // is updated below.
                if (playProgress != savedProgress) {
                    DBMgr.getInstance().saveMovieUrl(detailEntity);
                }
                Bundle sendBundle = new Bundle();
                sendBundle.putParcelable(context.getString(R.string.load_datas), detailEntity);
                // Code 35 is sent before the history and URL writes, so the receiver does not wait
                // for them.
                Utils.sendMsg(handler, sendBundle, 35);
                DBMgr.getInstance().addHistory(movie);
                DBMgr.getInstance().saveMovieUrl(detailEntity);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Fetches a movie's detail from the server into emptied detail and URL tables, copies its
     * stored favorite, history and play position onto the caller's movie, then sends up to ten
     * movies from the same kind as related items.
     */
    public static final class MovieDetailTask implements Runnable {
        public VODMovie movie;
        public Handler handler;
        public Context context;

        public MovieDetailTask(Context ctx, VODMovie movie, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.context = ctx;
        }

        public final void clear() {
            this.movie = null;
            this.handler = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                long startTime = System.currentTimeMillis();
                // Every stored detail and URL row is deleted first, so these tables only ever hold
                // the movie requested last; detachAll drops cached entities of the deleted rows.
                DBMgr.getInstance().dataDb.daoSession.getVODMovieDetailDao().deleteAll();
                DBMgr.getInstance().dataDb.daoSession.getVODMovieDetailDao().detachAll();
                DBMgr.getInstance().dataDb.daoSession.getVODMovieUrlDao().deleteAll();
                DBMgr.getInstance().dataDb.daoSession.getVODMovieUrlDao().detachAll();
                SpeechWorker mgr = SpeechWorker.getInstance();
                REGCls cls = mgr.getRegCls("1-1-13");
                Params params = cls.getParams();
                params.setGet("detail");
                // The server is asked for the detail by the movie's mid.
                params.setId(String.valueOf(movie.getMid()));
                Objects.toString(movie);
                String rVal = null;
                // one request plus up to three retries
                int retry = 0;

                do {
                    rVal = mgr.request(cls);
                    if (!TextUtils.isEmpty(rVal)) {
                        break;
                    }

                    ++retry;
                } while (retry <= 3);

                MovieDetailSaver detailParser = new MovieDetailSaver();
                detailParser.saveDetail(context, movie, rVal);
                detailParser.parser = null;
                // State kept on the stored movie row is copied to the caller's object so the
                // detail screen shows the saved favorite, history and position.
                VODMovie matchMovie = DBMgr.getInstance().queryMatchingMovie(movie);
                if (matchMovie != null) {
                    movie.setIsFav(matchMovie.getIsFav());
                    movie.setIsHistory(matchMovie.getIsHistory());
                    movie.setPlayPos(matchMovie.getPlayPos());
                }


                // Code 34 carries no bundle; it only signals that the detail has been saved.
                Utils.sendMsg(handler, 34);
                int pid = movie.getPid();
                int kid = movie.getKid();
                int totalNum = DBMgr.getInstance().countMovies(pid, kid);
                // When nothing is cached for the movie's pid and kid, one request without retries
                // fetches 80 entries ordered by mtime descending. The request object from the
                // detail call is reused with "list" in place of "detail", and a negative kid is
                // sent as category 0.
                if (totalNum == 0) {
                    params.setGet("list");
                    params.setCategory(Math.max(kid, 0));
                    params.setNumber(80);
                    params.addOrderBy(new OrderbyItem("mtime", "desc"));
                    params.setPage(1);
                    rVal = mgr.request(cls);

                    VODKind kind = new VODKind();
                    kind.setPid(pid);
                    kind.setKid(kid);
                    VODMovieParser parser = new VODMovieParser();
                    parser.parse(context, rVal, kind, true);
                    parser.release();
                    totalNum = DBMgr.getInstance().countMovies(pid, kid);
                }

                List movies = null;
                // Ten or fewer cached movies are sent whole; otherwise ten rows are read at the
                // positions given by the first ten entries of shuffledIndices.
                if (totalNum <= 10) {
                    movies = DBMgr.getInstance().queryMovies(pid, kid);
                } else {
                    movies = new ArrayList(10);
                    SparseIntArray random = LocaleViewUtils.shuffledIndices(totalNum);
                    for (int i = 0; i < 10; ++i) {
                        movies.add(DBMgr.getInstance().queryMovieAt(pid, kid, random.get(i)));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), (ArrayList)
                        movies);
                Utils.sendMsg(handler, bundle, 30);
                String.format("ScanMovieDetailsTask cost %d ms", System.currentTimeMillis() - startTime);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Fetches pages of a kind's movies from the server into the database, starting from the cached
     * page index, then restarts ScanMoviesTask on local data when the UI page did not move.
     */
    public static final class ScanMoviesServerTask implements Runnable {
        public VodTaskManager owner;
        public VODKind kind;
        public boolean isPrev;
        public int filterType;
        public Handler handler;
        public String filterArg;
        public Context context;

        public ScanMoviesServerTask(VodTaskManager owner, VODKind kind, Context context, boolean isPrev,
                                    Handler handler, int filterType, String filterArg) {
            this.owner = owner;
            this.kind = kind;
            this.isPrev = isPrev;
            this.filterType = filterType;
            this.handler = handler;
            this.filterArg = filterArg;
            this.context = context;
        }

        public final void clear() {
            this.handler = null;
            this.kind = null;
            this.owner = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                long startTime = System.currentTimeMillis();
                DBMgr dbMgr = DBMgr.getInstance();
                int pid = kind.getPid();
                int kid = kind.getKid();
                VODMovieParser detailParser = new VODMovieParser();
                SpeechWorker mgr = SpeechWorker.getInstance();
                // the retry budget is shared by all pages fetched below
                int retry = 0;

                VODKind loadedKind;
                do {
                    // The kind is reread on every pass so page index changes the parser stored are
                    // picked up.
                    loadedKind = dbMgr.queryKind(pid, kid);
                    int cachePageIndex = loadedKind.getCachePageIndex();
                    // A negative cache page index is treated as 0.
                    if (cachePageIndex <= 0) {
                        cachePageIndex = 0;
                    }
                    // After the parser moved the kind back to its last page (the server's total
                    // shrank), that page itself is fetched again rather than the one after it.
                    int pageIndex = detailParser.hasMore ? cachePageIndex : cachePageIndex + (isPrev ? -1 : 1);
                    // Pages past the cached page total are not requested. Example: cache index 2
                    // stepping forward asks for page 3, which is fetched only if the total is at
                    // least 3.
                    if (pageIndex <= loadedKind.getCachePageTotalNum()) {
                        REGCls cls = mgr.getRegCls("1-1-13");
                        Params params = cls.getParams();
                        params.setGet("list");
                        // Search kind: unless it is the hot search list, types 0 and 1 match the
                        // kind name against the letter field and type 2 against the title, both
                        // with like and "%name%", so "ab" becomes "%ab%".
                        if (kid == -1) {
                            if (!loadedKind.getName().equals(context.getString(R.string.hot_search))) {
                                String text;
                                ConditionsItem condition;
                                switch (filterType) {
                                    case 0:
                                    case 1:
                                        text = kind.getName();
                                        condition = new ConditionsItem("letter", "like", "%" + text + "%");
                                        params.addCondition(condition);
                                        break;
                                    case 2:
                                        text = kind.getName();
                                        condition = new ConditionsItem("title", "like", "%" + text + "%");
                                        params.addCondition(condition);
                                        break;
                                    default:
                                }
                            }

                            params.setNumber(80);
                        } else if (kind.getPid() == -4) {
                            String allText = context.getString(R.string.all);
                            params.setCategory(Integer.valueOf(filterArg));
                            String key = kind.getName();
                            String[] kindList = key.split("[|]");
                            key = kindList[1];
                            if (!key.equals(allText)) {
                                ConditionsItem condition = new ConditionsItem("year", "in", key);
                                params.addCondition(condition);
                            }
                            params.setNumber(80);
                        } else {
                            // Plain kind: 80 entries of its category, newest ctime first.
                            params.setCategory(loadedKind.getKid());
                            params.setNumber(80);
                            OrderbyItem orderBy = new OrderbyItem("ctime", "desc");
                            params.addOrderBy(orderBy);
                        }
                        params.setPage(pageIndex);

                        String rVal;
                        // retry is shared across all pages: the first page can make up to four
                        // requests, but once three empty replies have been counted, a later page
                        // stops after its first empty reply.
                        while (true) {
                            rVal = mgr.request(cls);
                            if (!TextUtils.isEmpty(rVal)) {
                                break;
                            }
                            if (retry++ >= 3) {
                                break;
                            }
                        }

                        detailParser.parse(context, rVal, loadedKind, false);
                        // Records the page just requested so the next pass and later scans
                        // continue from it.
                        loadedKind.setCachePageIndex(pageIndex);
                    }
                } while (detailParser.hasMore);
                detailParser.release();

                // The kind is read again after parsing to compare its UI page index with the one
                // on the last loaded copy, and that copy is then written back.
                VODKind kindNew = dbMgr.queryKind(pid, kid);
                Object[] params = new Object[]{
                        Integer.valueOf(loadedKind.getUiPageIndex()),
                        Integer.valueOf(kindNew.getUiPageIndex())
                };
                MLog.d("a", String.format("uiPageIndex=%d new uiPageIndex=%d", params));
                dbMgr.updateKind(loadedKind);
                // Passing true for local data makes ScanMoviesTask show the page even when it is
                // still empty instead of starting another server scan, so the two tasks do not
                // keep starting each other.
                if(kindNew.getUiPageIndex() == loadedKind.getUiPageIndex()) {
                    owner.startScanMovies(kind, context, isPrev, true, handler, filterType, filterArg);
                }

                MLog.d("a", String.format("ScanMoviesForServerTask cost %d ms", System.currentTimeMillis() - startTime));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Moves a kind's UI page one step forward or back using cached movies and sends them with
     * header texts, or starts a server scan when the target page has no cached rows.
     */
    public static final class ScanMoviesTask implements Runnable {
        public VodTaskManager owner;
        public VODKind kind;
        public boolean isPrev;
        public boolean localOnly;
        public Handler handler;
        public int filterType;
        public String filterArg;
        public Context context;

        public ScanMoviesTask(VodTaskManager owner, VODKind kind, Context ctx, boolean isPrev,
                              boolean needLoadLocalData, Handler handler, int type, String keyWord) {
            this.owner = owner;
            this.kind = kind;
            this.isPrev = isPrev;
            this.localOnly = needLoadLocalData;
            this.handler = handler;
            this.filterType = type;
            this.filterArg = keyWord;
            this.context = ctx;
        }

        public final void clear() {
            this.handler = null;
            this.kind = null;
            this.owner = null;
            this.context = null;
        }

        @Override
        public final void run() {
            // A cleared task (owner null) does nothing.
            if (owner == null) {
                return;
            }
            try {
                Resources resources = context.getResources();
                // Removes any pending tip message (code 33), so an older first-page or last-page
                // tip is not shown over the new page.
                Utils.removeMsg(handler, 33);
                long startTime = System.currentTimeMillis();
                int pid = kind.getPid();
                int kid = kind.getKid();

                VODKind dbKind = DBMgr.getInstance().queryKind(pid, kid);
                int dbVodMovieNum = dbKind.getTotalMovieNum();
                int uiPageIndex = dbKind.getUiPageIndex();
                // Bound tips are shown only when the kind has movies: going back from page 0, or
                // forward from the last page.
                if (dbVodMovieNum > 0) {
                    if (uiPageIndex == 0) {
                        if (isPrev) {
                            MLog.e("a", "first page, needn't load data again");
                            Bundle tipsBundle = new Bundle();
                            tipsBundle.putString(context.getString(R.string.info_key), context.getString(R.string.first_page_tips));
                            int param = Gravity.TOP | Gravity.RIGHT;
                            int xOffset = (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_xoffset);
                            int yOffset = (int) resources.getDimension(R.dimen.vod_main_movie_first_page_tips_yoffset);
                            int tipsSize = (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize);
                            int[] params = new int[]{param, xOffset, yOffset, tipsSize};
                            tipsBundle.putIntArray(context.getString(R.string.toast_params_key), params);
                            Utils.sendMsg(handler, tipsBundle, 33, 200L);
                            return;
                        }
                    }
                    // Example: index 4 of 5 pages is the last page, so a forward step shows the
                    // tip and returns.
                    if ((uiPageIndex + 1) == dbKind.getUiPageTotalNum()) {
                        if (!isPrev) {
                            MLog.e("a", "last page, needn't load data again");
                            Bundle tipsBundle = new Bundle();
                            tipsBundle.putString(context.getString(R.string.info_key), context.getString(R.string.last_page_tips));
                            int param = Gravity.BOTTOM | Gravity.RIGHT;
                            int xOffset = (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_xoffset);
                            int yOffset = (int) resources.getDimension(R.dimen.vod_main_movie_last_page_tips_yoffset);
                            int tipsSize = (int) resources.getDimension(R.dimen.vod_main_movie_page_tips_textsize);
                            int[] params = new int[]{param, xOffset, yOffset, tipsSize};
                            tipsBundle.putIntArray(context.getString(R.string.toast_params_key), params);
                            Utils.sendMsg(handler, tipsBundle, 33, 200L);
                            return;
                        }
                    }
                }
                // The page index moves by one in the requested direction before querying.
                int newPageIndex = isPrev ? -1 : 1;
                uiPageIndex += newPageIndex;
                List movies = DBMgr.getInstance().queryMoviePage(pid, kid, uiPageIndex);
                int dbVodMoviesNum = movies == null ? 0 : movies.size();
                Object[] params = new Object[]{
                        dbVodMoviesNum
                };
                String.format("dbVodMovieNum=%s", params);
                params = new Object[]{
                        uiPageIndex
                };
                String.format("uiPageIndex=%s", params);
                // An empty target page is fetched from the server unless local data was requested.
                // The new task is stored in both manager fields within one expression, and the
                // kind's stored page index is left unchanged.
                if (dbVodMoviesNum == 0 && !localOnly) {
                    // nothing cached locally for this page, fetch it from the server
                    VodTaskManager manager = owner;
                    manager.cancelScanServer();
                    manager.scanServerFuture
                            = SpeechWorker.getInstance().submit(manager.scanServerTask
                            = new ScanMoviesServerTask(manager, kind, context, isPrev, handler,
                            filterType, filterArg));
                } else {
                    // The new index is stored on the caller's kind and on the database copy, and
                    // the copy is saved.
                    kind.setUiPageIndex(uiPageIndex);
                    dbKind.setUiPageIndex(uiPageIndex);
                    DBMgr.getInstance().updateKind(dbKind);
                    int totalMovieNum = dbKind.getTotalMovieNum();
                    String pageInfo = "";
                    String kindInfo = "";
                    // Parent kind used in the header: for pid 2147483646 it is the root kind with
                    // this kid, otherwise the root kind with this pid.
                    VODKind oriKind = pid == 2147483646 ? DBMgr.getInstance().queryKind(0, kid)
                            : DBMgr.getInstance().queryKind(0, pid);
                    boolean isHotSearch;
                    if (kid == -1) {
                        String hotSearchTitle = context.getString(R.string.hot_search);
                        String name = kind.getName();
                        isHotSearch = name.equals(hotSearchTitle);
                        if (isHotSearch) {
                            kindInfo = context.getString(R.string.hot_search_fmt, totalMovieNum);
                        } else {
                            String keyWord = TextUtils.isEmpty(filterArg) ? kind.getName() : filterArg;
                            kindInfo = context.getString(R.string.search_kind_fmt, keyWord, totalMovieNum);
                        }

                        // One-based page number, or 0 when the kind has no movies, since -1 + 1 =
                        // 0.
                        pageInfo = context.getString(R.string.main_page_fmt,
                                (totalMovieNum > 0 ? dbKind.getUiPageIndex() : -1) + 1,
                                dbKind.getUiPageTotalNum());
                    } else if (kid == -4) {
                        String allText = context.getString(R.string.all);
                        StringBuilder builder = new StringBuilder();
                        String name = kind.getName();
                        String[] splits = name.split("[|]");
                        for (String split : splits) {
                            if (!split.equals(allText)) {
                                builder.append(split).append("|");
                            }
                        }
                        if (builder.length() == 0) {
                            builder.append(context.getString(R.string.all));
                        } else {
                            uiPageIndex = builder.lastIndexOf("|");
                            if (uiPageIndex > 0) {
                                builder.deleteCharAt(uiPageIndex);
                            }
                        }
                        kindInfo = builder.toString().replaceAll("\\|", "-");
                        Object[] arrayItems = new Object[2];
                        arrayItems[0] = (totalMovieNum > 0 ?
                                dbKind.getUiPageIndex() : -1) + 1;
                        arrayItems[1] = dbKind.getUiPageTotalNum();
                        pageInfo = context.getString(R.string.main_page_fmt, arrayItems);
                    } else {
                        // Other kinds show parent and kind names through main_kind_fmt.
                        String name = context.getString(R.string.main_kind_fmt, oriKind.getName(),
                                dbKind.getName());
                        kindInfo = name;
                        Object[] arrayItems = new Object[2];
                        arrayItems[0] = (totalMovieNum > 0 ?
                                dbKind.getUiPageIndex() : -1) + 1;
                        arrayItems[1] = dbKind.getUiPageTotalNum();
                        name = context.getString(R.string.main_page_fmt, arrayItems);
                        pageInfo = name;
                    }
                    Bundle sendBundle = new Bundle();
                    sendBundle.putParcelableArrayList(context.getString(R.string.load_datas), (ArrayList) movies);
                    sendBundle.putString(context.getString(R.string.page_info_key), pageInfo);
                    sendBundle.putString(context.getString(R.string.kind_info_key), kindInfo);
                    // Code 30 carries the page's movies with the page and kind texts.
                    Utils.sendMsg(handler, sendBundle, 30);
                }

                MLog.d("a", String.format("ScanMoviesTask cost %d ms", System.currentTimeMillis() - startTime));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Makes sure the kind is stored, replaces its cached movies with the first page from the
     * server, then starts ScanMoviesTask to show them.
     */
    public static final class InitKindMoviesTask implements Runnable {
        public VodTaskManager owner;
        public VODKind kind;
        public Handler handler;
        public int filterType;
        public String filterArg;
        public Context context;

        public InitKindMoviesTask(VodTaskManager owner, VODKind kind, Context ctx, Handler handler,
                                  int type, String keyWord) {
            this.owner = owner;
            this.kind = kind;
            this.handler = handler;
            this.filterType = type;
            this.filterArg = keyWord;
            this.context = ctx;
        }

        public final void clear() {
            this.handler = null;
            this.kind = null;
            this.owner = null;
            this.context = null;
        }

        @Override
        public final void run() {
            if (owner == null) {
                return;
            }
            try {
                long startTime = System.currentTimeMillis();
                int pid = kind.getPid();
                int kid = kind.getKid();
                VODKind vodKind = DBMgr.getInstance().queryKind(pid, kid);
                boolean isHotSearch = kind.getName().equals(context.getString(R.string.hot_search));
                // A missing kind is saved; a stored kind whose name differs is overwritten with
                // the caller's kind; otherwise the stored copy is the one the parser fills.
                if (vodKind == null) {
                    DBMgr.getInstance().saveKind(kind);
                    vodKind = kind;
                } else {
                    String name = vodKind.getName();
                    boolean equal = name.equals(kind.getName());
                    if (!equal) {
                        DBMgr.getInstance().updateKind(kind);
                        vodKind = kind;
                    }
                }
                SpeechWorker mgr = SpeechWorker.getInstance();
                REGCls cls = mgr.getRegCls("1-1-13");
                Params params = cls.getParams();
                params.setGet("list");
                // The request is chosen by kind. Search and filter kinds are handled as in
                // ScanMoviesServerTask. pid 2147483646 uses the kid as category and kid 2147483643
                // uses the pid, both with the kind's hot number ordered by hit. Any other kind
                // gets 80 entries ordered by ctime.
                if (kid == -1) {
                    if (!isHotSearch) {
                        String text;
                        ConditionsItem condition;
                        switch (filterType) {
                            case 0:
                            case 1:
                                text = kind.getName();
                                condition = new ConditionsItem("letter", "like", "%" + text + "%");
                                params.addCondition(condition);
                                break;
                            case 2:
                                text = kind.getName();
                                condition = new ConditionsItem("title", "like", "%" + text + "%");
                                params.addCondition(condition);
                                break;
                        }
                    }
                    params.setNumber(80);
                } else if (pid == -4) {
                    String allText = context.getString(R.string.all);
                    params.setCategory(Integer.valueOf(filterArg));
                    String key = kind.getName();
                    String[] keys = key.split("[|]");
                    key = keys[1];
                    if (!key.equals(allText)) {
                        ConditionsItem condition = new ConditionsItem("year", "in", key);
                        params.addCondition(condition);
                    }
                    params.setNumber(80);
                } else if (pid == 2147483646) {
                    params.setCategory(kid);
                    params.setNumber(kind.getHotNum());
                    OrderbyItem orderBy = new OrderbyItem("hit", "desc");
                    params.addOrderBy(orderBy);
                } else if (kid == 2147483643) {
                    params.setCategory(pid);
                    params.setNumber(kind.getHotNum());
                    OrderbyItem orderBy = new OrderbyItem("hit", "desc");
                    params.addOrderBy(orderBy);
                } else {
                    params.setCategory(kid);
                    params.setNumber(80);
                    OrderbyItem orderBy = new OrderbyItem("ctime", "desc");
                    params.addOrderBy(orderBy);
                }
                params.setPage(1);
                String rVal = null;
                // one request plus up to three retries
                int retry = 0;
                do {
                    rVal = mgr.request(cls);
                    if (!TextUtils.isEmpty(rVal)) {
                        break;
                    }
                    ++retry;
                } while (retry <= 3);
                // Cached movies for the kind are deleted and detached before parsing, so only the
                // fresh first page remains, even if every request came back empty.
                DBMgr.getInstance().deleteMovies(pid, kid);
                DBMgr.getInstance().detachDataMovies();
                VODMovieParser parser = new VODMovieParser();
                parser.parse(context, rVal, vodKind, true);
                parser.release();
                // Forward step with local data off, so an empty page makes ScanMoviesTask start a
                // server scan.
                owner.startScanMovies(kind, context, false, false, handler, filterType, filterArg);
                String.format("InitCkindMoviesTask cost %d ms",
                        System.currentTimeMillis() - startTime);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Reads the kinds whose pid is the given kind's kid and sends them to the handler with code
     * 29.
     */
    public static final class KindLoadTask implements Runnable {
        public Handler handler;
        public VODKind kind;
        public Context context;

        public KindLoadTask(Context ctx, Handler handler, VODKind kind) {
            this.handler = handler;
            this.kind = kind;
            this.context = ctx;
        }

        public final void clear() {
            this.handler = null;
            this.kind = null;
            this.context = null;
        }

        @Override
        public final void run() {
            try {
                ArrayList ds = DBMgr.getInstance().queryKindsByPid(this.kind.getKid());
                Bundle sendBundle = new Bundle();
                sendBundle.putParcelableArrayList(context.getString(R.string.load_datas), ds);
                Utils.sendMsg(handler, sendBundle, 29);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clear();
            }
        }
    }

    /**
     * Refreshes the category tree and tags from the server when needed, then sends the root kinds
     * to the handler.
     */
    public static final class ScanKindsTask implements Runnable {
        public VodTaskManager owner;
        public Handler handler;
        public Context context;
        public boolean useCache;

        public ScanKindsTask(VodTaskManager owner, Context ctx, Handler handler, boolean useCache) {
            this.owner = owner;
            this.handler = handler;
            this.context = ctx;
            this.useCache = useCache;
        }

        public final void clear() {
            this.handler = null;
            this.context = null;
            this.owner = null;
        }

        @Override
        public final void run() {
            // A cleared task (owner null) does nothing and sends nothing.
            if (owner == null) {
                return;
            }
            ArrayList ds3 = null;
            try {
                DBMgr mgr = DBMgr.getInstance();
                boolean needClear = false;
                // With useCache the server is asked only when the kind table is empty; without it
                // the tables are always rebuilt.
                if (useCache) {
                    long count = mgr.dataDb.daoSession.getVODKindDao().queryBuilder().count();
                    needClear = (int) count <= 0;
                } else {
                    needClear = true;
                }
                if (needClear) {
                    // Kind and movie tables are emptied together, so no movie rows remain from the
                    // old category tree.
                    mgr.dataDb.daoSession.getVODKindDao().deleteAll();
                    mgr.dataDb.daoSession.getVODMovieDao().deleteAll();
                }
                // Cached entities are detached in both branches so the queries below read the
                // current rows.
                mgr.detachKinds();
                mgr.detachDataMovies();
                SpeechWorker mgr2 = SpeechWorker.getInstance();
                // One retry counter serves both requests; it is reset to 0 before the tag request.
                int retry = 0;
                if (needClear) {
                    REGCls cls = mgr2.getRegCls("1-1-13");
                    Params params = cls.getParams();
                    params.setGet("category");
                    OrderbyItem orderBy = new OrderbyItem("sort", "asc");
                    params.addOrderBy(orderBy);
                    // one request plus up to three retries
                    String rVal;
                    do {
                        rVal = mgr2.request(cls);
                        if (!TextUtils.isEmpty(rVal)) {
                            break;
                        }

                        ++retry;
                    } while (retry <= 3);
                    String kindVal = rVal;

                    Object[] params2 = new Object[]{
                            kindVal
                    };
                    String.format("ScanMediaKindsForServerTask rVal=%s", params2);
                    KindListSaver parser = new KindListSaver();
                    // The category reply is stored before the root kinds are read, so the list
                    // sent reflects this refresh.
                    parser.saveKinds(context, kindVal);
                }

                ds3 = DBMgr.getInstance().queryKindsByPid(0);
                retry = 0;
                // Tags are requested after a rebuild, or when the database still has no root
                // kinds.
                if (needClear || DBMgr.getInstance().countRootKinds() <= 0) {
                    REGCls cls2 = mgr2.getRegCls("1-1-13");
                    Params params3 = cls2.getParams();
                    params3.setGet("tag");
                    String rVal;
                    do {
                        rVal = mgr2.request(cls2);
                        if (!TextUtils.isEmpty(rVal)) {
                            break;
                        }

                        ++retry;
                    } while (retry <= 3);

                    String tagVal = rVal;
                    TagParser tagParser = new TagParser();
                    tagParser.parseTags(context, tagVal);
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so the handler always gets code 28; if an exception came
                // before the query, the list is null.
                Bundle sendBundle = new Bundle();
                sendBundle.putParcelableArrayList(context.getString(R.string.load_datas), ds3);
                Utils.sendMsg(handler, sendBundle, 28);
                clear();
            }
        }
    }
}
