/*
 * Maps ActorBean onto its table through EntityDao, which binds and reads each column by the
 * ordinal of its property below.
 */
package com.h3vod.data.db;

import com.models.vod.datas.ActorBean;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "ACTOR_BEAN": the ActorBean rows. */
public class ActorBeanDao extends EntityDao<ActorBean> {
    public static final String TABLENAME = "ACTOR_BEAN";

    /** The columns of ActorBean, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * Ordinal 0 is the Long key "_id"; a null id on insert lets SQLite pick the row id, which
         * EntityDao then writes back.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property Height = new Property(4, String.class, "height", false, "HEIGHT");
        /**
         * A primitive boolean: createTable makes it INTEGER NOT NULL, it is stored as 1 or 0, and
         * a null read leaves the field false.
         */
        public final static Property IsWithCode = new Property(5, boolean.class, "isWithCode", false, "IS_WITH_CODE");
    }

    public ActorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ActorBean.class);
    }
}
