/*
 * Runs the live-TV channel and speech-search work of one screen on SpeechWorker's queue and
 * reports back through Android Handler messages. Each start method cancels the task it started
 * before, submits a new one and keeps its Future. The tasks read the channel database,
 * preferences, search index or translation cache and post a Bundle with a fixed what code: 64 for
 * a channel list, 86 for a title page, 88, 9 and 87 for a speech result, and 29 for translated
 * titles. startScan refreshes the stored channel table from the network and raises scanFinished.
 * selectChal and queryChals run on the calling thread and keep kindChals and selectedChal.
 */
package com.selvarel.helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.live.Chal;
import com.vallarex.live.JsonRootBean;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.linklib.interfaces.OnActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.cache.SpeechSearchManager;
import app.focus.LocaleViewUtils;
import app.tasks.SpeechWorker;
import base.ActListenerRegistry;
import semantic.MainAppType;

public final class LiveHelper {
    public static final int DEFAULT_INDEX = 0;
    public Future<?> chanListFuture;
    /**
     * Index into DBMgr.queryLiveKinds() of the kind that selectChal loads through checkEmptyStub.
     */
    public int kindIndex;
    public int lastIndex;
    /**
     * Position in kindChals that selectChal picks; see the range rule there.
     */
    public int chalIndex;
    public int pendingIndex;
    /**
     * Set by selectChal to the size of kindChals, 0 when that list is null or empty.
     */
    public int chalCount;
    /**
     * Used as a kind index, not a size, by clearEmptyStub.
     */
    public int pageSize;
    /**
     * Cleared by startScan and set only by the scan task that is still this helper's current one,
     * after the channel table has been replaced; release sets the field itself to null.
     */
    public AtomicBoolean scanFinished = new AtomicBoolean(false);
    public Future<?> scanFuture;
    public Future<?> pageQueryFuture;
    public AtomicReference<Chal> selectedChal = new AtomicReference<>();
    public Future<?> speechResultFuture;
    public Future<?> translateFuture;

    public final class LoadChanListTask implements Runnable {
        public Handler handler;
        public LiveKindBean kind;

        public LoadChanListTask(Handler handler, LiveKindBean kind) {
            this.handler = handler;
            this.kind = kind;
        }

        /**
         * Picks the source by comparing the kind's name with localized resource strings: the all
         * string gives every channel from queryLiveChalsNotCr, vod_fav gives favourites stored as
         * a Gson JSON list under FAV-LIST in the LIVE_SP preferences, and any other name is a
         * category. The list goes out as what 64 under load_datas; a null kind name ends in the
         * catch with no message.
         */
        @Override
        public final void run() {
            try {
                ArrayList<LiveChalData> datas = new ArrayList<>();
                if (kind.getName().equals(AppMain.res().getString(R.string.all))) {
                    datas.addAll(DBMgr.getInstance().queryLiveChalsNotCr());
                } else if (kind.getName().equals(AppMain.res().getString(R.string.vod_fav))) {
                    SPUtils sp = SPUtils.getInstance("LIVE_SP");
                    try {
                        String s = sp.getString("FAV-LIST", "");
                        ArrayList<LiveChalData> obj = new Gson().fromJson(s, new TypeToken<ArrayList<LiveChalData>>() {
                        }.getType());
                        // When no favourites are stored, the empty string parses to null and
                        // addAll throws; the inner catch leaves datas empty, so an empty list is
                        // still posted.
                        datas.addAll(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    datas.addAll(DBMgr.getInstance().queryLiveChalsByCategory(kind.getName()));
                }
                Bundle b = new Bundle();
                b.putParcelableArrayList("load_datas", datas);
                Utils.sendMsg(handler, b, 64);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Drops the Handler and kind once the run ends, whether it succeeded or failed.
                clearRefs();
            }
        }

        public final void clearRefs() {
            handler = null;
            kind = null;
        }
    }

    public static final class QueryPageTask implements Runnable {
        public Handler handler;
        public int replyWhat;
        public MeanParser parser;

        public QueryPageTask(Handler handler, MeanParser parser) {
            this.handler = handler;
            this.replyWhat = 86;
            this.parser = parser;
        }

        /**
         * Asks SpeechSearchManager for one page of titles matching the parser's DB condition, page
         * index, limit and timestamp. It then posts what 86 with the condition and the page, under
         * keys read from string resources, so receivers must use the same resources. The cast
         * needs queryTitles to return an ArrayList, and any failure skips the message.
         */
        @Override
        public final void run() {
            try {
                ArrayList<TitleData> res = (ArrayList<TitleData>) SpeechSearchManager.getInstance().queryTitles(parser.getQueryDBCon(), parser.getPageIndex(), parser.getDbLimit(), parser.getTimestamp());

                Bundle bundle = new Bundle();
                bundle.putString(AppMain.ctx().getString(R.string.speech_query_con), parser.getQueryDBCon());
                bundle.putParcelableArrayList(AppMain.ctx().getString(R.string.speech_final_page_result), res);

                Utils.sendMsg(handler, bundle, replyWhat);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only the handler is dropped; the task keeps its parser.
                handler = null;
            }
        }
    }

    public static final class ScanChalListTask implements Runnable {
        public LiveHelper helper;

        public ScanChalListTask(LiveHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void run() {
            ActListenerRegistry worker = SpeechWorker.getInstance();
            try {
                String s = "";
                // one request plus up to three retries while the response is empty
                for (int i = 0; TextUtils.isEmpty(s = worker.fetch("1-1-4")) && i < 3; i++) {
                }
                // If every reply was empty, Gson returns null for the blank text and the getData
                // call below throws into the catch, so the stored channels and scanFinished stay
                // as they were.
                JsonRootBean obj = new Gson().fromJson(s, new TypeToken<JsonRootBean>() {
                }.getType());
                List<LiveChalData> liveChalData = obj.getData();
                if (liveChalData != null && !liveChalData.isEmpty()) {
                    String.format("ScanChalListTask liveChalData = %s", liveChalData.toString());
                    // Ids are renumbered from 1 in reply order, so three channels get 1, 2 and 3.
                    // The table is then emptied and refilled in one transaction, and queryChals
                    // later narrows these ids to int.
                    for (int i = 0; i < liveChalData.size(); ++i) {
                        liveChalData.get(i).setId((long) (i + 1));
                    }
                    DBMgr.getInstance().otherDb.daoSession.getLiveChalDataDao().deleteAll();
                    DBMgr.getInstance().otherDb.daoSession.getLiveChalDataDao().insertOrReplaceInTx(liveChalData);
                    // startScan nulls a replaced task's helper while holding this same lock, and
                    // release nulls it too. Reading helper again under the lock means a task
                    // detached this way neither sets scanFinished nor notifies listeners.
                    LiveHelper owner = helper;
                    boolean current = false;
                    if (owner != null) {
                        synchronized (owner) {
                            current = helper == owner;
                            if (current) {
                                owner.scanFinished.set(true);
                            }
                        }
                    }
                    if (current) {
                        // The first listenerCount registered listeners get onGetDataOver, on the
                        // thread running this task.
                        ArrayList<OnActListener> listeners = worker.listeners;
                        int size = worker.listenerCount;
                        for (int i = 0; i < size; i++) {
                            OnActListener listener = listeners.get(i);
                            listener.onGetDataOver();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                helper = null;
            }
        }
    }

    public static final class SpeechResultTask implements Runnable {
        public LiveHelper helper;
        public Handler handler;
        public MeanParser parser;
        public TitleData titleData;

        public SpeechResultTask(LiveHelper helper, Handler handler, MeanParser parser, TitleData titleData) {
            this.helper = helper;
            this.handler = handler;
            this.parser = parser;
            this.titleData = titleData;
        }

        @Override
        public final void run() {
            Bundle bundle;
            String speak = "";
            try {
                MLog.d("LiveHelper", "HandleSpeechFinalResultTask " + parser);
                String category = parser.getCategory();
                String name = parser.getTitle();
                String typeName = parser.getTitleTextTypeName();
                // A non-empty type name that does not start with LIVE goes to another app. The
                // text from the last underscore on is cut off, the rest becomes the jump app name,
                // and the parser and title are posted as what 88. A type name without an
                // underscore makes substring throw, so only the empty what 87 is sent.
                if (!TextUtils.isEmpty(typeName) &&
                    !typeName.startsWith("LIVE")) {
                    bundle = new Bundle();
                    typeName = typeName.substring(0, typeName.lastIndexOf("_"));
                    // A VOD title opens in the VOD library, which handleAppLunch knows as C_LIB.
                    parser.setJumpAppName(MainAppType.VOD.name().equals(typeName) ? MainAppType.C_LIB.name() : typeName);
                    parser.setJumpAppPck("");
                    bundle.putParcelable(AppMain.ctx().getString(R.string.speech_mean_parser), parser);
                    bundle.putParcelable(AppMain.ctx().getString(R.string.speech_oth_app_submit_titledata), titleData);
                    Utils.sendMsg(handler, bundle, 88);
                    return;
                }
                // The category picks a kind through indexOf on a bean that carries only the name,
                // so a match depends on LiveKindBean's equals. No category or no match falls back
                // to index 0, and an empty kind list then throws into the catch.
                ArrayList<LiveKindBean> liveKindBeanList = DBMgr.getInstance().queryLiveKinds();
                int index = -1;
                if (!TextUtils.isEmpty(category)) {
                    LiveKindBean liveKindBean = new LiveKindBean();
                    liveKindBean.setName(category);
                    index = liveKindBeanList.indexOf(liveKindBean);
                }
                index = index >= 0 ? index : 0;
                LiveKindBean liveKindBean = liveKindBeanList.get(index);
                String kindName = liveKindBean.getName();
                LiveChalData chalData = new LiveChalData();
                chalData.setName(name);
                List<LiveChalData> liveChalDataList = DBMgr.getInstance().queryLiveChalsByCategory(kindName);
                // Kind 0 stands for all channels, so the full list replaces the category query
                // above.
                if (index == 0) {
                    liveChalDataList = DBMgr.getInstance().queryLiveChalsNotCr();
                }
                // The channel is matched the same way, by a bean holding only the spoken name. If
                // the name is found at position 4, that LiveChalData is posted as what 9 and the
                // jump text is spoken with its stored name; no match, or an empty stored name,
                // speaks speech_chal_bad instead.
                index = liveChalDataList.indexOf(chalData);
                String chalName = null;
                if (index >= 0) {
                    chalName = liveChalDataList.get(index).getName();
                }
                if (!TextUtils.isEmpty(chalName)) {
                    bundle = new Bundle();
                    bundle.putParcelable("load_datas", liveChalDataList.get(index));
                    Utils.sendMsg(handler, bundle, 9);
                }
                if (TextUtils.isEmpty(chalName)) {
                    speak = AppMain.ctx().getString(R.string.speech_chal_bad);
                } else {
                    speak = AppMain.ctx().getString(R.string.speech_jump_chal_fmt, chalName);
                }
                liveChalDataList.get(index).toString();
                String.format("HandleSpeechFinalResultTask chalName=%s " +
                        "kindIndex=%d  kindName=%s chalIndex=%d",
                        chalName, helper.kindIndex, kindName, index);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bundle = new Bundle();
                bundle.putString(AppMain.ctx().getString(R.string.speech_final_speak), speak);
                Utils.sendMsg(handler, bundle, 87);
                clearRefs();
            }
        }

        public final void clearRefs() {
            titleData = null;
            helper = null;
            parser = null;
            handler = null;
        }
    }

    public static final class TranslateTitlesTask implements Runnable {
        public Context appContext;
        public Handler handler;
        public Bundle bundle;

        public TranslateTitlesTask(Context context, Handler handler, Bundle bundle) {
            this.appContext = context;
            this.handler = handler;
            this.bundle = bundle;
        }

        public final void clearRefs() {
            appContext = null;
            handler = null;
            bundle = null;
        }

        @Override
        public final void run() {
            try {
                // One query with two parameters is reused for every title, with the source text at
                // 0 and the target language at 1; unique() gives the single cached entry or null.
                Query<TranslationEntry> translationEntryQuery =
                        TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
                String dstLang = LocaleViewUtils.getTranslationTarget(appContext);
                // untranslated texts are sent in chunks of about this many characters
                int defMaxTransTextSize = 1500;
                MLog.d("LiveHelper", "dstLang=" + dstLang);
                ArrayList<StringBuilder> srcChineseSbList = new ArrayList<>(0);
                ArrayList<StringBuilder> srcEngSbList = new ArrayList<>(0);
                StringBuilder chineseSb = new StringBuilder();
                StringBuilder engSb = new StringBuilder();
                String getKey = appContext.getString(R.string.speech_final_page_result);
                ArrayList<TitleData> titleDatas = bundle.getParcelableArrayList(getKey);
                int size = titleDatas == null ? 0 : titleDatas.size();
                for (int i = 0; i < size; ++i) {
                    // A batch is closed at the start of the next title once it holds 1500
                    // characters or more, so a batch can run past the limit by its last text. At
                    // 1490 characters a 30-character title is still appended, giving 1521, and the
                    // next title starts a new batch.
                    if (chineseSb.length() >= defMaxTransTextSize) {
                        srcChineseSbList.add(chineseSb);
                        chineseSb = new StringBuilder();
                    }
                    if (engSb.length() >= defMaxTransTextSize) {
                        srcEngSbList.add(engSb);
                        engSb = new StringBuilder();
                    }
                    TitleData data = titleDatas.get(i);
                    String srcText = data.getSrcText();
                    translationEntryQuery.setParameter(0, srcText);
                    translationEntryQuery.setParameter(1, dstLang);
                    TranslationEntry translationEntry = translationEntryQuery.unique();
                    // Texts with Chinese characters join the Chinese batches and texts with
                    // lower-case letters the English ones; texts that pass neither check are never
                    // sent. Each uncached title shows its source text until a translation arrives.
                    if (translationEntry == null) {
                        if (TransUtils.isContainChinese(srcText)) {
                            chineseSb.append(srcText).append("\n");
                        } else if (TransUtils.isContainLowerCase(srcText)) {
                            engSb.append(srcText).append("\n");
                        }
                        data.setShowName(data.getSrcText());
                    } else {
                        data.setShowName(translationEntry.getTranslationText());
                    }
                }
                if (chineseSb.length() > 0) {
                    srcChineseSbList.add(chineseSb);
                }
                if (engSb.length() > 0) {
                    srcEngSbList.add(engSb);
                }
                // With nothing uncached there is nothing to send, and the return still passes
                // through the finally, which posts the bundle.
                if (srcChineseSbList.isEmpty() && srcEngSbList.isEmpty()) {
                    return;
                }
                String defSrcLang = AppMain.ctx().getString(R.string.google_translation_def_src_lang);
                SimpleArrayMap<String, String> srcAndDstTransPairs = new ArrayMap<>();
                GoogleTranslationer translationer = GoogleTranslationer.Ins();
                int chineseCount = srcChineseSbList.size();
                // Chinese batches use the default source language from resources and English ones
                // an empty source, each joined by the newline separator passed along. Replies are
                // merged into one map, and a later batch overrides an equal key. The cast needs
                // translation() to return a SimpleArrayMap-backed map, and a null reply is
                // skipped.
                for (int i = 0; i < chineseCount; ++i) {
                    Map<String, String> transPairs = translationer.translation(
                            srcChineseSbList.get(i).toString(), defSrcLang, dstLang, "\n");
                    if (transPairs != null) {
                        srcAndDstTransPairs.putAll((SimpleArrayMap<String, String>) transPairs);
                    }
                }
                int engCount = srcEngSbList.size();
                for (int i = 0; i < engCount; ++i) {
                    Map<String, String> transPairs = translationer.translation(
                            srcEngSbList.get(i).toString(), "", dstLang, "\n");
                    if (transPairs != null) {
                        srcAndDstTransPairs.putAll((SimpleArrayMap<String, String>) transPairs);
                    }
                }
                // Titles are looked up by source text, so every title with the same text gets the
                // same translation. A missing or empty translation keeps the name set in the first
                // pass.
                for (int i = 0; i < size; ++i) {
                    TitleData titleData = titleDatas.get(i);
                    String dstName = srcAndDstTransPairs.get(titleData.getSrcText());
                    if (!TextUtils.isEmpty(dstName)) {
                        titleData.setShowName(dstName);
                    }
                }
                bundle.remove(getKey);
                bundle.putParcelableArrayList(getKey, titleDatas);
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Utils.sendMsg(handler, bundle, 29);
                clearRefs();
            }
        }
    }

    /**
     * Reloads kindChals for kindIndex, stores its size in chalCount, and keeps the channel at
     * chalIndex, or null, in selectedChal. With five channels, chalIndex 4 picks the last, while 5
     * or -1 give null, which getSelectedChalName turns into an empty name.
     */
    public final Chal selectChal() {
        checkEmptyStub();
        List<Chal> chals = queryChals("");
        int count = chals == null ? 0 : chals.size();
        chalCount = count;
        // chalIndex must lie within [0, chalCount); any other value selects no channel.
        Chal next = (chalIndex >= 0 && chalIndex < chalCount) ? chals.get(chalIndex) : null;
        selectedChal.set(next);
        return selectedChal.get();
    }

    /**
     * The channels queryChals("") answers: those of the kind last loaded, the playing kind
     * (kindIndex) by checkEmptyStub or the kind browsed in the list (pageSize) by clearEmptyStub.
     */
    public List<Chal> kindChals = new ArrayList<>();

    public final void checkEmptyStub() {
        kindChals = queryKindChals(kindIndex);
    }

    /**
     * The channels of the kind named s, in the order of their numbers: all channels for "all",
     * the favourites (AppAdapter's FAV-LIST of names) for sc_tv, else those of that category; an
     * empty s gives the kind last loaded.
     */
    public final List<Chal> queryChals(String s) {
        if (TextUtils.isEmpty(s)) {
            // Returns the stored list itself, so callers share kindChals and can change it.
            return kindChals;
        }
        List<LiveChalData> datas;
        if (s.equals(AppMain.res().getString(R.string.all))) {
            datas = DBMgr.getInstance().queryLiveChalsNotCr();
        } else if (s.equals(AppMain.res().getString(R.string.sc_tv))) {
            List<String> favList = (List<String>) AppAdapter.Ins().getObj("FAV-LIST");
            datas = new ArrayList<>();
            for (LiveChalData data : DBMgr.getInstance().queryLiveChalsNotCr()) {
                if (favList != null && favList.contains(data.getName())) {
                    datas.add(data);
                }
            }
        } else {
            datas = DBMgr.getInstance().queryLiveChalsByCategory(s);
        }
        ArrayList<Chal> chals = new ArrayList<>();
        // Each LiveChalData becomes a new Chal with its id, name, url and foreshow, and the id is
        // narrowed from long to int.
        for (LiveChalData data : datas) {
            Chal chal = new Chal();
            chal.setId(data.getId().intValue());
            chal.setName(data.getName());
            chal.setUrl(data.getUrl());
            chal.setForeshow(data.getForeshow());
            chals.add(chal);
        }
        return chals;
    }

    /**
     * The list it loads lasts only until the next selectChal, which reloads kindChals for
     * kindIndex.
     */
    public final void clearEmptyStub() {
        kindChals = queryKindChals(pageSize);
    }

    /**
     * The channels of the kind at index in DBMgr.queryLiveKinds() (0 is all channels); none for an
     * index past the kinds.
     */
    private List<Chal> queryKindChals(int index) {
        ArrayList<LiveKindBean> kinds = DBMgr.getInstance().queryLiveKinds();
        // A negative index also gives an empty list.
        return index >= 0 && index < kinds.size() ? queryChals(kinds.get(index).getName()) : new ArrayList<>();
    }

    public final String getSelectedChalName() {
        Chal chal = selectedChal.get();
        String name = chal == null ? "" : chal.getName();
        // Never returns null: no selection, or a null or empty name, gives an empty string.
        return !TextUtils.isEmpty(name) ? name : "";
    }

    /**
     * Stops the scan and detaches its task, so a run that has not yet reached its owner check
     * neither sets scanFinished nor notifies listeners. Because scanFinished and selectedChal
     * become null, release must be the helper's last call: startScan, isScanFinished, selectChal
     * and getSelectedChalName all dereference them.
     */
    public final void release() {
        if (scanFuture != null) {
            scanFuture.cancel(true);
            scanFuture = null;
        }
        if (scanTask != null) {
            scanTask.helper = null;
            scanTask = null;
        }
        scanFinished = null;
        selectedChal = null;
    }

    public ScanChalListTask scanTask;

    /**
     * Holds the helper's lock, which the scan task also takes before setting scanFinished, so
     * after this returns the old task can no longer mark the helper finished. The flag is cleared
     * first, so isScanFinished stays false until the new scan has stored its channels.
     */
    public final synchronized void startScan() {
        scanFinished.set(false);
        if (scanFuture != null) {
            scanFuture.cancel(true);
            scanFuture = null;
        }
        if (scanTask != null) {
            scanTask.helper = null;
            scanTask = null;
        }
        scanTask = new ScanChalListTask(this);
        scanFuture = SpeechWorker.getInstance().submit(scanTask);
    }

    public final boolean isScanFinished() {
        return scanFinished.get();
    }

    public final void startSpeechResultTask(Handler handler, MeanParser parser, TitleData titleData) {
        // cancel(true) keeps a queued task from starting and interrupts a running one. These tasks
        // do not check for interrupts, so a running one still finishes and posts its what 87.
        if (speechResultFuture != null) {
            speechResultFuture.cancel(true);
            speechResultFuture = null;
        }
        SpeechResultTask task = new SpeechResultTask(this, handler, parser, titleData);
        speechResultFuture = SpeechWorker.getInstance().submit(task);
    }

    public final void startPageQuery(Handler handler, MeanParser parser) {
        // Only the latest page query is kept; one already running still posts its what 86.
        if (pageQueryFuture != null) {
            pageQueryFuture.cancel(true);
            pageQueryFuture = null;
        }
        QueryPageTask task = new QueryPageTask(handler, parser);
        pageQueryFuture = SpeechWorker.getInstance().submit(task);
    }

    public final void startLoadChanList(Handler handler, LiveKindBean kind) {
        // In a channel load the only interruptible step, the short sleep, comes after the message,
        // so a running load still delivers its list.
        if (chanListFuture != null) {
            chanListFuture.cancel(true);
            chanListFuture = null;
        }
        LoadChanListTask task = new LoadChanListTask(handler, kind);
        chanListFuture = SpeechWorker.getInstance().submit(task);
    }
}
