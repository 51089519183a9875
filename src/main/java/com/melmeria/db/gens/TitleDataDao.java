/*
 * Binds TitleData to the TITLE_DATA table through the shared EntityDao base. Properties gives each
 * column's ordinal, Java type, field name, primary-key flag and SQL column name; DBQueryHelper
 * conditions and order columns and SpeechDBMgr's raw SQL all take their columns from it.
 */
package com.melmeria.db.gens;

import com.h3vod.data.db.DaoSession;
import com.h3vod.data.db.EntityDao;
import com.melmeria.db.datas.TitleData;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "TITLE_DATA": the TitleData rows. */
public class TitleDataDao extends EntityDao<TitleData> {
    public static final String TABLENAME = "TITLE_DATA";

    /** The columns of TitleData, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * The only property flagged as primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcText = new Property(1, String.class, "srcText", false, "SRC_TEXT");
        public final static Property TextType = new Property(2, String.class, "textType", false, "TEXT_TYPE");
        public final static Property Timestamp = new Property(3, String.class, "timestamp", false, "TIMESTAMP");
        /**
         * Ordinals run 0 to 6 in declaration order, one per stored field.
         */
        public final static Property Secore = new Property(4, float.class, "secore", false, "SECORE");
        public final static Property Mid = new Property(5, int.class, "mid", false, "MID");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
    }

    public TitleDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TitleData.class);
    }
}
