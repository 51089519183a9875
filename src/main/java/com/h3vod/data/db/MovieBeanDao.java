/*
 * Maps MovieBean to table MOVIE_BEAN with sixteen columns, each a greenDAO Property constant; the
 * constructor hands the config, session and entity class to EntityDao, and queries name columns
 * through Properties.
 */
package com.h3vod.data.db;

import com.models.vod.datas.MovieBean;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "MOVIE_BEAN": the MovieBean rows. */
public class MovieBeanDao extends EntityDao<MovieBean> {
    public static final String TABLENAME = "MOVIE_BEAN";

    /** The columns of MovieBean, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key and
         * column name; only Id is the key, mapped to the column _id, and ordinals run 0 to 15 with
         * no gap, so a new column would take 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Category_name = new Property(2, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Letter = new Property(5, String.class, "letter", false, "LETTER");
        public final static Property Ctime = new Property(6, String.class, "ctime", false, "CTIME");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Actor = new Property(9, String.class, "actor", false, "ACTOR");
        public final static Property Director = new Property(10, String.class, "director", false, "DIRECTOR");
        public final static Property Area = new Property(11, String.class, "area", false, "AREA");
        public final static Property Language = new Property(12, String.class, "language", false, "LANGUAGE");
        /**
         * Cid is the only column besides Id typed Long; all the others are String, so an order or
         * range condition on Year or Length compares text, where "9" sorts after "10".
         */
        public final static Property Year = new Property(13, String.class, "year", false, "YEAR");
        public final static Property Length = new Property(14, String.class, "length", false, "LENGTH");
        public final static Property Content = new Property(15, String.class, "content", false, "CONTENT");
    }

    public MovieBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MovieBean.class);
    }
}
