/*
 * Maps VODMovieDetail to table VOD_MOVIE_DETAIL: thirteen columns as greenDAO Property constants,
 * keyed by the Long _id and mostly text; the constructor passes config, session and entity class
 * to EntityDao.
 */
package com.h3vod.data.db;

import com.models.vod.datas.VODMovieDetail;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import java.util.List;

/** DAO of table "VOD_MOVIE_DETAIL": the VODMovieDetail rows. */
public class VODMovieDetailDao extends EntityDao<VODMovieDetail> {
    public static final String TABLENAME = "VOD_MOVIE_DETAIL";

    /** The columns of VODMovieDetail, for QueryBuilder conditions and column names. */
    public static class Properties {
        /**
         * Id alone is flagged as primary key, mapped to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
        public final static Property Year = new Property(4, String.class, "year", false, "YEAR");
        public final static Property Director = new Property(5, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(6, String.class, "actor", false, "ACTOR");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property ImgUrl = new Property(8, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        /**
         * PlayUrlNum is the one int column; the others before it are String, so ordering by Year
         * or Duration sorts as text.
         */
        public final static Property PlayUrlNum = new Property(10, int.class, "playUrlNum", false, "PLAY_URL_NUM");
        /**
         * Subtitles and PageTitles are the only columns typed List, ordinals 11 and 12;
         * java.util.List is imported for these two declarations alone, and a new column would take
         * ordinal 13.
         */
        public final static Property Subtitles = new Property(11, List.class, "subtitles", false, "SUBTITLES");
        public final static Property PageTitles = new Property(12, List.class, "pageTitles", false, "PAGE_TITLES");
    }

    public VODMovieDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VODMovieDetail.class);
    }
}
