/*
 * Maps VODKind to table VOD_KIND: twelve columns as greenDAO Property constants, with a Long key
 * in _id and every other column but Name a primitive int; the constructor passes config, session
 * and entity class to EntityDao.
 */
package com.h3vod.data.db;

import com.models.vod.datas.VODKind;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "VOD_KIND": the VODKind rows. */
public class VODKindDao extends EntityDao<VODKind> {
    public static final String TABLENAME = "VOD_KIND";

    /** The columns of VODKind, for QueryBuilder conditions and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Pid and Kid are plain int columns, not keys; nothing here makes them unique, so a query
         * by Kid can return several rows.
         */
        public final static Property Pid = new Property(2, int.class, "pid", false, "PID");
        public final static Property Kid = new Property(3, int.class, "kid", false, "KID");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property HotNum = new Property(5, int.class, "hotNum", false, "HOT_NUM");
        public final static Property UiPageIndex = new Property(6, int.class, "uiPageIndex", false, "UI_PAGE_INDEX");
        public final static Property UiPageTotalNum = new Property(7, int.class, "uiPageTotalNum", false, "UI_PAGE_TOTAL_NUM");
        /**
         * The paging columns are ints as well, so an order or range condition on them compares
         * numbers, 10 after 9, unlike the text columns of MOVIE_BEAN.
         */
        public final static Property CachePageIndex = new Property(8, int.class, "cachePageIndex", false, "CACHE_PAGE_INDEX");
        public final static Property CachePageMod = new Property(9, int.class, "cachePageMod", false, "CACHE_PAGE_MOD");
        public final static Property CachePageTotalNum = new Property(10, int.class, "cachePageTotalNum", false, "CACHE_PAGE_TOTAL_NUM");
        public final static Property TotalMovieNum = new Property(11, int.class, "totalMovieNum", false, "TOTAL_MOVIE_NUM");
    }

    public VODKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VODKind.class);
    }
}
