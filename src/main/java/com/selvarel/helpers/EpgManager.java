/*
 * Loads channel lists and per-channel programme guides on SpeechWorker's executor and delivers
 * them to listeners. loadChal runs ChalLoadTask, which resets the guide cache, builds the last
 * seven dates and parses the channel list; chalLoading blocks a second run until that task ends.
 * updateEpg runs EpgTranslateTask, which fills epgCache by channel and date, swaps titles for
 * stored or newly fetched translations and passes the result to each registered OnEpgListener.
 * EpgFetchTask instead keeps one stored copy per channel in preferences and posts the list to a
 * Handler.
 */
package com.selvarel.helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.playback.Chal;
import com.vallarex.playback.ChalDate;
import com.vallarex.playback.EpgObj;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.linklib.interfaces.OnActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.utils.AppMain;

import base.ActListenerRegistry;
import focus.ListFocusUtil;
import listeners.OnEpgListener;
import app.focus.LocaleViewUtils;
import parsers.ChalListParser;
import parsers.EpgParser;
import app.tasks.SpeechWorker;

import org.greenrobot.greendao.query.Query;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EpgManager extends ActListenerRegistry {
    public static final int ZERO = 0;

    /**
     * listenerCount must match this list's size. The add and delete methods change both together
     * under the list's lock, and the tasks notify a copy of the list taken under that lock.
     */
    public ArrayList listeners;

    /**
     * Loads the EPG of a channel for one date, translates the titles and hands the result to the listeners.
     */
    public final class EpgTranslateTask implements Runnable {
        /**
         * Both channelId and date must be non-empty; otherwise run skips loading and notifies
         * listeners with null.
         */
        public String channelId;
        public String date;
        public Context context;
        public EpgManager manager;

        public EpgTranslateTask(Context context, EpgManager mgr, String channelId, String date) {
            this.context = context;
            this.manager = mgr;
            this.channelId = channelId;
            this.date = date;
        }

        /**
         * Called from finally, so after each run, whether it succeeded or threw, the task no
         * longer holds the context or manager.
         */
        public final void clearFields() {
            this.context = null;
            this.manager = null;
            this.channelId = null;
            this.date = null;
        }

        @Override
        public final void run() {
            try {
                SparseArray<EpgObj> epgObjs = null;
                if (!TextUtils.isEmpty(this.channelId) && !TextUtils.isEmpty(this.date)) {
                    // epgCache maps a channel id to a map from date to that day's entries; a
                    // channel whose date map is missing or empty gets a fresh ArrayMap here.
                    ArrayMap<String, SparseArray<EpgObj>> chal = (ArrayMap) this.manager.epgCache.get(this.channelId);
                    if ((chal == null ? 0 : chal.size()) <= 0) {
                        this.manager.epgCache.put(this.channelId, new ArrayMap());
                        chal = (ArrayMap) this.manager.epgCache.get(this.channelId);
                    }
                    epgObjs = (SparseArray) chal.get(this.date);
                    // -1 marks a date never loaded or stored as null, which triggers a fetch; a
                    // stored empty array gives 0, so an empty guide is not fetched again and is
                    // passed on untranslated.
                    int epgCount = epgObjs == null ? -1 : epgObjs.size();
                    // Not cached yet: fetch from the server
                    if (epgCount < 0) {
                        String epgUrl = String.format("%s/dvr/mt9txb8x/epg/%s/%s.json", new Object[]{HostUtil.Ins().getCurDataHost(), this.channelId, this.date});
                        String datas = OKHttpUtils.getIns().getJsonUrlStr(epgUrl, (ArrayMap<String, String>) this.manager.getHeaders(AppMain.ctx(), false), null);
                        String.format("epgUrl=%s datas=%s", new Object[]{epgUrl, datas});
                        // The raw response is written under a file name built from the date alone,
                        // unlike the per-channel key used by EpgFetchTask.
                        Utils.saveDataToSD(AppMain.ctx(), String.format("%s_list.txt", new Object[]{this.date}), datas);
                        EpgParser parse1 = new EpgParser();
                        parse1.parse(datas);
                        // The parsed array is cached before translation and its titles are changed
                        // in place later, so the cached entries end up holding the translated
                        // titles.
                        chal.put(this.date, parse1.epgs);
                        epgObjs = parse1.epgs;
                        epgCount = epgObjs == null ? -1 : epgObjs.size();
                    }
                    if (epgCount > 0) {
                        // Titles without a stored translation are batched in chunks of about 1500 chars
                        List<StringBuilder> tranTextNeedCheckList1 = new ArrayList(0);
                        List<StringBuilder> tranTextNeedCheckList2 = new ArrayList(0);
                        StringBuilder tranTextLines1 = new StringBuilder();
                        StringBuilder tranTextLines2 = new StringBuilder();
                        // One query object is reused for every title by rebinding parameter 0 to
                        // the source text and parameter 1 to the target language; unique() gives
                        // null when nothing is stored.
                        Query<TranslationEntry> translationQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
                        String dstLang = LocaleViewUtils.getTranslationTarget(this.context);
                        MLog.d("a", "dstLang=" + dstLang);
                        for (int i = 0; i < epgCount; i++) {
                            // The size check runs before the next title is appended, so a chunk
                            // can pass 1500: at 1490 chars, a 30-char title plus newline makes
                            // 1521, and the chunk is closed on the next pass.
                            if (tranTextLines1.length() >= 1500) {
                                tranTextNeedCheckList1.add(tranTextLines1);
                                tranTextLines1 = new StringBuilder();
                            }
                            if (tranTextLines2.length() >= 1500) {
                                tranTextNeedCheckList2.add(tranTextLines2);
                                tranTextLines2 = new StringBuilder();
                            }
                            // Reads by key i, so this relies on the parser keying the entries 0 to
                            // epgCount-1.
                            EpgObj epgObj = (EpgObj) epgObjs.get(i);
                            String srcText = epgObj.getTitle();
                            translationQuery.setParameter(0, srcText);
                            translationQuery.setParameter(1, dstLang);
                            TranslationEntry tranEntry = translationQuery.unique();
                            // Untranslated titles go to the first batch if they contain Chinese,
                            // else to the second if they contain a lowercase letter; a title with
                            // neither stays as it is.
                            if (tranEntry == null) {
                                if (TransUtils.isContainChinese(srcText)) {
                                    tranTextLines1.append(srcText).append("\n");
                                } else if (TransUtils.isContainLowerCase(srcText)) {
                                    tranTextLines2.append(srcText).append("\n");
                                }
                            } else {
                                // A stored translation is applied at once, so these titles never
                                // reach the online batches.
                                epgObj.setTitle(tranEntry.getTranslationText());
                            }
                        }
                        // The last partly filled builders are added here; an empty one is skipped,
                        // and builders closed in the loop always hold at least 1500 chars, so no
                        // empty text is sent.
                        int listSize1 = tranTextLines1.length();
                        int listSize2 = tranTextLines2.length();
                        if (listSize1 > 0) {
                            tranTextNeedCheckList1.add(tranTextLines1);
                        }
                        if (listSize2 > 0) {
                            tranTextNeedCheckList2.add(tranTextLines2);
                        }
                        listSize1 = tranTextNeedCheckList1.size();
                        listSize2 = tranTextNeedCheckList2.size();
                        String srcLang = this.context.getString(R.string.google_translation_def_src_lang);
                        ArrayMap<String, String> tranTextAllMap = new ArrayMap();
                        GoogleTranslationer googleTranslationer = GoogleTranslationer.Ins();
                        int i2 = 0;
                        while (i2 < listSize1) {
                            // Each chunk is sent as one newline-separated text; results are merged
                            // into one map, later chunks winning on equal keys, and a null result
                            // drops that chunk.
                            Map<String, String> tranTextMap = googleTranslationer.translation(((StringBuilder) tranTextNeedCheckList1.get(i2)).toString(), srcLang, dstLang, "\n");
                            if (tranTextMap != null) {
                                tranTextAllMap.putAll((SimpleArrayMap<String, String>) tranTextMap);
                            }
                            i2++;
                        }
                        i2 = 0;
                        while (i2 < listSize2) {
                            Map<String, String> tranTextMap2 = googleTranslationer.translation(((StringBuilder) tranTextNeedCheckList2.get(i2)).toString(), srcLang, dstLang, "\n");
                            if (tranTextMap2 != null) {
                                tranTextAllMap.putAll((SimpleArrayMap<String, String>) tranTextMap2);
                            }
                            i2++;
                        }
                        String srcText2;
                        if (!tranTextAllMap.isEmpty()) {
                            for (String tsKey : tranTextAllMap.keySet()) {
                                String tsKeyValue = (String) tranTextAllMap.get(tsKey);
                                MLog.d("a", String.format("tranTextAllMap keys %s=%s", new Object[]{tsKey, tsKeyValue}));
                            }
                            // Titles are matched to the merged map by exact text, so a title with
                            // no matching key keeps its text; an empty translation is ignored too.
                            for (int ii = 0; ii < epgCount; ii++) {
                                EpgObj epgObj2 = (EpgObj) epgObjs.get(ii);
                                srcText2 = epgObj2.getTitle();
                                String tranText = (String) tranTextAllMap.get(srcText2);
                                MLog.d("a", String.format("tranTextAllMap %s=%s", new Object[]{srcText2, tranText}));
                                if (!TextUtils.isEmpty(tranText)) {
                                    epgObj2.setTitle(tranText);
                                }
                            }
                        }
                    }
                }
                Object[] epgListeners;
                synchronized (this.manager.listeners) {
                    epgListeners = this.manager.listeners.toArray();
                }
                // Each listener gets the same array object that sits in the cache, or null when
                // the id or date was empty or the parser gave null.
                for (Object epgListener : epgListeners) {
                    ((OnEpgListener) epgListener).onEpgLoaded(epgObjs);
                }
                // If updateEpg cancelled this task with an interrupt, the set interrupt flag makes
                // this sleep throw InterruptedException, which the catch only prints.
                Thread.sleep(1);
            } catch (Exception e2) {
                // Any failure before the notification loop means listeners get no callback for
                // this request.
                e2.printStackTrace();
            } finally {
                clearFields();
            }
        }
    }

    /**
     * Loads the EPG of a channel from the stored preferences or the server and posts it to the handler.
     */
    public final class EpgFetchTask implements Runnable {
        /**
         * This task caches per channel only in an SPUtils store. The date builds the URL and is
         * stored as the "time" value, which must match for the stored entry to be used.
         */
        public String channelId;
        public String date;
        public Context context;
        public Handler handler;
        public EpgManager manager;

        public EpgFetchTask(Context context, EpgManager manager, String channelId, String date, Handler handler) {
            this.context = context;
            this.manager = manager;
            this.channelId = channelId;
            this.date = date;
            this.handler = handler;
        }

        /**
         * Nulls the context, manager, channel id and date after each run; the handler field is
         * left as it is.
         */
        public final void clearFields() {
            this.context = null;
            this.manager = null;
            this.channelId = null;
            this.date = null;
        }

        @Override
        public final void run() {
            try {
                String epgStr = "";
                String epgUrl;
                // A stored entry for the channel is used only when it was saved for this date. A
                // stored entry without "datas" gives "" and nothing is posted.
                if (ListFocusUtil.hasCache(String.format("%s_list.txt", new Object[]{this.channelId}))
                        && TextUtils.equals(this.date, SPUtils.getInstance(String.format("%s_list.txt", new Object[]{this.channelId})).getString("time", ""))) {
                    epgStr = SPUtils.getInstance(String.format("%s_list.txt", new Object[]{this.channelId})).getString("datas", "");
                } else {
                    // On a miss the fetched text is stored with this date, replacing the channel's
                    // previous entry, so a later run for the same channel and date reads it back
                    // instead of fetching.
                    epgUrl = String.format("%s/dvr/mt9txb8x/epg/%s/%s.json", new Object[]{HostUtil.Ins().getCurDataHost(), this.channelId, this.date});
                    epgStr = OKHttpUtils.getIns().getJsonUrlStr(epgUrl, (ArrayMap<String, String>) this.manager.getHeaders(AppMain.ctx(), false), null);
                    String.format("epgUrl=%s datas=%s", new Object[]{epgUrl, epgStr});
                    SPUtils fWriter = SPUtils.getInstance(String.format("%s_list.txt", new Object[]{this.channelId}));
                    fWriter.put("time", this.date);
                    fWriter.put("datas", epgStr);
                }
                if (!TextUtils.isEmpty(epgStr)) {
                    EpgParser list = new EpgParser();
                    list.parse(epgStr);
                    SparseArray<EpgObj> epgSparseArray = list.epgs;
                    ArrayList<EpgObj> tempList = new ArrayList();
                    // valueAt walks the entries in ascending key order, so the list keeps the
                    // parser's order whatever the keys are.
                    for (int i = 0; i < epgSparseArray.size(); i++) {
                        tempList.add(epgSparseArray.valueAt(i));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("epgList", tempList);
                    // The bundle carries the list under "epgList" and is sent with code 55; an
                    // empty string posts nothing.
                    Utils.sendMsg(this.handler, bundle, 55);
                }
                Thread.sleep(1);
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                clearFields();
            }
        }
    }

    /**
     * Builds the dates of the last seven days and reloads the channel list.
     */
    public static final class ChalLoadTask implements Runnable {
        public Context context;
        public EpgManager manager;

        public ChalLoadTask(Context context, EpgManager manager) {
            this.manager = manager;
            this.context = context;
        }

        /**
         * Resetting chalLoading here, on the finally path, is what lets loadChal start another
         * load; it is skipped only if manager is already null.
         */
        public final void clearFields() {
            this.context = null;
            if (this.manager != null) {
                this.manager.chalLoading.set(false);
                this.manager = null;
            }
        }

        @Override
        public final void run() {
            try {
                // The old cache and channel list are emptied before being replaced, so code still
                // holding the previous objects sees them empty too.
                if (this.manager.epgCache != null) {
                    this.manager.epgCache.clear();
                }
                if (this.manager.chals != null) {
                    this.manager.chals.clear();
                }
                this.manager.epgCache = new ArrayMap();
                DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                this.manager.chalDates = new SparseArray();
                ChalDate chalDate = new ChalDate();
                // Calendar field 7 is DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so weekId runs
                // 0 to 6: a Wednesday gives 4 - 1 = 3.
                chalDate.setWeekId(calendar.get(7) - 1);
                chalDate.setDate(dateFormat.format(calendar.getTime()));
                this.manager.chalDates.put(0, chalDate);
                // Field 5 is DATE; each step goes back one day, so index 0 is today and index 6 is
                // six days ago, each formatted as yyyy.MM.dd.
                for (int i = 1; i < 7; i++) {
                    calendar.add(5, -1);
                    ChalDate date = new ChalDate();
                    date.setWeekId(calendar.get(7) - 1);
                    date.setDate(dateFormat.format(calendar.getTime()));
                    this.manager.chalDates.put(i, date);
                }
                this.manager.chalDateCount = 7;
                String strInfo = SpeechWorker.getInstance().fetch("1-1-8");
                ChalListParser chalBase = new ChalListParser();
                // The list is parsed even when the fetch returns empty text; only non-empty text
                // is also saved to chalList.txt.
                chalBase.parse(this.context, strInfo);
                if (!TextUtils.isEmpty(strInfo)) {
                    Utils.saveDataToSD(AppMain.ctx(), "chalList.txt", strInfo);
                }
                if (this.manager != null) {
                    this.manager.chals = chalBase.chals;
                    boolean z;
                    // chalDateCount is always 7 at this point, so readiness turns on the parser
                    // finding at least one channel.
                    if (chalBase.chalCount > 0 && this.manager.chalDateCount > 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    this.manager.chalReady.set(z);
                    // The listeners notified here are SpeechWorker's, counted by its own
                    // listenerCount, not this manager's OnEpgListener list.
                    int nCount = SpeechWorker.getInstance().listenerCount;
                    ArrayList<OnActListener> actions = SpeechWorker.getInstance().listeners;
                    int i2 = 0;
                    while (i2 < nCount) {
                        ((OnActListener) actions.get(i2)).onGetDataOver();
                        i2++;
                    }
                }
                // The manager keeps its own reference to the channel array, so clearing the
                // parser's field does not empty it.
                chalBase.chals = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                clearFields();
            }
        }
    }

    public SparseArray<ChalDate> chalDates;
    public int chalDateCount;
    public SparseArray<Chal> chals;
    /**
     * Keyed by channel id, then by date string; EpgTranslateTask fills it and ChalLoadTask
     * replaces it with an empty map.
     */
    public ArrayMap<String, ArrayMap<String, SparseArray<EpgObj>>> epgCache;
    public Future<?> epgFuture;
    /** LiveAct's programme column: its pending EpgFetchTask. */
    public Future<?> foreshowFuture;
    public int listenerCount;
    /**
     * chalReady is cleared when a load starts and set by ChalLoadTask once channels are found;
     * chalLoading is true from loadChal until that task's clearFields.
     */
    public AtomicBoolean chalReady = new AtomicBoolean(false);
    public AtomicBoolean chalLoading = new AtomicBoolean(false);
    public Future<?> translateFuture;
    public Future<?> chalFuture;

    public EpgManager() {
        this.listeners = new ArrayList();
        this.listenerCount = 0;
    }

    public void addOnEpgListener(OnEpgListener onEpgListener) {
        synchronized (this.listeners) {
            // Null and already-registered listeners are ignored, so a listener is held at most
            // once and the count rises only on a real add.
            if (onEpgListener != null && this.listeners.indexOf(onEpgListener) < 0) {
                this.listeners.add(onEpgListener);
                this.listenerCount++;
            }
        }
    }

    public void delOnEpgListener(OnEpgListener onEpgListener) {
        synchronized (this.listeners) {
            // Removing a null or unregistered listener changes nothing.
            if (onEpgListener != null && this.listeners.indexOf(onEpgListener) >= 0) {
                this.listeners.remove(onEpgListener);
                this.listenerCount--;
            }
        }
    }

    public final void loadChal(Context context) {
        // While a load is running, further calls return without effect; chalReady reads false from
        // here until the new task completes.
        if (!this.chalLoading.get()) {
            this.chalReady.set(false);
            this.chalLoading.set(true);
            this.chalFuture = SpeechWorker.getInstance().submit(new ChalLoadTask(context, this));
        }
    }

    public final void updateEpg(Context context, String now, String date) {
        MLog.d("a", "updateEpg " + now + " " + date);
        // Only the newest future is kept; cancel(true) stops a queued task from starting and
        // interrupts a running one.
        if (this.epgFuture != null) {
            this.epgFuture.cancel(true);
            this.epgFuture = null;
        }
        // The now argument is the channel id handed to the task.
        this.epgFuture = SpeechWorker.getInstance().submit(new EpgTranslateTask(context, this, now, date));
    }
}
