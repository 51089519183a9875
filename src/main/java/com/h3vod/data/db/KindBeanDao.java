package com.h3vod.data.db;

import com.models.vod.datas.KindBean;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "KIND_BEAN": the KindBean rows. */
public class KindBeanDao extends EntityDao<KindBean> {
    public static final String TABLENAME = "KIND_BEAN";

    /** The columns of KindBean, for QueryBuilder conditions and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public KindBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, KindBean.class);
    }
}
