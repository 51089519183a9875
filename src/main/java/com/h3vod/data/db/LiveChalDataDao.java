/*
 * Maps LiveChalData onto its table through EntityDao, which binds and reads each column at its
 * property's ordinal.
 */
package com.h3vod.data.db;

import com.vallarex.live.LiveChalData;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "LIVE_CHAL_DATA": the LiveChalData rows. */
public class LiveChalDataDao extends EntityDao<LiveChalData> {
    public static final String TABLENAME = "LIVE_CHAL_DATA";

    /** The columns of LiveChalData, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * The Long key at ordinal 0; EntityDao writes the row id here after an insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The string columns from category through url are nullable TEXT; a null field is left
         * unbound and reads back as null.
         */
        public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * The only primitive column: INTEGER NOT NULL, stored as 1 or 0, and read as true for any
         * non-zero value.
         */
        public final static Property IsCR = new Property(5, boolean.class, "isCR", false, "IS_CR");
        /**
         * Comes after IS_CR in column order, so it is read from the last column of the row.
         */
        public final static Property Foreshow = new Property(6, String.class, "foreshow", false, "FORESHOW");
    }

    public LiveChalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LiveChalData.class);
    }
}
