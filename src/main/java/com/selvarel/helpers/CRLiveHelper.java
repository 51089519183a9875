/*
 * Loads, stores and pages the CR live channel list. startScan submits a ScanChalListTask to the
 * SpeechWorker registry. The task fetches the channel JSON in up to four attempts, numbers the
 * channels from 1, replaces the LiveChalData table with them, sets loaded and notifies each
 * registered listener. queryChals builds channel lists from the database or from the favourites in
 * shared preferences, and checkPage picks a kind by index in DBMgr.queryLiveKinds() and caches its
 * channels in pageChals. pickChal uses chalPage and chalIndex to choose the channel kept in
 * selectedChal, and loadChanList sends a kind's raw channels to a Handler. destroy sets loaded and
 * selectedChal to null, so it must be the last call.
 */
package com.selvarel.helpers;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.live.Chal;
import com.vallarex.live.JsonRootBean;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.google.gson.Gson;
import com.linklib.interfaces.OnActListener;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.models.vod.datas.db.cls.DBMgr;
import com.utils.AppMain;

import base.ActListenerRegistry;
import app.tasks.SpeechWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CRLiveHelper {

    public static final int LOG_LEVEL = 0;

    /**
     * Position of the chosen channel within pageChals; pickChal reads it.
     */
    public int chalIndex = 0;
    /**
     * Index of the kind that pickChal and reloadChalPage load.
     */
    public int chalPage = 0;
    public int chalCursor = 0;
    /**
     * Size of pageChals as measured by the last pickChal.
     */
    public int chalCount = 0;

    /**
     * Index of the kind that reloadChanPage loads.
     */
    public int chanPage = 0;
    public int chanCursor = 0;

    /**
     * Holds at most one pending load; loadChanList cancels the previous one before it submits
     * another.
     */
    public Future<?> loadFuture;
    public Future<?> scanFuture;
    /**
     * The running scan. startScan and destroy detach it by nulling its helper, so a late result
     * cannot set loaded on this helper.
     */
    public ScanChalListTask scanTask;

    /**
     * Set to false by startScan and to true only after a scan has stored a non-empty list.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);
    public AtomicReference<Chal> selectedChal = new AtomicReference<>();

    public final Chal pickChal() {
        // Example: chalPage 2 has 5 channels and chalIndex is 7. No channel is found, so page 3 is
        // loaded and index 7 is tried there. chalPage stays 2 while pageChals now holds page 3. If
        // both pages fail, selectedChal becomes null.
        this.reloadChalPage();
        List<Chal> chalList = queryChals("");
        this.chalCount = (chalList == null ? 0 : chalList.size());
        Chal chal0 = (this.chalIndex >= 0 && this.chalIndex < this.chalCount) ? chalList.get(this.chalIndex) : null;
        if (null == chal0) {
            // Nothing on the current page, try the next one
            this.checkPage(this.chalPage + 1);
            chalList = this.queryChals("");
            this.chalCount = (chalList == null ? 0 : chalList.size());
            chal0 = (this.chalIndex >= 0 && this.chalIndex < this.chalCount) ? chalList.get(this.chalIndex) : null;
        }
        this.selectedChal.set(chal0);
        return this.selectedChal.get();
    }

    public final String getChalName() {
        Chal chal0 = this.selectedChal.get();
        // Gives "" when no channel is selected or its name is null or empty.
        String curName = (null == chal0 ? "" : chal0.getName());
        curName = TextUtils.isEmpty(curName) ? "" : curName;
        return curName;
    }

    public final void loadChanList(Handler handler, LiveKindBean data) {
        if (null != this.loadFuture) {
            // cancel(true) may interrupt a load that is already running.
            this.loadFuture.cancel(true);
            this.loadFuture = null;
        }
        ActListenerRegistry registry = SpeechWorker.getInstance();
        LoadChanListTask task = new LoadChanListTask(handler, data);
        this.loadFuture = registry.submit(task);
    }

    public final void destroy() {
        if (null != this.scanFuture) {
            this.scanFuture.cancel(true);
            this.scanFuture = null;
        }
        if (null != this.scanTask) {
            this.scanTask.helper = null;
            this.scanTask = null;
        }
        // isLoaded, startScan, pickChal and getChalName all use these fields, so none of them may
        // run after destroy.
        this.loaded = null;
        this.selectedChal = null;
    }

    /**
     * Synchronized on this helper, the same lock the scan task holds while setting loaded, so a
     * superseded task sees its helper changed and returns.
     */
    public final synchronized void startScan() {
        this.loaded.set(false);
        if (null != this.scanFuture) {
            this.scanFuture.cancel(true);
            this.scanFuture = null;
        }
        if (null != this.scanTask) {
            this.scanTask.helper = null;
            this.scanTask = null;
        }
        ActListenerRegistry registry = SpeechWorker.getInstance();
        ScanChalListTask task = new ScanChalListTask(this);
        this.scanTask = task;
        this.scanFuture = registry.submit(task);
    }

    public final void reloadChalPage() {
        this.checkPage(this.chalPage);
    }

    /**
     * The channels queryChals("") answers: those of the kind checkPage loaded last, the playing
     * kind (chalPage) or the kind browsed in the list (chanPage).
     */
    public List<Chal> pageChals = new ArrayList<>();

    /**
     * The CR channels of the kind named city, in the order of their numbers: all of them for
     * "all", the favourites (LIVE_CR_SP's CR-FAV-LIST) for vod_fav, else those of that category;
     * an empty name gives the kind checkPage loaded last.
     */
    public final List<Chal> queryChals(String city) {
        if (TextUtils.isEmpty(city)) {
            // Returns the cached pageChals list itself, so every caller of queryChals("") shares
            // that list.
            return pageChals;
        }
        List<LiveChalData> datas;
        if (city.equals(AppMain.res().getString(R.string.all))) {
            datas = DBMgr.getInstance().queryLiveChalsCr();
        } else if (city.equals(AppMain.res().getString(R.string.vod_fav))) {
            // The favourites are stored as a JSON array of LiveChalData. A null parse leaves the
            // result empty because the loop checks datas != null.
            datas = new Gson().fromJson(SPUtils.getInstance("LIVE_CR_SP").getString("CR-FAV-LIST", ""),
                    new LiveChalListType().getType());
        } else {
            datas = DBMgr.getInstance().queryLiveChalsByCategory(city);
        }
        ArrayList<Chal> chals = new ArrayList<>();
        for (int i = 0; datas != null && i < datas.size(); i++) {
            Chal chal = new Chal();
            // The stored id is a Long and Chal takes an int; the scan assigns ids 1 to n.
            chal.setId(datas.get(i).getId().intValue());
            chal.setName(datas.get(i).getName());
            chal.setUrl(datas.get(i).getUrl());
            chal.setForeshow(datas.get(i).getForeshow());
            chals.add(chal);
        }
        return chals;
    }

    /**
     * Loads the channels of the kind at page in DBMgr.queryLiveKinds() (0 is all CR channels); a
     * page past the kinds loads none.
     */
    public final void checkPage(int page) {
        ArrayList<LiveKindBean> kinds = DBMgr.getInstance().queryLiveKinds();
        // Example: with 4 kinds, page 4 or page -1 gives an empty list rather than throwing.
        pageChals = page >= 0 && page < kinds.size() ? queryChals(kinds.get(page).getName()) : new ArrayList<>();
    }

    public final boolean isLoaded() {
        return this.loaded.get();
    }

    public final void reloadChanPage() {
        this.checkPage(chanPage);
    }

    public final class LoadChanListTask implements Runnable {
        public Handler handler;
        public LiveKindBean kind;

        public LoadChanListTask(Handler handler, LiveKindBean kind) {
            this.handler = handler;
            this.kind = kind;
        }

        public final void clear() {
            this.handler = null;
            this.kind = null;
        }

        @Override
        public void run() {
            try {
                ArrayList<LiveChalData> liveChalData = new ArrayList<>();
                // Makes the same three-way choice as queryChals, but keeps LiveChalData so the
                // list can go into the Bundle as Parcelables under "load_datas".
                if (kind.getName().equals(AppMain.res().getString(R.string.all))) {
                    liveChalData.addAll(DBMgr.getInstance().queryLiveChalsCr());
                } else if (kind.getName().equals(AppMain.res().getString(R.string.vod_fav))) {
                    SPUtils sp = SPUtils.getInstance("LIVE_CR_SP");
                    List<LiveChalData> favs = new Gson().fromJson(sp.getString("CR-FAV-LIST", ""), new LiveChalListType().getType());
                    if (favs != null) liveChalData.addAll(favs);
                } else {
                    liveChalData.addAll(DBMgr.getInstance().queryLiveChalsByCategory(kind.getName()));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("load_datas", liveChalData);
                // The Bundle goes to the caller's handler with message code 64.
                Utils.sendMsg(handler, bundle, 64);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Drops the handler and kind after each run, whether it succeeded or failed.
                clear();
            }
        }
    }

    public static final class ScanChalListTask implements Runnable {
        public CRLiveHelper helper;

        public ScanChalListTask(CRLiveHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            ActListenerRegistry registry = SpeechWorker.getInstance();

            try {
                String resultJson = "";
                // One request plus up to three retries
                for (int step = 0; step < 4; step++) {
                    // The headers come from the registry for the application context; only an
                    // empty response leads to another attempt.
                    resultJson = OKHttpUtils.getIns().getUrlStr("http://channels.example:26789/list/ghjnvq5o/cr.json", registry.getHeaders(AppMain.ctx(), true));
                    if (!TextUtils.isEmpty(resultJson)) {
                        break;
                    }
                }
                JsonRootBean data = new Gson().fromJson(resultJson, new JsonRootBeanType().getType());
                List<LiveChalData> liveChalData = data.getData();
                // Only a non-empty list replaces the table. Otherwise the old rows stay and loaded
                // stays false.
                if (liveChalData != null && !liveChalData.isEmpty()) {
                    String.format("ScanChalListTask liveChalData = %s", liveChalData.toString());
                    for (int index = 0; index < liveChalData.size(); index++) {
                        LiveChalData channel = liveChalData.get(index);
                        // Ids follow the JSON order starting from 1, so the third channel gets id
                        // 3; Chal ids come from these values.
                        channel.setId(index + 1L);
                        channel.setIsCR(true);
                    }
                    // deleteAll followed by insertOrReplaceInTx leaves the table holding exactly
                    // this list.
                    DBMgr.getInstance().otherDb.daoSession.getLiveChalDataDao().deleteAll();
                    DBMgr.getInstance().otherDb.daoSession.getLiveChalDataDao().insertOrReplaceInTx(liveChalData);

                    // If startScan or destroy has detached this task since the check, it returns
                    // without setting loaded or notifying anyone.
                    CRLiveHelper helper0 = this.helper;
                    if (null == helper0) return;
                    synchronized (helper0) {
                        if (helper0 != this.helper) return;
                        helper0.loaded.set(true);
                    }
                    // The listeners are called on this worker thread; the loop covers
                    // listenerCount entries of the registry's list.
                    ArrayList listeners = registry.listeners;
                    int count = registry.listenerCount;
                    for (int index = 0; index < count; index++) {
                        ((OnActListener) listeners.get(index)).onGetDataOver();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the helper reference whether the scan succeeded or failed.
                this.helper = null;
            }

        }
    }
}
