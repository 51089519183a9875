/*
 * Keeps the app's on-device data in two greenDAO databases behind one lazily created shared
 * manager. The data.db holder serves catalog kinds, catalog movies, the movie detail and playable
 * urls, while the oth.db holder keeps favourite and history movies, saved url progress, live
 * channels and MAPP rows. Each reader builds a fresh QueryBuilder and pages by offset, page times
 * page size. Writers that change movies, urls or kinds then call the matching detach method, so
 * later queries go back to the table rather than to entities cached in the session. Favourite and
 * history are two flags on one oth.db movie row, which is deleted with its urls only when neither
 * flag is left.
 */
package com.models.vod.datas.db.cls;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.eth.ultra.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.vallarex.MAPP;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h3vod.data.db.LiveChalDataDao;
import com.h3vod.data.db.VODKindDao;
import com.h3vod.data.db.VODMovieDao;
import com.h3vod.data.db.VODMovieUrlDao;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.VODMovieUrl;
import com.utils.AppMain;

import app.dravolin.DatabaseHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class DBMgr {
    /**
     * Volatile so the double-checked creation in getInstance never hands another thread a partly
     * built manager.
     */
    public static volatile DBMgr instance;
    /**
     * Catalog rows go to this data.db holder; everything the user marks, watches or saves goes to
     * otherDb below.
     */
    public DatabaseHolder dataDb = new DatabaseHolder("data.db");
    public DatabaseHolder otherDb = new DatabaseHolder("oth.db");

    /**
     * Lazily creates the one shared manager; both DatabaseHolder fields are built with it.
     */
    public static DBMgr getInstance() {
        if (instance == null) {
            synchronized (DBMgr.class) {
                // Checked again under the lock because another thread may have created the manager
                // between the outer check and taking the lock.
                if (instance == null) {
                    instance = new DBMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Counts oth.db movie rows flagged as favourite; the long count is narrowed to int.
     */
    public final int countFavMovies() {
        QueryBuilder builder = otherDb.daoSession.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.IsFav.eq(true));
        long count = builder.count();
        return (int) count;
}

    /**
     * Page 0 returns rows 0 to 7 and page 2 returns rows 16 to 23. No sort order is set, so rows
     * come in whatever order the database returns them.
     */
    public final List<VODMovie> queryFavMovies(int page) {
        QueryBuilder builder = otherDb.daoSession.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.IsFav.eq(true));
        builder.offset(page * 8);
        builder.limit(8);
        return builder.list();
    }


    public final int countHistoryMovies() {
        QueryBuilder builder = otherDb.daoSession.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.IsHistory.eq(true));
        long count = builder.count();
        return (int) count;
    }

    public final List<VODMovie> queryHistoryMovies(int page) {
        QueryBuilder builder = otherDb.daoSession.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.IsHistory.eq(true));
        builder.offset(page * 8);
        builder.limit(8);
        return builder.list();
    }

    /**
     * A saved url matches only on the same mid, url text and urlIndex together; unique() yields
     * null when nothing matches.
     */
    public final VODMovieUrl queryMatchingMovieUrl(VODMovieUrl ownModel) {
        QueryBuilder builder = otherDb.daoSession.getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Mid.eq(ownModel.getMid()), VODMovieUrlDao.Properties.Url.eq(ownModel.getUrl()), VODMovieUrlDao.Properties.UrlIndex.eq(ownModel.getUrlIndex()));
        return (VODMovieUrl) builder.unique();
    }

    /**
     * Returns every url row saved in oth.db under the movie's mid, with no paging.
     */
    public final List<VODMovieUrl> queryMovieUrls(VODMovie movie) {
        QueryBuilder qb = otherDb.daoSession.getVODMovieUrlDao().queryBuilder();
        qb.where(VODMovieUrlDao.Properties.Mid.eq(movie.getMid()));
        List<VODMovieUrl> urls = qb.list();
        return urls;
    }

    /**
     * The stored kind of this id, whatever its parent; null when none is stored.
     */
    public final VODKind queryVodKind(int kid) {
        QueryBuilder builder = dataDb.daoSession.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Kid.eq(kid));
        builder.limit(1);
        return (VODKind) builder.unique();
    }

    /**
     * Exact lookup on the pid and kid pair, used by updateKind to find the stored row it
     * overwrites.
     */
    public final VODKind queryKind(int pid, int kid) {
        QueryBuilder builder = dataDb.daoSession.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid));
        return (VODKind) builder.unique();
    }

    /**
     * Counts the kinds whose pid is -4, the same filter queryRootKindByKid uses; the sort order
     * has no effect on a count.
     */
    public final int countRootKinds() {
        QueryBuilder builder = dataDb.daoSession.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(-4));
        builder.orderDesc(VODKindDao.Properties.Sort);
        long count = builder.count();
        return (int) count;
    }

    /**
     * Children of pid sorted by Sort descending, so a kind with Sort 9 comes before one with Sort
     * 3.
     */
    public final ArrayList<VODKind> queryKindsByPid(int pid) {
        List<VODKind> kinds;
        QueryBuilder builder = dataDb.daoSession.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid));
        builder.orderDesc(VODKindDao.Properties.Sort);
        kinds = builder.list();
        return (ArrayList<VODKind>) kinds;
    }

    public final ArrayList queryRootKindByKid(int kid) {
        List<VODKind> kinds;
        QueryBuilder builder = dataDb.daoSession.getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(-4), VODKindDao.Properties.Kid.eq(kid));
        builder.orderDesc(VODKindDao.Properties.Sort);
        kinds = builder.list();
        return (ArrayList<VODKind>) kinds;
    }

    /**
     * No filter is applied: this returns the first detail row of the whole table, or null when the
     * table is empty.
     */
    public final VODMovieDetail queryMovieDetail() {
        QueryBuilder builder = dataDb.daoSession.getVODMovieDetailDao().queryBuilder();
        List<VODMovieDetail> models = builder.list();
        return models == null || models.size() <= 0 ? null : models.get(0);
    }

    /**
     * Finds the oth.db copy of a catalog movie by kid, pid and mid together; addFav, addHistory,
     * removeFav and removeHistory all start from it.
     */
    public final VODMovie queryMatchingMovie(VODMovie ownModel) {
        QueryBuilder builder = otherDb.daoSession.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Kid.eq(ownModel.getKid()), VODMovieDao.Properties.Pid.eq(ownModel.getPid()), VODMovieDao.Properties.Mid.eq(ownModel.getMid()));
        return (VODMovie) builder.unique();
    }

    /**
     * Despite the name, returns the url at position playPos among the data.db urls of this mid:
     * playPos 3 gives the fourth url. It returns null when playPos is past the last one.
     */
    public final VODMovieUrl queryFirstMovieUrl(VODMovie ownModel) {
        MLog.d("DBMgr", String.format("queryVodMovieUrl playPos=%d", ownModel.getPlayPos()));
        VODMovieUrl url;
        List<VODMovieUrl> urls;
        QueryBuilder builder = dataDb.daoSession.getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Mid.eq(ownModel.getMid()));
        builder.offset(ownModel.getPlayPos());
        builder.limit(1);
        urls = builder.list();
        url = urls == null || urls.size() <= 0 ? null : (VODMovieUrl) urls.get(0);
        return url;
    }

    public final List<VODMovie> queryMoviePage(int pid, int kid, int page) {
        List<VODMovie> movies;
        int LIMITS = 8;
        // this pid is paged with a larger page size
        if (pid == 2147483646)
            LIMITS = 14;
        // With the larger size, page 2 starts at offset 28 and covers rows 28 to 41; with 8 it
        // starts at 16.
        QueryBuilder builder = dataDb.daoSession.getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        builder.offset(page * LIMITS);
        builder.limit(LIMITS);
        movies = builder.list();
        return movies;
    }

    /**
     * Copies the paging, count and name fields onto the stored row, so other stored columns keep
     * their values. When no row matches, the resulting exception is swallowed and nothing is
     * written.
     */
    public final void updateKind(VODKind kind) {
        try {
            VODKind newKind = queryKind(kind.getPid(), kind.getKid());
            newKind.setUiPageIndex(kind.getUiPageIndex());
            newKind.setCachePageIndex(kind.getCachePageIndex());
            newKind.setTotalMovieNum(kind.getTotalMovieNum());
            newKind.setUiPageTotalNum(kind.getUiPageTotalNum());
            newKind.setCachePageTotalNum(kind.getCachePageTotalNum());
            newKind.setName(kind.getName());
            dataDb.daoSession.getVODKindDao().update(newKind);
            // Drops cached kinds so the next queryKind or queryKindsByPid reads the updated
            // values.
            detachKinds();
        } catch (Exception e) {
        }
    }

    /**
     * Live channels whose IsCR flag is false; queryLiveChalsCr below returns the complement.
     */
    public final List<LiveChalData> queryLiveChalsNotCr() {
        QueryBuilder builder = otherDb.daoSession.getLiveChalDataDao().queryBuilder();
        WhereCondition condition0 = LiveChalDataDao.Properties.IsCR.eq(false);
        builder.where(condition0);
        return builder.list();
    }

    public final List<LiveChalData> queryLiveChalsCr() {
        QueryBuilder builder = otherDb.daoSession.getLiveChalDataDao().queryBuilder();
        WhereCondition conditionCR = LiveChalDataDao.Properties.IsCR.eq(true);
        builder.where(conditionCR);
        return builder.list();
    }

    public final List<LiveChalData> queryLiveChalsByCategory(String cate) {
        QueryBuilder builder = otherDb.daoSession.getLiveChalDataDao().queryBuilder();
        WhereCondition condition0 = LiveChalDataDao.Properties.Category.eq(cate);
        builder.where(condition0);
        List<LiveChalData> chs = builder.list();
        return chs;
    }

    /**
     * Restores the last channel saved as JSON under LIVE_HIS in the LIVE_SP preferences. With
     * nothing saved it falls back to the first non-CR channel, which requires at least one such
     * channel to be stored or get(0) throws.
     */
    public final LiveChalData loadLastLiveChal() {
        String json = SPUtils.getInstance("LIVE_SP").getString("LIVE_HIS", "");
        return !TextUtils.isEmpty(json)
                ? (LiveChalData) new Gson().fromJson(json, new TypeToken<LiveChalData>(){}.getType())
                : queryLiveChalsNotCr().get(0);
    }

    /**
     * Same as loadLastLiveChal but with the CR preference keys and a fallback to the first CR
     * channel.
     */
    public final LiveChalData loadLastLiveCrChal() {
        String json = SPUtils.getInstance("LIVE_CR_SP").getString("LIVE_CR_HIS", "");
        return !TextUtils.isEmpty(json)
                ? (LiveChalData) new Gson().fromJson(json, new TypeToken<LiveChalData>(){}.getType())
                : queryLiveChalsCr().get(0);
    }

    /**
     * Each detach method clears one DAO's entity cache in one database; detachMovies works on
     * oth.db while detachDataMovies works on data.db.
     */
    public final void detachMovieUrls() {
        otherDb.daoSession.getVODMovieUrlDao().detachAll();
    }

    public final void detachMovies() {
        otherDb.daoSession.getVODMovieDao().detachAll();
    }

    public final void detachKinds() {
        dataDb.daoSession.getVODKindDao().detachAll();
    }

    public final void detachDataMovies() {
        dataDb.daoSession.getVODMovieDao().detachAll();
    }

    /**
     * A movie still in history only loses its favourite flag. Otherwise the row and all its saved
     * urls are deleted, after which both caches are cleared.
     */
    public final void removeFav(VODMovie movie) {
        VODMovie ownModel = queryMatchingMovie(movie);
        if (ownModel != null) {
            if (ownModel.getIsHistory()) {
                ownModel.setIsFav(false);
                otherDb.daoSession.getVODMovieDao().update(ownModel);
            } else {
                otherDb.daoSession.getVODMovieDao().delete(ownModel);
                deleteMovieUrls(queryMovieUrls(ownModel));
            }
            detachMovies();
            detachMovieUrls();
        }
    }

    /**
     * Mirror of removeFav: a movie that is still a favourite only loses its history flag.
     */
    public final void removeHistory(VODMovie movie) {
        VODMovie ownModel = queryMatchingMovie(movie);
        if (ownModel != null) {
            if (ownModel.getIsFav()) {
                ownModel.setIsHistory(false);
                otherDb.daoSession.getVODMovieDao().update(ownModel);
            } else {
                otherDb.daoSession.getVODMovieDao().delete(ownModel);
                deleteMovieUrls(queryMovieUrls(ownModel));
            }
            detachMovies();
            detachMovieUrls();
        }
    }

    /**
     * Deletes the given url rows in one transaction, then clears the url cache.
     */
    public final void deleteMovieUrls(List<VODMovieUrl> urls) {
        otherDb.daoSession.getVODMovieUrlDao().deleteInTx(urls);
        detachMovieUrls();
    }

    /**
     * Removes the cached catalog movies of one pid and kid pair from data.db.
     */
    public final void deleteMovies(int pid, int kid) {
        List<VODMovie> ms = queryMovies(pid, kid);
        if (ms != null) {
            dataDb.daoSession.getVODMovieDao().deleteInTx(ms);
            detachDataMovies();
        }
    }

    /**
     * The favourites are loaded before any change, so removals inside the loop do not shift the
     * list being walked. removeFav keeps movies still in history and deletes the rest; for those
     * without the history flag, the urls of their mid are then queried and deleted again.
     */
    public final void clearFavMovies() {
        QueryBuilder qb = otherDb.daoSession.getVODMovieDao().queryBuilder();
        qb.where(VODMovieDao.Properties.IsFav.eq(true));
        List<VODMovie> vms = qb.list();
        int cnt = vms == null ? 0 : vms.size();
        if (cnt > 0) {
                VODMovie vm = null;
                for (int i = 0; i < cnt; i++) {
                    vm = vms.get(i);
                    removeFav(vm);
                    if (!vm.getIsHistory())
                        deleteMovieUrls(queryMovieUrls(vm));
                }
            detachMovieUrls();
        }
    }

    /**
     * Mirror of clearFavMovies for the history flag, going through removeHistory.
     */
    public final void clearHistoryMovies() {
        QueryBuilder qb = otherDb.daoSession.getVODMovieDao().queryBuilder();
        qb.where(VODMovieDao.Properties.IsHistory.eq(true));
        List<VODMovie> vms = qb.list();
        int cnt = vms == null ? 0 : vms.size();
        if (cnt > 0) {

                VODMovie vm = null;
                for (int i = 0; i < cnt; i++) {
                    vm = vms.get(i);
                    removeHistory(vm);
                    if (!vm.getIsFav())
                        deleteMovieUrls(queryMovieUrls(vm));

                }


            detachMovieUrls();
        }
    }

    /**
     * GROUP BY on the category column yields one row per distinct category. The cursor is closed
     * on both branches.
     */
    public final ArrayList<LiveKindBean> queryLiveKinds() {
        String sql = "SELECT * FROM LIVE_CHAL_DATA GROUP BY "
                + LiveChalDataDao.Properties.Category.columnName;
        Cursor cursor = otherDb.masterW.getDatabase().rawQuery(sql, null);
        ArrayList<LiveKindBean> kinds = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            LiveKindBean kind = null;
            do {
                kind = new LiveKindBean();
                int columnIndex = cursor.getColumnIndex(LiveChalDataDao.Properties.Category.columnName);
                kind.setName(cursor.getString(columnIndex));
                kinds.add(kind);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        // The two fixed entries are put in front: categories A and B give [all, fav, A, B], and an
        // empty channel table gives just [all, fav].
        LiveKindBean kindAll = new LiveKindBean();
        kindAll.setName(AppMain.res().getString(R.string.all));
        kinds.add(0, kindAll);
        LiveKindBean kindFav = new LiveKindBean();
        kindFav.setName(AppMain.res().getString(R.string.vod_fav));
        kinds.add(1, kindFav);
        return kinds;
    }

    /**
     * An existing oth.db row only gains the favourite flag. Otherwise the caller's object itself
     * is flagged and inserted, so it is changed in place.
     */
    public final void addFav(VODMovie m) {
        VODMovie ownModel = queryMatchingMovie(m);
        if (ownModel != null) {
            ownModel.setIsFav(true);
            otherDb.daoSession.getVODMovieDao().update(ownModel);
        } else {
            m.setIsFav(true);
            // oth.db gives the row its own id: the one it has is data.db's and may be taken here
            m.setId(null);
            otherDb.daoSession.getVODMovieDao().insert(m);
        }
        detachMovies();
    }

    /**
     * An existing row also takes the caller's playPos, so reopening history resumes where the last
     * play stopped.
     */
    public final void addHistory(VODMovie m) {
        VODMovie ownModel = queryMatchingMovie(m);
        if (ownModel != null) {
            ownModel.setPlayPos(m.getPlayPos());
            ownModel.setIsHistory(true);
            otherDb.daoSession.getVODMovieDao().update(ownModel);
        } else {
            m.setIsHistory(true);
            // oth.db gives the row its own id: the one it has is data.db's and may be taken here
            m.setId(null);
            otherDb.daoSession.getVODMovieDao().insert(m);
        }
        detachMovies();
    }

    /**
     * Full replacement: the given list becomes the only MAPP rows.
     */
    public final void replaceMapps(List<MAPP> mappList) {
        otherDb.daoSession.getMAPPDao().deleteAll();
        otherDb.daoSession.getMAPPDao().insertOrReplaceInTx(mappList);
    }

    /**
     * Only the two progress fields are copied onto a matching row; with no match the caller's
     * object is inserted as a new row.
     */
    public final void saveMovieUrl(VODMovieUrl ownModel) {
        VODMovieUrl url = queryMatchingMovieUrl(ownModel);
        if (url != null) {
            url.setPlayProgress(ownModel.getPlayProgress());
            url.setPlayTotalProgress(ownModel.getPlayTotalProgress());
            otherDb.daoSession.getVODMovieUrlDao().update(url);
        } else {
            // oth.db gives the row its own id: the one it has is data.db's and may be taken here
            ownModel.setId(null);
            otherDb.daoSession.getVODMovieUrlDao().insert(ownModel);
        }
        detachMovieUrls();
    }

    /**
     * insertOrReplace overwrites a row with the same key instead of failing. Any error is printed
     * and not rethrown.
     */
    public final void saveKind(VODKind kind) {
        try {
            kind.toString();
            dataDb.daoSession.getVODKindDao().insertOrReplace(kind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure of the batch insert, such as a kind whose key is already stored, sends every
     * kind through saveKind, which replaces rows instead of rejecting them.
     */
    public final void saveKinds(final List<VODKind> kinds) {
        try {
            dataDb.daoSession.getVODKindDao().insertInTx(kinds);
        } catch (Exception e) {
            int cnt = kinds.size();
            for (int i = 0; i < cnt; i++) {
                saveKind(kinds.get(i));
            }
        }
    }

    /**
     * Every data.db movie of one pid and kid pair, unpaged; deleteMovies uses it to find the rows
     * to remove.
     */
    public final List<VODMovie> queryMovies(int pid, int kid) {
        QueryBuilder qb = dataDb.daoSession.getVODMovieDao().queryBuilder();
        qb.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        List<VODMovie> ms = qb.list();
        return ms;
    }

    /**
     * The index is zero-based over the same filter: index 10 returns the eleventh movie, which is
     * item 2 of page 1 at eight per page. It returns null past the end.
     */
    public final VODMovie queryMovieAt(int pid, int kid, int index) {
        QueryBuilder qb = dataDb.daoSession.getVODMovieDao().queryBuilder();
        qb.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        qb.offset(index);
        qb.limit(1);
        List<VODMovie> ms = qb.list();
        return ms == null || ms.size() <= 0 ? null : ms.get(0);
    }

    /**
     * Counts the same pid and kid set that queryMoviePage and queryMovieAt read; the long count is
     * narrowed to int.
     */
    public final int countMovies(int pid, int kid) {
        QueryBuilder qb = dataDb.daoSession.getVODMovieDao().queryBuilder();
        qb.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        return (int) qb.count();
    }
}
