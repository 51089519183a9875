/*
 * Maps FavHisBean onto its table through EntityDao; rows are keyed by the generated _id, and the
 * schema gives url no unique constraint.
 */
package com.h3vod.data.db;

import com.models.vod.datas.FavHisBean;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "FAV_HIS_BEAN": the FavHisBean rows. */
public class FavHisBeanDao extends EntityDao<FavHisBean> {
    public static final String TABLENAME = "FAV_HIS_BEAN";

    /** The columns of FavHisBean, for QueryBuilder conditions and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * A primitive boolean, stored as 1 or 0 in an INTEGER NOT NULL column.
         */
        public final static Property IsFav = new Property(2, boolean.class, "isFav", false, "IS_FAV");
        /**
         * Both progress values are int fields stored as INTEGER NOT NULL; EntityDao's set narrows
         * the long read back from the column to int.
         */
        public final static Property PlayProgress = new Property(3, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(4, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
    }

    public FavHisBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FavHisBean.class);
    }
}
