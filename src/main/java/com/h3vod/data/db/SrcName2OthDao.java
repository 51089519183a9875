package com.h3vod.data.db;

import com.models.vod.datas.SrcName2Oth;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "SRC_NAME2_OTH": the SrcName2Oth rows. */
public class SrcName2OthDao extends EntityDao<SrcName2Oth> {
    public static final String TABLENAME = "SRC_NAME2_OTH";

    /** The columns of SrcName2Oth, for QueryBuilder conditions and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcName = new Property(1, String.class, "srcName", false, "SRC_NAME");
        public final static Property EnName = new Property(2, String.class, "enName", false, "EN_NAME");
    }

    public SrcName2OthDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SrcName2Oth.class);
    }
}
