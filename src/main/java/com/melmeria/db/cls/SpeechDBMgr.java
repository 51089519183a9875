/*
 * Runs TitleData queries described by a DBQueryHelper against one database per DB_TYPE, creating
 * each DatabaseHolder on first use and keeping it for reuse. The list, first-row, count and delete
 * methods all build their query through builder, which turns the helper's equality conditions,
 * order column and optional page into a greenDAO QueryBuilder; they differ only in whether paging
 * applies. The distinct-kinds query skips the builder and runs raw SQL on the holder's masterW
 * database.
 */
package com.melmeria.db.cls;

import android.database.Cursor;

import com.melmeria.db.datas.TitleData;
import com.melmeria.db.gens.TitleDataDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.dravolin.DatabaseHolder;

/**
 * The speech search databases: the titles a search found, with their scores.
 */
public final class SpeechDBMgr {
    /**
     * Each constant carries the file name its DatabaseHolder is opened with.
     */
    public enum DB_TYPE {
        RESULT_DB("speech_result.db");

        final String dbName;

        DB_TYPE(String dbName) {
            this.dbName = dbName;
        }
    }

    private static SpeechDBMgr ins;
    /**
     * Holds at most one holder per type for the manager's lifetime.
     */
    private final Map<DB_TYPE, DatabaseHolder> dbs = new EnumMap<>(DB_TYPE.class);

    public static synchronized SpeechDBMgr Ins() {
        if (ins == null) {
            ins = new SpeechDBMgr();
        }
        return ins;
    }

    /**
     * Synchronized, so two threads asking for a new type at once cannot each create a holder.
     */
    public synchronized DatabaseHolder db(DB_TYPE type) {
        DatabaseHolder db = dbs.get(type);
        if (db == null) {
            db = new DatabaseHolder(type.dbName);
            dbs.put(type, db);
        }
        return db;
    }

    /**
     * With paged false the helper's limit and pageIndex are ignored, so count, first-row and
     * delete see every matching row.
     */
    private QueryBuilder<TitleData> builder(DBQueryHelper helper, boolean paged) {
        QueryBuilder<TitleData> qb = db(helper.dbType).daoSession.getTitleDataDao().queryBuilder();
        for (Map.Entry<Property, Object> eq : helper.eqMap.entrySet()) {
            // Each where call adds a condition that greenDAO ANDs with the others.
            qb.where(eq.getKey().eq(eq.getValue()));
        }
        if (helper.orderProperty != null) {
            if (helper.desc) qb.orderDesc(helper.orderProperty);
            else qb.orderAsc(helper.orderProperty);
        }
        if (paged && helper.limit > 0) {
            qb.limit(helper.limit);
            // Example: limit 20 and pageIndex 2 give offset 40, so rows 41 to 60 in the chosen
            // order; a limit of 0 returns the whole result.
            qb.offset(helper.pageIndex * helper.limit);
        }
        return qb;
    }

    public List<TitleData> queryTitleDataList(DBQueryHelper helper) {
        return builder(helper, true).list();
    }

    /** The first row the query gives, or null. */
    public TitleData queryTitleData(DBQueryHelper helper) {
        // Built unpaged, so a page set on the helper does not change which row comes first.
        List<TitleData> titles = builder(helper, false).limit(1).list();
        return titles.isEmpty() ? null : titles.get(0);
    }

    public int countTitleData(DBQueryHelper helper) {
        // The long count is cast down and would wrap past the int range.
        return (int) builder(helper, false).count();
    }

    /** The kinds of title (textType) that the search of this timestamp found, each once. */
    public List<String> queryTextTypeList(DB_TYPE type, String timestamp) {
        List<String> types = new ArrayList<>();
        // The timestamp is bound as an argument; only the column and table names, taken from the
        // DAO constants, go into the SQL text.
        Cursor cursor = db(type).masterW.getDatabase().rawQuery("SELECT DISTINCT " + TitleDataDao.Properties.TextType.columnName
                + " FROM " + TitleDataDao.TABLENAME + " WHERE " + TitleDataDao.Properties.Timestamp.columnName + " = ?",
                new String[]{timestamp});
        try {
            while (cursor.moveToNext()) {
                types.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so a failing read still frees the cursor.
            cursor.close();
        }
        return types;
    }

    /** Deletes the rows the query's conditions match; all rows when it has none. */
    public void clearTitleDatas(DBQueryHelper helper) {
        // The delete runs in SQL without touching cached entities, so the next line clears the
        // DAO's identity scope to keep later loads from returning deleted rows.
        builder(helper, false).buildDelete().executeDeleteWithoutDetachingEntities();
        db(helper.dbType).daoSession.getTitleDataDao().detachAll();
    }
}
