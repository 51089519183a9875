/*
 * Maps the MAPP entity to table MAPP: the table name and one greenDAO Property per column, handed
 * to EntityDao through the constructor together with the entity class.
 */
package com.h3vod.data.db;

import com.vallarex.MAPP;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "MAPP": the MAPP rows. */
public class MAPPDao extends EntityDao<MAPP> {
    public static final String TABLENAME = "MAPP";

    /** The columns of MAPP, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * The key is the Integer column _id, unlike the Long keys of the other tables here;
         * ordinals run 0 to 3 in column order.
         */
        public final static Property Id = new Property(0, Integer.class, "id", true, "_id");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property VersionName = new Property(3, String.class, "versionName", false, "VERSION_NAME");
    }

    public MAPPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MAPP.class);
    }
}
